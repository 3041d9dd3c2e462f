/*
 * Reads one native XML content entry, addressed by the pointer held as this object's id: an int
 * kind at offset 0 and, at offset 4, a pointer whose meaning depends on that kind. Kind 1 entries
 * yield a nested XMLElement and kind 2 entries yield a string. Each getter rejects any other kind
 * with paramErr. Both package-private constructors use the shared static owner, and one of them
 * steps to the index-th entry of a native array in 20-byte strides.
 */
package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;

public final class XMLContent extends QTObject implements PrimitivesLib, QuickTimeLib
{
	private static Object owner = new Object();

	/**
	 * kDataOffset and kElementOffset both name offset 4, the single field that is read as either a
	 * string pointer or an element pointer depending on the kind.
	 */
	private static final int kDataOffset = 4;	// anyValue
	private static final int kElementOffset = 4;
	private static final int kKindOffset = 0;
	private static final int kXMLElementContentDataSize=20;// sizeof an xml content entry

static Class xmlContentClass;

static private Object linkage = AccessController.doPrivileged(
    new PrivilegedAction() {
        public Object run(){
            Class tClass;
            if (xmlContentClass == null) {
                tClass = loadClass("quicktime.std.qtcomponents.XMLContent");
                xmlContentClass = tClass;
            } else {
                tClass = xmlContentClass;
            }
            return QTNative.linkNativeMethods(tClass);
        }
    }
);
static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

	XMLContent (int p, int index) throws QTException{
		// Entry address by stride; for example, index 3 gives p + 60.
		super(p+(index*kXMLElementContentDataSize),owner);
	}
	
	XMLContent (int content) throws QTException{
		super(content,owner);
	}
	
	 int getNthIdentifier(int n)
	{
		// Reads the first int of the entry n strides past this one, which is that entry's kind
		// field because kKindOffset is 0.
		return getIntFromPointer(_ID(),n*kXMLElementContentDataSize);

	}

	 public int getKind() throws StdQTException
	{
		return getIntFromPointer(_ID(),kKindOffset);
	}
	
	public XMLElement getElement() throws  QTException
	{
		if (getKind() != 1) { // element content
			throw new
        StdQTException
        (paramErr);
		}
		final int element = getIntFromPointer(_ID(),kElementOffset);
		// Wraps the nested element's native pointer in a new XMLElement.
		return new XMLElement(element);
	}
	
	public String getString() throws StdQTException, UtilException
	{
		if (getKind() != 2) { // string content
			throw new
        StdQTException
        (paramErr);
		}
		final int str255 = getIntFromPointer(_ID(),kDataOffset);
		return getStringFromPointer(str255);
	}

/**
 * Scans to the first zero byte, copies the bytes before it and converts them; a null pointer
 * returns an empty string without any native read.
 */
private String getStringFromPointer(int pointer){
		if (pointer == 0) {
			return "";
		}
		
		// COMPUTE THE ARRAY LENGTH
		int i = 0;
		int arrayLength = 0;
		byte cString = getByteFromPointer(pointer,i++);
		while (cString != 0) {
			cString = getByteFromPointer(pointer, i++);
			arrayLength++;
		}
		
		// COPY THE ARRAY
		byte[] buffer = new byte[arrayLength];
		copyPointerToArray(pointer, 0, buffer,0,arrayLength);
		
		// RETURN AS A STRING
		return QTUtils.CString2String(buffer, 0);		
	}

	   private native static byte getByteFromPointer(int pointer, int index);
	   private native static int getIntFromPointer(int pointer, int index);	
	   private native static void copyPointerToArray(int pointer, int index, byte[] data, int startingIndex, int numOfBytes);
}
