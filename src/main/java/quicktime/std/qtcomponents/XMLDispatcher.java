/*
 * Adapts one Java XML callback object to a native callback address. Each constructor accepts one
 * callback interface, stores it in the matching field, and records which private method of this
 * class the native side is to invoke, its JNI signature and a mask. On first use, ID() builds a
 * method closure from those three values and returns its address; cleanup drops the closure so the
 * next ID() builds a fresh one. Each private proc method converts native pointers to Java strings,
 * calls the stored callback and returns 0, or the error code of a QTException the callback throws.
 */
package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.MethodClosure;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.QTUtils;

/*
	Forwards the native XML parser callbacks, through a method closure,
	to the Java callback object it was created with.
*/

final class XMLDispatcher implements PrimitivesLib {

	private int procInfo;
	private String methodName, methodSig;
	
	static Class xmlDispatcherClass;

	static private Object linkage = AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run(){
                Class tClass;
                if (xmlDispatcherClass == null) {
                    tClass = loadClass("quicktime.std.qtcomponents.XMLDispatcher");
                    xmlDispatcherClass = tClass;
                } else {
                    tClass = xmlDispatcherClass;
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

	 XMLDispatcher(XMLStartDocProc execute) {
		super();
		methodName = "startDocProc";
		// Matches startDocProc(int), which takes one int and returns an int; procInfo is passed
		// unchanged as the closure's mask.
		methodSig = "(I)I";
		procInfo = 0xF0;
	 	startDocExecute = execute;
	 }
	
	 XMLDispatcher(XMLEndDocProc execute) {
		super();
		methodName = "endDocProc";
		methodSig = "(I)I";
		procInfo = 0xF0;
	 	endDocExecute = execute;
	 }
	
	 XMLDispatcher(XMLStartElementProc execute) {
		super();
		methodName = "startElementProc";
		methodSig = "(III)I";
		procInfo = 0xFF0;
	 	startElementExecute = execute;
	 }

	 XMLDispatcher(XMLEndElementProc execute) {
		super();
		methodName = "endElementProc";
		methodSig = "(II)I";
		procInfo = 0x3F0;
	 	endElementExecute = execute;
	 }

	 XMLDispatcher(XMLCommentProc execute) {
		super();
		methodName = "commentProc";
		methodSig = "(II)I";
		procInfo = 0x3F0;
	 	commentExecute = execute;
	 }

	 XMLDispatcher(XMLCharDataProc execute) {
		super();
		methodName = "charDataProc";
		methodSig = "(II)I";
		procInfo = 0x3F0;
	 	charDataExecute = execute;
	 }

	 XMLDispatcher(XMLPreprocessorProc execute) {
		super();
		methodName = "preprocessorProc";
		methodSig = "(III)I";
		procInfo = 0xFF0;
	 	preprocessorExecute = execute;
	 }
	 
	 
	/**
	 * Only the field for the interface the constructor received is set and the rest stay null;
	 * each proc method reads only its own field, so it must be the one named in methodName.
	 */
	private XMLStartDocProc startDocExecute;
	private XMLEndDocProc endDocExecute;
	
	private XMLStartElementProc startElementExecute;
	private XMLEndElementProc endElementExecute;
	private XMLCommentProc commentExecute;		
	private XMLCharDataProc charDataExecute; 	
	private XMLPreprocessorProc preprocessorExecute;
	
	private int startDocProc(int p) {
		int result = 0;
		// Only QTException is turned into a return code; any other exception thrown by the
		// callback is not caught here.
		try {
			startDocExecute.execute();
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}

	/**
	 * The argument is not used.
	 */
	private int endDocProc(int ignore) {
		int result = 0;
		try {
			endDocExecute.execute();
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}
	 
	private int startElementProc(int element, int attributes, int optional) {
		int result = 0;
		try {
			// The element name and the attribute pointer array are converted to Java values before
			// the callback runs; the optional argument is not passed on.
			startElementExecute.execute(
				getStringFromPointer(element),  
				getStringsFromArrayOfPointers(attributes) );
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}
		
	private int endElementProc(int element, int optional) {
		int result = 0;
		try {
			endElementExecute.execute(getStringFromPointer(element));
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}
		
	private int commentProc(int comment, int optional) {
		int result = 0;
		try {
			commentExecute.execute(getStringFromPointer(comment));
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}
		
	private int charDataProc(int charData, int optional) {
		int result = 0;
		try {
			charDataExecute.execute(getStringFromPointer(charData));
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}
					
	private int preprocessorProc(int target, int attributes, int optional) {
		int result = 0;
		try {
			preprocessorExecute.execute(
				getStringFromPointer(target),  
				getStringsFromArrayOfPointers(attributes) );
		}catch(QTException e){
			result = e.errorCode();
		}
		return result;
	}
		
	private String getStringFromPointer(int pascalStringAddress){
		if (pascalStringAddress == 0) {
			return "";
		}
		
		// COMPUTE THE ARRAY LENGTH
		int i = 0;
		int arrayLength = 0;
		byte cString = getByteFromPointer(pascalStringAddress, i++);
		while (cString != 0) {
			cString = getByteFromPointer(pascalStringAddress, i++);
			arrayLength++;
		}
		// A zero-length string skips the copy and returns an empty string.
		if (arrayLength > 0){
			// COPY THE ARRAY
			byte[] buffer = new byte[arrayLength];
			copyPointerToArray(pascalStringAddress, 0, buffer,0,arrayLength);
		
			// RETURN AS A STRING
			return QTUtils.CString2String(buffer, 0);
		}
		return "";
	}
	
	/**
	 * Reads a zero-terminated array of 4-byte pointers; a null array, or a first entry of 0, gives
	 * null rather than an empty array.
	 */
	private String[] getStringsFromArrayOfPointers(int arrayOfPointers) {
		if (arrayOfPointers == 0){
			return null;
		}
		// count the entries of the null-terminated pointer array
		int pos = 0;
		int prevLong = getIntFromPointer(arrayOfPointers, pos);
		int length = 0;
		while (prevLong != 0) {
			length ++;
			// Entries are 4 bytes apart, so entry n is read at offset n * 4.
			pos = length * 4;
			prevLong = getIntFromPointer(arrayOfPointers, pos);
		}
		if (length == 0) return null;
		
		// pad to an even count so the result always holds name/value pairs
		int nStrings = length;
		int mod = nStrings % 2;
		// With three pointers, mod is 1 and the array gets four slots, the last of which is set to
		// "".
		String[] attr = new String[nStrings + mod];
		
		int currLong;
		for (int i=0; i < length; i++){
			currLong = getIntFromPointer(arrayOfPointers, i * 4); 
			 attr[i] = getStringFromPointer(currLong);
		}
		if (mod == 1){
			attr[length] = "";
		}
		return attr;	
	}



   private native static byte getByteFromPointer(int pointer, int index);
   private native static int getIntFromPointer(int pointer, int index);	
   private native static void copyPointerToArray(int pointer, int index, byte[] data, int startingIndex, int numOfBytes);


	int ID(){
		// Built lazily on the first call and reused afterwards, so repeated calls return the same
		// closure until cleanup clears it.
		if (mMethodClosure == null ){
			mMethodClosure = new XMLMethodClosure(this, methodName, methodSig, procInfo);
		}
		return mMethodClosure.getClosure();
	}
	
	/**
	 * Cached closure; it is null before the first ID() call and again after cleanup.
	 */
	private XMLMethodClosure mMethodClosure;
	
	void cleanup() {
		mMethodClosure = null;
	}
		
	/**
	 * Exposes MethodClosure's closure value through getClosure so that ID() can return it.
	 */
	static class XMLMethodClosure extends MethodClosure{
		XMLMethodClosure(Object target, String method, String sig, int mask){
			super(target, method, sig, mask);
		}
		
		int getClosure(){
			return  closure;
		}
	}
}
