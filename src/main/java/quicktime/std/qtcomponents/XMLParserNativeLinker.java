/*
 * Binds XMLParser's native methods inside a privileged action and stores the linkage result in
 * XMLParser.linkage.
 */
package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class XMLParserNativeLinker
{
	void establish() {
  XMLParser.linkage = AccessController.doPrivileged(new PrivilegedAction(){
  public Object run() {
  	Class c;
  	// Looks up and caches the class only once.
  	if (XMLParser.xmlParserClass == null) {
  		c = XMLParser.classForName("quicktime.std.qtcomponents.XMLParser");
  		XMLParser.xmlParserClass = c;
  	} else c = XMLParser.xmlParserClass;
	  return QTNative.linkNativeMethods(c);
	}});
	}
}
