package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class 
XMLElement$1PrivelegedAction
{
	void
	establish()
	{
			// Links the native methods with this library's own permissions, looking up the class
			// only once and caching it in xmlElementClass.
			XMLElement.linkage = AccessController.doPrivileged(new PrivilegedAction() {
				public Object 
				run() {
					Class c;
					if (XMLElement.xmlElementClass == null) {
						XMLElement.xmlElementClass = XMLElement.classForName("quicktime.std.qtcomponents.XMLElement");
						c = XMLElement.xmlElementClass;
					}
					else 
						c = XMLElement.xmlElementClass;
					return QTNative.linkNativeMethods(c);
				}
			});
		}
}
