package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class 
XMLDoc$1PrivelegedAction
{
	void
	establish()
	{
			// Runs with this library's own permissions, so native linking does not depend on the
			// caller's; the result is kept in XMLDoc.linkage.
			XMLDoc.linkage = AccessController.doPrivileged(new PrivilegedAction() {
				public Object 
				run() {
					Class c;
					if (XMLDoc.xmlDocClass == null) {
						XMLDoc.xmlDocClass = XMLDoc.classForName("quicktime.std.qtcomponents.XMLDoc");
						c = XMLDoc.xmlDocClass;
					}
					else 
						c = XMLDoc.xmlDocClass;
					return QTNative.linkNativeMethods(c);
				}
			});
		}
}
