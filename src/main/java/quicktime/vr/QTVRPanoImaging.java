/*
 * Wraps a fixed 56-byte panorama imaging record and exposes its fields through int accessors at
 * fixed offsets. The exception is a boolean stored as an int, plus six indexed property slots
 * whose index is range-checked. Constructors, getNativeSize, clone, readObject and writeObject all
 * rely on kNativeSize, as in the other atom types. The EndianDescriptor is built on first request
 * and cached.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

public final class QTVRPanoImaging  extends QTVRAtom {

    public QTVRPanoImaging() { super(kNativeSize); }
    public QTVRPanoImaging(byte[] bytes) throws QTException { 
        super(bytes, kNativeSize); 
    }

    protected int getNativeSize() { return kNativeSize; }


    /**
     * Reads exactly 56 bytes, or throws EOFException from readFully, then copies them into a
     * freshly allocated buffer.
     */
    protected void readObject(ObjectInputStream in) throws IOException {
        bytes = new byte[kNativeSize];
        QTVRPanoImaging ar = new QTVRPanoImaging();
        in.readFully(ar.getBytes());
        System.arraycopy(ar.getBytes(), 0, 
            getBytes(), 0, bytes.length);
    }

    protected void writeObject(ObjectOutputStream out) throws IOException { 
        out.write(((QTVRPanoImaging)clone()).getBytes());
    }

    /**
     * A QTException from the byte[] constructor becomes an unchecked QTRuntimeException.
     */
    public Object clone() { 
        try{    
            return new QTVRPanoImaging(bytes);
        } catch(QTException e) { throw new QTRuntimeException(e); }
    }

    private static final int kNativeSize = 56;
    static final long serialVersionUID = 8351228396821852032L;

    private static EndianDescriptor ed;

    protected static EndianDescriptor makeED() {
        EndianDescriptor ed = new EndianDescriptor(0);
        ed.addFlipSpec(new EndianFlipSpec(0, 2, 2));
        ed.addFlipSpec(new EndianFlipSpec(4, 4, 13));
        return(ed);
    }

    public static EndianDescriptor getEndianDescriptor() {
        if(ed == null) ed = makeED();
        return ed;
    }


    /**
     * Mode, valid flags, correction, quality and the direct-draw flag occupy the ints at 4, 8, 12,
     * 16 and 20.
     */
    public int getImagingMode() { return getIntAt(4); }
    public void setImagingMode(int i) { 
        setIntAt(4, i);    
    }

    public int getImagingValidFlags() { return getIntAt(8); }
    public void setImagingValidFlags(int i) {setIntAt(8, i); }

    public int getCorrection() { return getIntAt(12); } 
    public void setCorrection(int i) { setIntAt(12, i); }

    public int getQuality() { return getIntAt(16); }
    public void setQuality(int i) { setIntAt(16, i);     }

    /**
     * True only when the slot holds exactly 1, so 0, 2 and -1 all read as false. The setter writes
     * only 1 or 0.
     */
    public boolean isDirectDraw() { return getIntAt(20) == 1; }
    public void setDirectDraw(boolean b) { setIntAt(20, (b) ? 1 : 0); }

    
    /**
     * Six ints run from offset 24 to 44. For example, number 3 maps to 24 + 3*4 = 36. Numbers
     * outside 0 to 5 throw QTException(paramErr) before any read.
     */
    public int getImagingProperty(int number) throws  QTException { 
        if(number < 0 || number > 5) 
            throw new QTException(paramErr);
        return getIntAt(24 + number*4);
    }

    // the value comes first, the property number second
    public void setImagingProperty(int data, int number) throws QTException { 
        if(number < 0 || number > 5) 
            throw new QTException(paramErr);
        // Uses the same offset formula as the getter, so a value written for number n is read back
        // by getImagingProperty(n).
        setIntAt(24 + number*4, data);
    }

    /**
     * The reserved slots at 48 and 52 lie just past property 5; 52 + 4 = 56 = kNativeSize.
     */
    public void setReserved1(int i) { setIntAt(48, i); }

    public int getReserved1() { return getIntAt(48); }

    public void setReserved2(int i) { setIntAt(52, i); }

    public int getReserved2() { return getIntAt(52); }

    public String toString() {
        String result = getClass().getName()
            + "[imagingMode=" + getImagingMode()
            + ",imagingValidFlags=" + getImagingValidFlags()
            + ",correction=" + getCorrection()
            + ",quality=" + getQuality()
            + ",directDraw=" + isDirectDraw();

        // Indices 0 to 5 always pass the range check, so the catch exists only because
        // getImagingProperty declares QTException. If it ever fired, the properties part would be
        // dropped and the string would still end with " ]".
        try {
            result += ",imagingProperties=[" + getImagingProperty(0)
                + "][" + getImagingProperty(1)
                + "][" + getImagingProperty(2)
                + "][" + getImagingProperty(3)
                + "][" + getImagingProperty(4)
                + "][" + getImagingProperty(5) + "]";
        }catch(QTException e) {}
        return result + " ]";
    }
}
