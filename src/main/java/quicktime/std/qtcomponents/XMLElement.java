/*
 * Wraps a native XML element record and reads its fields at fixed byte offsets: the identifier at
 * 0, a name pointer at 4, an attribute list at 8 and a contents list at 12. An identifier of -1
 * marks an unrecognized element. getIdentifier works only for recognized elements and getName only
 * for unrecognized ones, and each throws paramErr otherwise, so callers should test
 * identifierUnrecognized first. Attribute and content counts come from scanning entries until
 * getNthIdentifier returns 0. The get methods then build one wrapper per counted index. The native
 * reading helpers are linked by a static initializer inside a privileged block.
 */
package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;

/**
	<p>A representation of an XML element.</p>
	
	<p>If the getIdentifier() attribute has a value of xmlIdentifierUnrecognized, 
	the element is not a standard XML element, so its identifier cannot be 
	determined. Instead, its name can be determined by calling getName().</p>
*/

public final class 
XMLElement extends QTObject implements PrimitivesLib {
	/**
	 * A single shared object is passed as the owner of every element instance.
	 */
	private static Object owner = new Object();
	
	private final static int kIdentifierOffset = 0;
	private final static int kNameOffset = 4;
	private final static int kAttributesOffset = 8;
	private final static int kContentsOffset = 12;
	private final static int kXMLElementSize = 16;
	
	XMLElement(int xmlElement) 
		throws QTException
	{
		super(xmlElement, owner);
	}
	
	/**
		See <tt>xmlIdentifier</tt> enum in documentation for QTComponent.rl.
	*/
	public int 
	getIdentifier() 
		throws StdQTException
	{
		// -1 is the unrecognized marker, so only real identifiers are returned.
		int id = getIntFromPointer(_ID(), kIdentifierOffset);
		if (id == -1) {
			System.out.println("XMLElement.getIdentifier() called but is xmlIdentifierUnrecognized");
			throw 
			new StdQTException(paramErr);
		}
		else 
			return id;
	}

	public boolean 
	identifierUnrecognized() 
	{
		return (getIntFromPointer(_ID(), kIdentifierOffset) == -1);
	}
	
	public String 
	getName() 
		throws StdQTException, UtilException
	{
		// A name is read only when the identifier is the unrecognized marker -1.
		int id = getIntFromPointer(_ID(), kIdentifierOffset);
		
		if (id == -1) 
			return 
			getStringFromPointer(getIntFromPointer(_ID(), kNameOffset));
		else {
			System.out.println("XMLElement.getName() called but not xmlIdentifierUnrecognized");
			throw 
			new StdQTException(paramErr);
		}
	}
	

	
	public int 
	countAttributes() 
		throws StdQTException, QTException
	{
		int count = 0;
		// A zero list pointer means the element has no attributes, and the count stays 0.
		int attr = getIntFromPointer(_ID(), kAttributesOffset);
		if (attr != 0) {
			XMLAttribute attributes = new XMLAttribute(attr);
			// Counts the entries before the first zero identifier; for example, identifiers 3, 7,
			// 0 give a count of 2.
			while (attributes.getNthIdentifier(count) != 0)
				count++;
			return count;
		}
		else
			return count;
	}

	public XMLAttribute[] 
	getAttributes() 
		throws StdQTException, QTException
	{
		int num = countAttributes();
		// Stays null when there are no attributes, so callers get null rather than an empty array.
		XMLAttribute[] attributes = null;

		if (num != 0) {
			attributes = new XMLAttribute[num];
			int attr = getIntFromPointer(_ID(), kAttributesOffset);
			// Each wrapper gets the same list pointer together with its own index.
			for (int i = 0; i < num; i++) 
				attributes[i] = new XMLAttribute(attr, i);
		}
		
		return attributes;
	}

	
	public int 
	countContents() 
			throws StdQTException, QTException
	{
		int count = 0;
		
		// Uses the same zero-terminated scheme as countAttributes, with 0 meaning no contents.
		int contents = getIntFromPointer(_ID(), kContentsOffset);
		if (contents != 0) {
			XMLContent content = new XMLContent(contents);
			
			while (content.getNthIdentifier(count) != 0)
				count++;
		}
		
		return count;
	}
	
	public XMLContent[] 
	getContents() 
		throws StdQTException, QTException
	{
		int num = countContents();
		// Stays null when countContents finds nothing.
		XMLContent[] contents = null;
		
		if (num != 0) {
			int contentsPtr = getIntFromPointer(_ID(), kContentsOffset);
			contents = new XMLContent[num];
			
			for (int i = 0; i < num; i++)
				contents[i] = new XMLContent(contentsPtr, i);
		}
	
		return contents;
	}
	
	/**
	 * Reads a zero-terminated C string from native memory, and a null pointer gives an empty
	 * string.
	 */
	private String getStringFromPointer(int ptr) {
		String result = "";
		
		if (ptr != 0) {
			int count = 0;
			// length of the C string, without its terminating zero
			while (getByteFromPointer(ptr, count) != 0)
				count++;
			// The terminating zero is not copied, so the array holds exactly the counted
			// characters.
			byte[] bytes = new byte[count];
			copyPointerToArray(ptr, 0, bytes, 0, count);
			result = QTUtils.CString2String(bytes, 0);
		}
		
		return result;
	}

  static 
  {
    // links the native methods of this class
    new PrivelegedAction().establish();
	}
	/**
	 * Wraps the checked exception as an error, because PrivilegedAction.run cannot throw checked
	 * exceptions.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	// cached class object used when linking the native methods
	static Class xmlElementClass; 
	static Object linkage;

	private static native int 
	getIntFromPointer(int pointer, int offset);

	private static native byte 
	getByteFromPointer(int pointer, int offset);

	private static native void	
	copyPointerToArray(int pointerBase, int offset, byte[] dst, int startIdx, int count);

	static class PrivelegedAction
	{
		void
		establish()
		{
				// Links this class's native methods under its own permissions, caching the Class
				// object for reuse.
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
}
