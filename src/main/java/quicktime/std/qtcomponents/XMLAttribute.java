/*
 * Reads the fields of one native XML attribute record at fixed byte offsets from the pointer held
 * as this object's id. The package-private constructors either point at the i-th record of a
 * native array or wrap a single record address. An identifier of -1 marks an attribute whose name
 * was not recognized. Only then is the name available, while the value kind and every typed value
 * getter require a recognized identifier. Each typed getter first checks the stored value kind and
 * then reads the value field at offset 12, and text fields are fetched from native memory by a
 * zero-terminated scan.
 */
package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;
import quicktime.std.StdQTConstants5;

public final class XMLAttribute extends QTObject implements PrimitivesLib,
		QuickTimeLib {
	private static final boolean debug = false;
	/**
	 * Owner shared by every instance built from an array index; the single-record constructor
	 * gives each instance its own new object instead.
	 */
	private static Object owner = new Object();
	/**
	 * The getters add these offsets to _ID() and read raw memory there, so the values must match
	 * the native record layout.
	 */
	private static final int kNameOffset = 4; // long
	private static final int kIdentifierOffset = 0; // long
	private static final int kValueKindOffset = 8; // long
	private static final int kValueOffset = 12; // anyValue;
	private static final int kValueStrOffset = 18; // str255
	/**
	 * Stride between records in a native array; the index constructor and getNthIdentifier both
	 * multiply by it.
	 */
	private static final int kXMLAttributeSize = 22; // sizeof an xml attribute

	static Class xmlAttributeClass;

	static private Object linkage = AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run(){
                Class tClass;
                if (xmlAttributeClass == null) {
                    tClass = loadClass("quicktime.std.qtcomponents.XMLAttribute");
                    xmlAttributeClass = tClass;
                } else {
                    tClass = xmlAttributeClass;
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

	XMLAttribute(int p, int i) throws QTException {
		// Computes the address of record i; for example, i = 2 gives p + 44.
		super(p + (i * kXMLAttributeSize),owner);
	}

	XMLAttribute(int attr) throws QTException {
		super(attr, new Object());
	}

	public boolean identifierUnrecognized() {
		// Does not throw, so callers can test this first and then choose between getName and
		// getIdentifier.
		return getIntFromPointer(_ID(), kIdentifierOffset) == -1;
	}

	public int getIdentifier() throws StdQTException {
		int ident = getIntFromPointer(_ID(), kIdentifierOffset);
		if (ident == -1) {
			// Reports an unrecognized identifier as paramErr; callers who want the attribute's
			// name must use getName instead.
			throw new StdQTException(paramErr);
		}
		return ident;
	}

	int getNthIdentifier(int n) {
		// Reads the identifier n records past this one using the same stride; n = 1 reads offset
		// 22.
		return getIntFromPointer(_ID(), n*kXMLAttributeSize);
	}

	public String getName() throws StdQTException, UtilException {
		// the name is only present when the identifier is unrecognized
		if (getIntFromPointer(_ID(), kIdentifierOffset) != -1) {
			throw new StdQTException(paramErr);
		}
		// The name field holds a pointer to the string rather than the characters, so the pointer
		// is followed by getStringFromPointer.
		final int str255 = getIntFromPointer(_ID(), kNameOffset);
		return getStringFromPointer(str255);
	}

	public int getValueKind() throws StdQTException {
		// The returned identifier is discarded; only the exception on -1 matters, and every typed
		// getter below inherits this check through getValueKind.
		getIdentifier(); // throws if the identifier is unrecognized
		return getIntFromPointer(_ID(), kValueKindOffset);
	}

	public String getValueString() throws StdQTException, UtilException {
		// Unlike the other value getters, this one checks neither the identifier nor the value
		// kind.
		final int str255 = getIntFromPointer(_ID(), kValueStrOffset);
		return getStringFromPointer(str255);
	}

	public String getCharString() throws StdQTException {
		if (getValueKind() != StdQTConstants5.attributeValueKindCharString) {
			throw new StdQTException(
					"XMLAttribute.getCharString() : kind not attributeValueKindCharString");
		}
		// For char-string values, the value field holds a pointer to the text instead of the value
		// itself.
		final int str255 = getIntFromPointer(_ID(), kValueOffset); // its a long
		return getStringFromPointer(str255);
	}

	public int getInteger() throws StdQTException {
		if (getValueKind() != StdQTConstants5.attributeValueKindInteger) {
			throw new StdQTException(
					"XMLAttribute.getInteger() : kind not attributeValueKindInteger");
		}

		return getIntFromPointer(_ID(), kValueOffset); // its a long
	}

	public int getPercent() throws StdQTException {
		if (getValueKind() != StdQTConstants5.attributeValueKindPercent) {
			throw new StdQTException(
					"XMLAttribute.getPercent() : kind not attributeValueKindPercent");
		}
		return getIntFromPointer(_ID(), kValueOffset); // its a long, not
														// unsigned
	}

	public boolean getBoolean() throws StdQTException {
		if (getValueKind() != StdQTConstants5.attributeValueKindBoolean) {
			throw new StdQTException(
					"XMLAttribute.getBoolean() : kind not attributeValueKindBoolean");
		}

		// Any nonzero value reads as true.
		return getIntFromPointer(_ID(), kValueOffset) != 0; // its a long
	}

	public boolean getOnOff() throws StdQTException {
		if (getValueKind() != StdQTConstants5.attributeValueKindOnOff) {
			throw new StdQTException("XMLAttribute.getOnOff() : kind not attributeValueKindOnOff");
		}

		return getIntFromPointer(_ID(), kValueOffset) != 0; // its a long
	}

	public QDColor getRGBColor() throws StdQTException {
		if (getValueKind() != StdQTConstants5.attributeValueKindColor) { // color kind
			throw new StdQTException(paramErr);
		}
		// Filled byte by byte starting at the value offset, so it covers record offsets 12 through
		// 23.
		byte data[] = new byte[12]; // color record size

		byte tempByte;
		for (int x = 0; x < data.length; x++) {
			tempByte = getByteFromPointer(_ID(), x + kValueOffset);
			data[x] = tempByte;
		}
		return QDColor.fromArray(data, 6);
	}

	public int getEnum() throws StdQTException {
		int kind = getValueKind();
		// Both enum kinds store the value as one int and are accepted alike; any other kind gives
		// paramErr.
		switch (kind) {
		case StdQTConstants5.attributeValueKindEnum: // enum kind
		case StdQTConstants5.attributeValueKindCaseSensEnum: // case-sensitive enum kind
			break;
		default:
			throw new StdQTException(paramErr);
		}

		return getIntFromPointer(_ID(), kValueOffset);
	}

	private native static byte getByteFromPointer(int pointer, int index);

	private native static short getShortFromPointer(int pointer, int index);

	private native static int getIntFromPointer(int pointer, int index);

	private native static void copyPointerToArray(int pointer, int index,
			byte[] data, int startingIndex, int numOfBytes);

	/**
	 * The string is read as zero-terminated: a null address gives an empty string, and otherwise
	 * the bytes before the first zero are counted and copied without the terminator.
	 */
	private String getStringFromPointer(int pascalStringAddress) {
		if (pascalStringAddress == 0) {
			return "";
		}

		// COMPUTE THE ARRAY LENGTH
		int i = 0;
		int arrayLength = 0;
		// The first byte is read before the loop, so arrayLength ends as the count of nonzero
		// bytes; for the bytes 'a', 'b', 0 the loop runs twice and gives 2.
		byte cString = getByteFromPointer(pascalStringAddress, i++);
		while (cString != 0) {
			cString = getByteFromPointer(pascalStringAddress, i++);
			arrayLength++;
		}

		// COPY THE ARRAY
		byte[] buffer = new byte[arrayLength];
		copyPointerToArray(pascalStringAddress, 0, buffer, 0, arrayLength);

		// RETURN AS A STRING
		return QTUtils.CString2String(buffer, 0);
	}

}
