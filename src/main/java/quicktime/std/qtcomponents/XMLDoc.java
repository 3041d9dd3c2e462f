/*
 * Wraps a native XML document made by an XMLParser, ties its disposal to that parser, and exposes
 * the root element as an XMLElement whose handle lies a fixed offset inside the document. A static
 * initializer links the class's native methods in a privileged block when the class loads.
 * Disposal goes through the owning parser's handle, and clearing owner makes later dispose calls
 * do nothing.
 */
package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;

/**
	<p>A representation of an XML document. </p>
*/

public final class 
XMLDoc extends QTObject implements PrimitivesLib, QuickTimeLib {
	/**
	 * Parser that created this document; dispose sets it to null so the native disposal runs at
	 * most once.
	 */
	private XMLParser owner;
	
	/**
	 * getRootElement adds this to the document handle, so a document at 1000 yields an element
	 * handle of 1004.
	 */
	private final static int kRootElementOffset = 4;
	private final static int kXMLDocDataSize = 20;
	
	XMLDoc(int xmlDoc, XMLParser owner) 
		throws QTException
	{
		super(xmlDoc, owner);
		this.owner = owner;
	}
	
	/**
		Dispose an XMLDoc.
	*/
	public void 
	dispose() 
		throws StdQTException
	{
		if (owner != null) {
			short err = 
				XMLParseDisposeXMLDoc(QTObject.ID(owner), 
					                      _ID());
			// Cleared before the error check, so even a failed native call leaves the document
			// marked disposed.
			owner = null;
			StdQTException.checkError(err);
		}
	}
	
	/**
		Get the root element of an XMLDoc.
	*/
	public XMLElement 
	getRootElement() 
		throws StdQTException, QTException
	{
		// No native call is made; the element handle is computed from this document's handle.
		return new XMLElement(_ID() + kRootElementOffset);
	}
	

  static 
  {
    // links the native methods of this class
    new PrivelegedAction().establish();
	}
	/**
	 * Turns the checked ClassNotFoundException into an error, because PrivilegedAction.run cannot
	 * throw checked exceptions.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	// cached class object used when linking the native methods
	static Class xmlDocClass; 
	static Object linkage;


	private static native short 
	XMLParseDisposeXMLDoc(int owner, int xmlDoc);

	private static native int 
	getIntFromPointer(int pointer, int offset);

	static class PrivelegedAction
	{
		void
		establish()
		{
				// Runs the linking with this class's own permissions, whatever code triggered the
				// class load.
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
}
