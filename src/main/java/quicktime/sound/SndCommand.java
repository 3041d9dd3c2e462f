/*
 * Wraps an eight-byte native sound command record, with a command code at offset 0, a short param1
 * at offset 2 and an int param2 at offset 4. Typed accessors read and write those offsets.
 * setBuffer, setVolumes and the volume getters read param2 according to the command code: as a
 * buffer's native ID, as two packed fixed-point volumes, or as an address holding them.
 */
package quicktime.sound;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

public final class SndCommand extends QTPointerRef implements PrimitivesLib {
	static Class sndCommandClass;

	/**
	 * Record size in bytes: 2 for the command, 2 for param1 and 4 for param2.
	 */
	public static final int kNativeSize = 8;

	static Object linkage;

	static {
		new SndCommandLinker().establish();
	}

	/**
	 * Keeps the header whose native ID was written into param2 reachable for as long as this
	 * command object is.
	 */
	private ExtScheduledSoundHeader keepBuffer;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public SndCommand(int theCommand) throws QTException {
		super(kNativeSize, true);
		setCmd(theCommand);
	}

	public SndCommand(int inCmd, int inParam1, int inParam2) throws QTException {
		super(kNativeSize, true);
		setCmd(inCmd);
		setParam1(inParam1);
		setParam2(inParam2);
	}

	public void setCmd(int inCmd) {
		this.setShortAt(0, (short) inCmd);
	}

	public int getCmd() {
		// Read unsigned, so a code stored as 0xFFFF comes back as 65535; getParam1, by contrast,
		// returns its short sign-extended.
		return QTUtils.UShort2Int(this.getShortAt(0));
	}

	public void setParam1(int inParam1) {
		setShortAt(2, (short) inParam1);
	}

	public int getParam1() {
		return getShortAt(2);
	}

	public void setParam2(int inParam2) {
		setIntAt(4, inParam2);
	}

	public int getParam2() {
		return getIntAt(4);
	}

	public void setBuffer(ExtScheduledSoundHeader inBuffer) {
		int command = getCmd();
		// Only these three command codes take a buffer; for any other code the call does nothing,
		// and getBuffer then returns null.
		if ((command == 81) || (command == 80) || (command == 52)) {
			setIntAt(4, QTObject.ID(inBuffer));
			keepBuffer = inBuffer;
		}
	}

	public ExtScheduledSoundHeader getBuffer() {
		int command = getCmd();
		if ((command == 81) || (command == 80) || (command == 52)) 
			return keepBuffer;
		return null;
	}

	public void setVolumes(float leftVolume, float rightVolume) {
		// The left volume fills the low 16 bits and the right volume the high 16; for any command
		// other than 46 nothing is written.
		if (getCmd() == 46)
			setIntAt(4, QTUtils.X2ShortFix(leftVolume) | (QTUtils.X2ShortFix(rightVolume) << 16));
	}

	public float getRightVolume() {

		int command = getCmd();
		int parm2 = getParam2();

		if (command == 47) // param2 points to the packed volumes
			return QTUtils.ShortFix2X((short) (getIntFromPointer(parm2, 0) >>> 16));

		if (command == 46) // param2 holds the packed volumes
			return QTUtils.ShortFix2X((short) (parm2 >>> 16));

		// Other command codes carry no volumes, so 0 is returned.
		return 0;
	}

	public float getLeftVolume() {

		int command = getCmd();
		int parm2 = getParam2();

		if (command == 47) // param2 points to the packed volumes
			return QTUtils.ShortFix2X((short) getIntFromPointer(parm2, 0));

		if (command == 46) // param2 holds the packed volumes
			return QTUtils.ShortFix2X((short) parm2);
		
		return 0;
	}

	private static native short getShortFromPointer(int theAddress, int theOffset);

	private static native int getIntFromPointer(int theAddress, int theOffset);

	public String toString () {
		return getClass().getName()+"[cmd="+getCmd()+",param1="+getParam1()+",param2="+getParam2()+"]";
	}
}
