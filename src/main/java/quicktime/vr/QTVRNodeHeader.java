/*
 * Wraps a fixed 28-byte node header record and exposes its fields as int accessors at fixed byte
 * offsets, using the getIntAt and setIntAt helpers of QTVRAtom. Both constructors hand kNativeSize
 * to the superclass, and getNativeSize reports the same size. clone rebuilds an instance from the
 * current bytes, writeObject writes the bytes of such a clone, and readObject reads kNativeSize
 * bytes back into a fresh buffer. An EndianDescriptor for the record is built on first request and
 * then cached in a static field.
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

public final class QTVRNodeHeader  extends QTVRAtom {

    public QTVRNodeHeader() { super(kNativeSize); }
    /**
     * Passes the caller's buffer with the 28-byte size to QTVRAtom; the QTException it declares
     * propagates unchanged.
     */
    public QTVRNodeHeader(byte[] bytes) throws QTException { 
        super(bytes, kNativeSize); 
    }

    protected int getNativeSize() { return kNativeSize; }

    /**
     * Allocates a fresh 28-byte buffer and fills a scratch instance's buffer with readFully, which
     * throws EOFException if fewer than 28 bytes remain. It then copies bytes.length bytes into
     * this object's buffer.
     */
    protected void readObject(ObjectInputStream in) throws IOException {
        bytes = new byte[kNativeSize];
        QTVRNodeHeader ar = new QTVRNodeHeader();
        in.readFully(ar.getBytes());
        System.arraycopy(ar.getBytes(), 0, 
            getBytes(), 0, bytes.length);
    }

    protected void writeObject(ObjectOutputStream out) throws IOException { 
        out.write(((QTVRNodeHeader)clone()).getBytes());
    }

    /**
     * Builds the copy through the byte[] constructor and rethrows its checked QTException as the
     * unchecked QTRuntimeException, because an override of clone cannot declare QTException.
     */
    public Object clone() { 
        try{    
            return new QTVRNodeHeader(bytes);
        } catch(QTException e) { throw new QTRuntimeException(e); }
    }

    private static final int kNativeSize = 28;
    static final long serialVersionUID = 5440311233545515486L;
    
    private static EndianDescriptor ed;

    protected static EndianDescriptor makeED() {
        EndianDescriptor ed = new EndianDescriptor(0);
        ed.addFlipSpec(new EndianFlipSpec(0, 2, 2));
        ed.addFlipSpec(new EndianFlipSpec(4, 4, 6));
        return(ed);
    } 

    public static EndianDescriptor getEndianDescriptor() {
        // Built on the first call and reused afterwards; makeED itself creates a new descriptor
        // every time it is called.
        if(ed == null) ed = makeED();
        return ed;
    }

    /**
     * Fields sit in consecutive 4-byte slots: type at 4, ID at 8, name atom at 12, comment atom at
     * 16, and reserved at 20 and 24. The last slot ends at 24 + 4 = 28, the record size. Bytes 0
     * to 3 are not touched by any accessor here.
     */
    public int getNodeType() { return getIntAt(4); }

    public void setNodeType(int i) { setIntAt(4, i); }

    /**
     * Turns a four-character code string into an int with QTUtils.toOSType and stores it at offset
     * 4; toString turns it back with fromOSType.
     */
    public void setNodeType(String s) { setIntAt(4, QTUtils.toOSType(s)); }

    public int getNodeID() { return getIntAt(8); }

    public void setNodeID(int i) { setIntAt(8, i); }

    public int getNameAtomID() { return getIntAt(12); }

    public void setNameAtomID(int i) { setIntAt(12, i); }

    public int getCommentAtomID() { return getIntAt(16); }

    public void setCommentAtomID(int i) { setIntAt(16, i); }

    public void setReserved1(int i) { setIntAt(20, i); }

    public int getReserved1() { return getIntAt(20); }

    public void setReserved2(int i) { setIntAt(24, i); }

    public int getReserved2() { return getIntAt(24); }

    /**
     * Shows type, ID and the two atom IDs; the reserved slots are left out.
     */
    public String toString() {
        return getClass().getName()
            + "[nodeType=" + QTUtils.fromOSType(getNodeType()) 
            + ",nodeID=" + getNodeID()
            + ",nameAtomID=" + getNameAtomID()
            + ",commentAtomID" + getCommentAtomID()
            + "]";
    }
}
