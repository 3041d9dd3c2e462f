/*
 * Wraps a fixed 24-byte node location record and maps each field to an int at a fixed offset
 * through the getIntAt and setIntAt helpers of QTVRAtom. Both constructors pass kNativeSize to the
 * superclass, and getNativeSize reports it. readObject reads exactly that many bytes into a fresh
 * buffer, writeObject writes the bytes of a clone, and clone rebuilds an instance from the current
 * bytes. The EndianDescriptor is created on first request and kept in a static field.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTUtils;

public final class QTVRNodeLocation  extends QTVRAtom {

    public QTVRNodeLocation() { super(kNativeSize); }
    public QTVRNodeLocation(byte[] bytes) throws QTException { 
        super(bytes, kNativeSize); 
    }

    protected int getNativeSize() { return kNativeSize; }

    private static EndianDescriptor ed;

    protected static EndianDescriptor makeED() {
        EndianDescriptor ed = new EndianDescriptor(0);
        ed.addFlipSpec(new EndianFlipSpec(0, 2, 2));
        ed.addFlipSpec(new EndianFlipSpec(4, 4, 5));
        return(ed);
    } 

    public static EndianDescriptor getEndianDescriptor() {
        // Created only when the cached field is still null, so later calls return the same
        // descriptor.
        if(ed == null) ed = makeED();
        return ed;
    }

    /**
     * Reads exactly 24 bytes into a scratch instance and copies them into a newly allocated
     * buffer. A stream holding fewer bytes makes readFully throw EOFException.
     */
    protected void readObject(ObjectInputStream in) throws IOException {
        bytes = new byte[kNativeSize];
        QTVRNodeLocation ar = new QTVRNodeLocation();
        in.readFully(ar.getBytes());
        System.arraycopy(ar.getBytes(), 0, 
            getBytes(), 0, bytes.length);
    }

    protected void writeObject(ObjectOutputStream out) throws IOException { 
        out.write(((QTVRNodeLocation)clone()).getBytes());
    }

    /**
     * Any QTException from the byte[] constructor is rethrown unchecked as QTRuntimeException,
     * since clone cannot declare it.
     */
    public Object clone() { 
        try{    
            return new QTVRNodeLocation(bytes);
        } catch(QTException e) { throw new QTRuntimeException(e); }
    }

    private static final int kNativeSize = 24;
    static final long serialVersionUID = -2055560448381571608L;

    /**
     * Layout: type at 4, flags at 8, data at 12, and reserved at 16 and 20. The last int ends at
     * 20 + 4 = 24 = kNativeSize.
     */
    public int getNodeType() { return getIntAt(4); }

    public void setNodeType(int i) { setIntAt(4, i); }

    /**
     * Converts the four-character code string with QTUtils.toOSType before storing it at offset 4.
     */
    public void setNodeType(String s) { setIntAt(4, QTUtils.toOSType(s)); }

    public int getLocationFlags() { return getIntAt(8);            }
    public void setLocationFlags(int i) { setIntAt(8, i); }

    public int getLocationData() { return getIntAt(12); }
    public void setLocationData(int i) { setIntAt(12, i); }

    public void setReserved1(int i) { setIntAt(16, i); }

    public int getReserved1() { return getIntAt(16); }

    public void setReserved2(int i) { setIntAt(20, i); }

    public int getReserved2() { return getIntAt(20); }

    /**
     * Prints the type as a code string through fromOSType, followed by flags and data; the
     * reserved slots are omitted.
     */
    public String toString() {
        return getClass().getName()
            + "[nodeType=" + QTUtils.fromOSType(getNodeType()) 
            + ",locationFlags=" + getLocationFlags()
            + ",locationData=" + getLocationData()
            + "]";
    }
}
