/*
 * Links the native methods of QTVRInstance inside AccessController.doPrivileged and stores the
 * result in QTVRInstance.linkage. The Class is looked up by name only when
 * QTVRInstance.instanceClass is still null, then cached there for later calls.
 */
package quicktime.vr;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class LinkEstablisher 
{
void establish() {
    QTVRInstance.linkage = 
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
                    Class c;
                    if (QTVRInstance.instanceClass == null) {
                         c = QTVRInstance.classForName("quicktime.vr.QTVRInstance");
                         QTVRInstance.instanceClass = c;
                     } else {
                         c = QTVRInstance.instanceClass;
                     }
		    
		    return QTNative.linkNativeMethods(c);
		}
	    });
}
}
