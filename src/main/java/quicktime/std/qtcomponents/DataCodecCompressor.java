/*
 * Wraps a QuickTime data compressor component so Java code can compress one block of memory into
 * another and ask how big the output buffer must be. Each public method passes this component's
 * ID, along with the native IDs and byte sizes of any QTPointerRef arguments, to a native routine.
 * It then hands the returned status to StdQTException.checkError. The native routines are bound
 * once, by the static initializer, when the class is initialized.
 */
package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.util.QTPointerRef;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import quicktime.std.StdQTConstants;

public class DataCodecCompressor extends Component implements QuickTimeLib {

    public DataCodecCompressor(int id) throws QTException {
        // Both constructors give Component the dcom component type and differ only in the form of
        // the identifying argument.
        super(StdQTConstants.dataCompressorComponentType /* 'dcom' */, id);
    }

    public DataCodecCompressor(ComponentIdentifier id) throws QTException { 
        super(id, StdQTConstants.dataCompressorComponentType /* 'dcom' */);
    }

    /**
     * Compresses one frame of data.
     *
     * Returns an object containing the actual size and the encoded size
     * of the compressed data.
     */
    public DataCodecInfo compress(QTPointerRef srcRef, QTPointerRef dstRef) throws StdQTException {
        // One-element arrays act as out-parameters that the native call fills with the two sizes;
        // if the call fails, checkError throws before either value is read.
        int[] actualSize = { 0 };
        int[] encodedSize = { 0 };

        // Each buffer's size comes from the ref itself, so the caller can't pass a shorter length
        // than the ref holds.
        StdQTException.checkError
            (DataCodecCompress(_ID(), QTObject.ID(srcRef), srcRef.getSize(),                     
                               QTObject.ID(dstRef), dstRef.getSize(), actualSize, encodedSize));
        return new DataCodecInfo(actualSize[0], encodedSize[0]);
    }

    /**
     * Queries how large a buffer is needed to compress data of the given size.
     */
    public int getCompressBufferSize(int bufferSize) throws StdQTException {
        // The required size comes back through a one-element out-parameter; a caller can use it to
        // size the dstRef later given to compress.
        int[] size = { 0 };
        StdQTException.checkError(DataCodecGetCompressBufferSize(_ID(), bufferSize, size));
        return size[0];
    }


    private static native int DataCodecCompress(int cd, int src, int srcSize, 
                                                int dst, int dstSize, 
                                                int[] actualSize, int[] encodedSize);
    private static native int DataCodecGetCompressBufferSize(int cd, int bufferSize, int[] encodedSize);

    static Class dataCodecCompressorClass;
    private static Object linkage;

    static Object setLinkage(Object value) {
        linkage = value;
        return linkage;
    }

    static Class classForName(String clName) {
    	try {
    		// A missing class becomes an unchecked NoClassDefFoundError, so the static initializer
    		// needs no checked-exception handling.
    		return Class.forName(clName);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

    static {
        // Runs at class initialization, so the native methods are linked before any instance can
        // call them.
        new PrivelegedAction().establish();
    }

    static class PrivelegedAction {
    	      void establish() {
    	        DataCodecCompressor.setLinkage(AccessController.doPrivileged
    	            (new PrivilegedAction() {
    	              public Object run() {
    	                // The Class object is looked up on the first pass and cached in the static
    	                // field, and later passes reuse it.
    	                if (DataCodecCompressor.dataCodecCompressorClass == null)
    	                    return QTNative.linkNativeMethods(DataCodecCompressor.dataCodecCompressorClass = DataCodecCompressor.classForName("quicktime.std.qtcomponents.DataCodecCompressor"));
    	                else 
    	                    return QTNative.linkNativeMethods(DataCodecCompressor.dataCodecCompressorClass);
    	          }
    	        }));

    	    }
    }
}
