/*
 * Wraps a QuickTime data decompressor component. Its decompress method passes the component ID,
 * plus the native IDs and byte sizes of a source and a destination QTPointerRef, to a single
 * native routine. A failing status is turned into a StdQTException. The native routine is linked
 * inside a privileged block when the class is initialized.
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

public class DataCodecDecompressor extends Component implements QuickTimeLib {

    public DataCodecDecompressor(int id) throws QTException {
        // Supplies the ddec component type to Component; the other constructor does the same with
        // a ComponentIdentifier argument.
        super(StdQTConstants.dataDecompressorComponentType /* 'ddec' */, id);
    }

    public DataCodecDecompressor(ComponentIdentifier id) throws QTException { 
        super(id, StdQTConstants.dataDecompressorComponentType /* 'ddec' */);
    }

    /**
     * Decompresses one frame of data.
     */
    public void decompress(QTPointerRef srcRef, QTPointerRef dstRef) throws StdQTException {
        // Nothing is returned, so dstRef must already be allocated, and its full size is what the
        // native call is told it may use.
        StdQTException.checkError
            (DataCodecDecompress(_ID(), QTObject.ID(srcRef), srcRef.getSize(),
                                 QTObject.ID(dstRef), dstRef.getSize()));
    }

    private static native int DataCodecDecompress(int cd, int src, int srcSize, int dst, int dstSize);

    static Class dataCodecDecompressorClass;
    private static Object linkage;

    static Object setLinkage(Object value) {
        linkage = value;
        return linkage;
    }

    static Class classForName(String clName) {
    	try {
    		return Class.forName(clName);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

    static {
        // Linking happens during class initialization, before any instance method can reach the
        // native routine.
        new PrivelegedAction().establish();
    }

    static class PrivelegedAction {
    	      void establish() {
    	        DataCodecDecompressor.setLinkage(AccessController.doPrivileged
    	            (new PrivilegedAction() {
    	              public Object run() {
    	                // The Class object is cached in a static field after the first lookup, and
    	                // classForName reports a missing class as NoClassDefFoundError.
    	                if (DataCodecDecompressor.dataCodecDecompressorClass == null)
    	                    return QTNative.linkNativeMethods(DataCodecDecompressor.dataCodecDecompressorClass = DataCodecDecompressor.classForName("quicktime.std.qtcomponents.DataCodecDecompressor"));
    	                else 
    	                    return QTNative.linkNativeMethods(DataCodecDecompressor.dataCodecDecompressorClass);
    	          }
    	        }));

    	    }
    }
}
