/*
 * Reads the content of the /qt3logo.jpg resource, found relative to the given class, inside a
 * privileged action, and returns null if the lookup or read throws.
 */
package quicktime.app.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

class LogoContentLoader {

    Class clazz;

    LogoContentLoader(Class c) {
        clazz = c;
    }

    Object getContent() {

        return AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                Object ret = null;

                try {
                    ret = clazz.getResource("/qt3logo.jpg").getContent();
                } catch (Exception e) {}

                return ret;
            }
        });
    }
} // LogoContentLoader
