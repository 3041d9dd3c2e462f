/*
 * Wraps a fixed 88-byte object sample record and gives typed access to its fields: shorts, ints,
 * floats and a point read from or written to fixed offsets through QTVRAtom's helpers. Two
 * field-of-view setters refuse values below 1.0 with a QTException. All other setters store
 * whatever they receive. The class also defines UI codes and two groups of bit flags that no
 * method here reads. Serialization and clone follow the same path as the other atom types: clone
 * rebuilds from the current bytes, and readObject copies kNativeSize freshly read bytes into a new
 * buffer.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.qd.QDPoint;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

public final class QTVRObjectSample  extends QTVRAtom {

    public QTVRObjectSample() { super(kNativeSize); }
    public QTVRObjectSample(byte[] bytes) throws QTException { 
        super(bytes, kNativeSize); 
    }

    protected int getNativeSize() { return kNativeSize; }

    /**
     * Reads all 88 bytes before copying; a shorter stream makes readFully throw EOFException.
     */
    protected void readObject(ObjectInputStream in) throws IOException {
        bytes = new byte[kNativeSize];
        QTVRObjectSample ar = new QTVRObjectSample();
        in.readFully(ar.getBytes());
        System.arraycopy(ar.getBytes(), 0, 
            getBytes(), 0, bytes.length);
    }

    protected void writeObject(ObjectOutputStream out) throws IOException { 
        out.write(((QTVRObjectSample)clone()).getBytes());
    }

    /**
     * Rebuilds from the current buffer and wraps a QTException in the unchecked
     * QTRuntimeException.
     */
    public Object clone() { 
        try{    
            return new QTVRObjectSample(bytes);
        } catch(QTException e) { throw new QTRuntimeException(e); }
    }

    private static final int kNativeSize = 88;
    static final long serialVersionUID = 8513787618060671940L;

    private static EndianDescriptor ed;

    protected static EndianDescriptor makeED() {
        EndianDescriptor ed = new EndianDescriptor(0);
        ed.addFlipSpec(new EndianFlipSpec(0, 2, 6));
        ed.addFlipSpec(new EndianFlipSpec(12, 4, 19));
        return(ed);
    } 

    /**
     * Created lazily on the first request and cached for every later call.
     */
    public static EndianDescriptor getEndianDescriptor() {
        if(ed == null) ed = makeED();
        return ed;
    }

    /**
     * Short codes 1 to 5; no accessor in this class uses them or checks a stored short against
     * them.
     */
    public final static short 
        kGrabberScrollerUI    = 1,
        kOldJoyStickUI        = 2,
        kJoystickUI            = 3,
        kGrabberUI            = 4,
        kAbsoluteUI            = 5;
        
    /**
     * The two groups reuse bit positions: kQTVRObjectWrapPanOn and kQTVRObjectAnimateViewFramesOn
     * are both 1, and kQTVRObjectTranslationOn and kQTVRObjectDontLoopViewFramesOn are both 64. A
     * value that mixes the groups therefore cannot tell them apart. In the second group, bit 5 is
     * listed before bits 3 and 4.
     */
    public final static int
        kQTVRObjectWrapPanOn                = (1 << 0),
        kQTVRObjectWrapTiltOn                = (1 << 1),
        kQTVRObjectCanZoomOn                = (1 << 2),
        kQTVRObjectReverseHControlOn        = (1 << 3),
        kQTVRObjectReverseVControlOn        = (1 << 4),
        kQTVRObjectSwapHVControlOn            = (1 << 5),
        kQTVRObjectTranslationOn            = (1 << 6),
        kQTVRObjectAnimateViewFramesOn        = (1 << 0),
        kQTVRObjectPalindromeViewFramesOn    = (1 << 1),
        kQTVRObjectStartFirstViewFrameOn    = (1 << 2),
        kQTVRObjectSyncViewToFrameRate        = (1 << 5),
        kQTVRObjectAnimateViewsOn            = (1 << 3),
        kQTVRObjectPalindromeViewsOn        = (1 << 4),
        kQTVRObjectDontLoopViewFramesOn     = (1 << 6),
        kQTVRObjectPlayEveryViewFrameOn     = (1 << 7),
        kQTVRObjectStreamingViewsOn            = (1 << 8);
            
    /**
     * The first four fields are 2-byte shorts at offsets 4, 6, 8 and 10. From offset 12 onward,
     * every field takes 4 bytes.
     */
    public short getMovieType() { return getShortAt(4);            }
    public void setMovieType(short s) { setShortAt(4, s); }

    public short getViewStateCount() { return getShortAt(6); }

    public void setViewStateCount(short s) { 
        setShortAt(6, s);   
    }

    public short getDefaultViewState() { return getShortAt(8);    }
    public void setDefaultViewState(short s) { 
        setShortAt(8, s);    
    }

    public short getMouseDownViewState() { return getShortAt(10);    }    
    public void setMouseDownViewState(short s) { 
        setShortAt(10, s);    
    }   
 
    /**
     * The ints for view duration, columns and rows sit at 12, 16 and 20, before the run of floats
     * that starts at 24.
     */
    public int getViewDuration() { return getIntAt(12); }
    public void setViewDuration(int i) { setIntAt(12, i); }

    public int getColumns() { return getIntAt(16); }
    public void setColumns(int i) { setIntAt(16, i); }

    public int getRows() { return getIntAt(20);                    }
    public void setRows(int i) { setIntAt(20, i); }

    /**
     * Floats fill offsets 24 through 76, one every 4 bytes: motion scale, then pan
     * min/max/default, tilt min/max/default, field-of-view values, view center, view rate and
     * frame rate.
     */
    public float getMouseMotionScale() { return getFloatAt(24);    }
    public void setMouseMotionScale(float f) { setFloatAt(24, f); }

    public float getMinPan() { return getFloatAt(28);            }
    public void setMinPan(float f) { setFloatAt(28, f); }

    public float getMaxPan() { return getFloatAt(32);            }
    public void setMaxPan(float f) { setFloatAt(32, f); }        

    public float getDefaultPan() { return getFloatAt(36);        }
    public void setDefaultPan(float f) { setFloatAt(36, f); }

    public float getMinTilt() { return getFloatAt(40);            }
    public void setMinTilt(float f) { setFloatAt(40, f); }        

    public float getMaxTilt() { return getFloatAt(44);            }
    public void setMaxTilt(float f) { setFloatAt(44, f);     }

    public float getDefaultTilt() { return getFloatAt(48);        }
    public void setDefaultTilt(float f) { setFloatAt(48, f); }

    public float getMinFieldOfView() { return getFloatAt(52); }
    /**
     * A value below 1.0 is refused with a QTException carrying paramErr before anything is
     * written. So 0.5 leaves the stored value unchanged, while 1.0 is accepted.
     */
    public void setMinFieldOfView(float f) throws QTException { 
        if(f < 1.0) throw new QTException(paramErr);
        setFloatAt(52, f); 
    }        

    public float getFieldOfView() { return getFloatAt(56); }
    /**
     * Same lower bound as the minimum: values under 1.0 throw and leave offset 56 as it was.
     */
    public void setFieldOfView(float f) throws QTException {
        if(f < 1.0) throw new QTException(paramErr);    
        setFloatAt(56, f); 
    }

    public float getDefaultFieldOfView() { return getFloatAt(60); }
    /**
     * Has no lower bound, unlike the two field-of-view setters above.
     */
    public void setDefaultFieldOfView(float f) { 
        setFloatAt(60, f);
    }

    /**
     * Builds a new QDPoint from x at 64 and y at 68 on each call. Changing the returned point does
     * not alter the record.
     */
    public QDPoint getDefaultViewCenter() { 
        return new QDPoint(getFloatAt(64), getFloatAt(68));
    }
    /**
     * A null point throws NullPointerException from getXF before either slot is written.
     */
    public void setDefaultViewCenter(QDPoint point) { 
        setFloatAt(64, point.getXF()); setFloatAt(68, point.getYF());
    }

    public float getViewRate() { return getFloatAt(72); }
    public void setViewRate(float f) { setFloatAt(72, f); }

    public float getFrameRate() { return getFloatAt(76); }
    public void setFrameRate(float f) { setFloatAt(76, f); }

    /**
     * The two flag ints at 80 and 84 close the record: 84 + 4 = 88 = kNativeSize.
     */
    public int getAnimationSettings() { return getIntAt(80); }
    public void setAnimationSettings(int i) { setIntAt(80, i); }

    public int getControlSettings() { return getIntAt(84); }
    public void setControlSettings(int i) { setIntAt(84, i); }

    /**
     * Lists every accessor value in record order; bytes 0 to 3 have no accessor and are not shown.
     */
    public String toString() {
        return getClass().getName()
            + "[movieType=" + getMovieType() 
            + ",viewStateCount=" + getViewStateCount()
            + ",defaultViewState=" + getDefaultViewState()
            + ",mouseDownViewState=" + getMouseDownViewState()
            + ",viewDuration=" + getViewDuration()
            + ",columns=" + getColumns()
            + ",rows=" + getRows()
            + ",mouseMotionScale=" + getMouseMotionScale()
            + ",minPan=" + getMinPan()
            + ",maxPan=" + getMaxPan()
            + ",defaultPan=" + getDefaultPan()
            + ",minTilt=" + getMinTilt()
            + ",maxTilt=" + getMaxTilt()
            + ",defaultTilt=" + getDefaultTilt()
            + ",minFieldOfView=" + getMinFieldOfView()
            + ",fieldOfView=" + getFieldOfView()
            + ",defaultFieldOfView=" + getDefaultFieldOfView()
            + ",defaultViewCenter=" + getDefaultViewCenter()
            + ",viewRate=" + getViewRate()
            + ",frameRate=" + getFrameRate()
            + ",animationSettings=" + getAnimationSettings()
            + ",controlSettings" + getControlSettings() + "]";
    }
}
