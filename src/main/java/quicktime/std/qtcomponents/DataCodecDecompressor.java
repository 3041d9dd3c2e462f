package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.util.QTPointerRef;

/**
 * Wraps a data codec decompressor component, of type 'ddec' per the constructor comments.
 */
public class DataCodecDecompressor extends Component implements QuickTimeLib {

    public DataCodecDecompressor(int id) throws QTException {
        super(1684301155 /* 'ddec' */, id);
    }

    public DataCodecDecompressor(ComponentIdentifier id) throws QTException { 
        // The argument order is identifier then type, the reverse of the int constructor.
        super(id, 1684301155 /* 'ddec' */);
    }

    /**
     * Decompresses one frame of data.
     */
    public void decompress(QTPointerRef srcRef, QTPointerRef dstRef) throws StdQTException {
        // The sizes come from each ref's getSize(). Nothing reports how many bytes were written,
        // so the caller must know how much of dstRef holds output.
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
        // Links the native methods when the class loads.
        new DataCodecDecompressor$1PrivelegedAction().establish();
    }
}
