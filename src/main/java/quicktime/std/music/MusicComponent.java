/*
 * Wraps a QuickTime music component so its settings can be read and changed from Java. The
 * constructors open a component of the music type through Component. Each instance method passes
 * the component's _ID() to a private static native call and turns the returned status into a
 * StdQTException with checkError. The static linkage initializer binds those natives when the
 * class loads, so it runs before any native call. Getters that return a structure allocate a fresh
 * Java object and let the native call fill its byte array; getKnob and getMasterTune instead
 * decode a result that carries either a value or an error in one int.
 */
package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

/**
 * Component wrapper class.
 * <p>
 * <DL>
 * <DT>DATA STRUCTURES
 * <DD><A HREF="../music/AtomicInstrument.html">AtomicInstrument</A>
 * <DD><A HREF="../music/KnobDescription.html">KnobDescription</A>
 * <DD><A HREF="../music/SynthesizerConnections.html">SynthesizerConnections</A>
 * <DD><A HREF="../music/SynthesizerDescription.html">SynthesizerDescription</A>
 * <DT>CONSTANTS
 * <DD><A HREF="../music/MusicConstants.html">MusicConstants</A>
 * <DT>LISTENERS
 * <DD>none.
 * </DL>
 *
 */
public final class MusicComponent extends Component
  implements QuickTimeLib
{
  static Class musicComponentClass;
  /**
   * Runs at class initialization inside doPrivileged so the native linkage can proceed under a
   * security manager; the resolved Class is cached in musicComponentClass and reused if already
   * set.
   */
  private static Object linkage = AccessController.doPrivileged(
     new PrivilegedAction() {
       public Object run() {
       Class c;
       if (musicComponentClass == null)
         { c = classForName ("quicktime.std.music.MusicComponent");
           musicComponentClass = c;
         }
       else c = musicComponentClass;
       return QTNative.linkNativeMethods(c);
       }
    });

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it can escape
   * the static initializer's run method.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
   }

/** Opens a music component with no flags. */
	public MusicComponent() throws QTException {
        this(0);
	}
/**
 * Opens a music component of type 'musi' with the given flags.
 */
	public MusicComponent(int flags) throws QTException {
		super(StdQTConstants.kMusicComponentType /* 'musi' */, flags);
	}
	/**
	 * Package-level constructor that wraps an already open instance given by ci, passing ck
	 * through to Component unchanged.
	 */
	MusicComponent(int ci, Object ck) {
		super(ci, ck);
	}
	public SynthesizerDescription getDescription() throws StdQTException {
		SynthesizerDescription cd = new SynthesizerDescription();
		StdQTException.checkError(MusicGetDescription(_ID(), cd.getBytes()));
		return cd;
	}
	public AtomicInstrument getPartAtomicInstrument(int partNumber, int flags) throws StdQTException {
		int[] ai = new int[1];
		// Starting at 0 means a call that succeeds without supplying an instrument yields null
		// below rather than an AtomicInstrument around a zero handle.
		ai[0] = 0;
		StdQTException.checkError(MusicGetPartAtomicInstrument(_ID(), partNumber, ai, flags));
		return ai[0] == 0 ? null : new AtomicInstrument(ai[0], this);
	}
	public int getKnob(int knobType) throws StdQTException {
		int temp = MusicGetKnob(_ID(), knobType);
		// The native returns the knob value itself, so it counts as an error only when the upper
		// 16 bits are 0x8000 and the lower 16 are nonzero; e.g. 0x8000FFCE throws with code
		// (short)0xFFCE = -50, while 0x80000000 is returned as a value.
		if ((temp >>> 16) == 0x8000 && (temp & 0xFFFF) != 0) {
			throw new StdQTException((short) temp);
		}
		return temp;
	}
	public void setKnob(int knobType, int value) throws StdQTException {
		StdQTException.checkError(MusicSetKnob(_ID(), knobType, value));
	}
	public String getPartName(int partNumber) throws StdQTException {
		// 32 bytes hold a Pascal string of one length byte and up to 31 characters, the same 31
		// limit setPartName uses when converting.
		byte[] pt = new byte[32];
		StdQTException.checkError(MusicGetPartName(_ID(), partNumber, pt));
		return QTUtils.PString2String(pt, 0);
	}
	public void setPartName(int partNumber, String name) throws StdQTException {
		StdQTException.checkError(MusicSetPartName(_ID(), partNumber, QTUtils.String2PString(name, 31)));
	}
	public void setMasterTune(float masterTune) throws StdQTException {
		// The tune goes to the native as a 16.16 fixed-point value; e.g. 1.5f becomes 0x00018000.
		StdQTException.checkError(MusicSetMasterTune(_ID(), QTUtils.X2Fix(masterTune)));
	}
	public float getMasterTune() throws StdQTException {
		int temp = MusicGetMasterTune(_ID());
		// Any negative result is treated as an error code, so only non-negative tunes can be read
		// back.
		if (temp < 0) {
			throw new StdQTException(temp);
		}
		return QTUtils.Fix2X(temp);
	}
	public KnobDescription getInstrumentKnobDescrption(int knobType) throws StdQTException {
		KnobDescription chars = new KnobDescription();
		StdQTException.checkError(MusicGetInstrumentKnobDescription(_ID(), knobType, chars.getBytes()));
		return chars;
	}
	public KnobDescription getDrumKnobDescrption(int knobType) throws StdQTException {
		KnobDescription chars = new KnobDescription();
		StdQTException.checkError(MusicGetDrumKnobDescription(_ID(), knobType, chars.getBytes()));
		return chars;
	}
	public KnobDescription getKnobDescrption(int knobType) throws StdQTException {
		KnobDescription chars = new KnobDescription();
		StdQTException.checkError(MusicGetKnobDescription(_ID(), knobType, chars.getBytes()));
		return chars;
	}
  private static native int MusicGetDescription(int ci, byte[] cd);
  private static native int MusicGetDrumKnobDescription(int ci, int flags, byte[] chars);
  private static native int MusicGetInstrumentKnobDescription(int ci, int knobType, byte[] chars);
  private static native int MusicGetKnob(int ci, int knobType);
  private static native int MusicGetKnobDescription(int ci, int knobType, byte[] chars);
  private static native int MusicGetMasterTune(int ci);
  private static native int MusicGetPartAtomicInstrument(int ci, int partNumber, int[] ai, int flags);
  private static native int MusicGetPartName(int ci, int partNumber, byte[] pt);
  private static native int MusicSetKnob(int ci, int knobType, int value);
  private static native int MusicSetMasterTune(int ci, int masterTune);
  private static native int MusicSetPartName(int ci, int partNumber, byte[] name);
}
