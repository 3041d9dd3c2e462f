/*
 * Manages a resizable handle that holds a sound header written by SetupSndHeader, followed by
 * sample data. ParseSndHeader finds where the data begins, and the append and set methods resize
 * the handle around that offset. They also write into the header's pointer slot, found through
 * GetSoundHeaderOffset: 0 when the samples sit inside the handle, or an external pointer's ID when
 * they sit elsewhere. The buf field caches that external pointer so getSoundData can return it.
 */
package quicktime.sound;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.SoundLib;
import quicktime.util.QTHandle;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

public final class SndHandle extends QTHandle implements QuickTimeLib, SoundLib {

	static Class sndHandleClass;

	static Object linkage;

	static {
		new SndHandleLinker().establish();
	}

	/**
	 * Set by setSoundData and cleared by both append methods; while it is non-null, getSoundData
	 * returns it instead of a pointer into the handle.
	 */
	private QTPointerRef buf;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public SndHandle() throws QTException {
		super(200, false);
	}

	public SndHandle(int size, boolean clear) throws QTException {
		super(size, clear);
	}

	public SndHandle(int nChans, float sampleRate, int sampleSize, int nBytes) throws QTException {
		this(nChans, sampleRate, sampleSize, nBytes, 60);
	}

	public SndHandle(int nChans, float sampleRate, int sampleSize, int nBytes, int baseNote) throws QTException {
		// makes a 100 byte initial allocation
		super(100, false);
		// The handle is resized to the byte count SetupSndHeader reports writing, with the frame
		// count passed as 0.
		setSize(setupHeader(nChans, sampleRate, sampleSize, nBytes, baseNote, 0));
	}

	public int setupHeader(int nChans, float sampleRate, int sampleSize, int nBytes, int nFrames) throws SoundException {
		return setupHeader(nChans, sampleRate, sampleSize, nBytes, 60, nFrames);
	}

	public int setupHeader(int nChans, float sampleRate, int sampleSize, int nBytes, int baseNote, int nFrames) throws SoundException {
		short[] pBytesToWrite = { 0 }; // filled out with offset to the snd
													// header
		SoundException.checkError(
			SetupSndHeader(
				_ID(),
				(short) nChans,
				QTUtils.X2UFix(sampleRate),
				(short) sampleSize,
				nBytes,
				(short) baseNote,
				nFrames,
				pBytesToWrite));
		// This is the number of bytes written, which the constructor uses as the handle's new
		// size.
		return (int) pBytesToWrite[0];
	}

	public final int getSoundHeaderOffset() throws SoundException {
		int pOffset[] = { 0 };
		SoundException.checkError(GetSoundHeaderOffset(_ID(), pOffset));
		return pOffset[0];
	}
	
	public QTPointerRef getSoundData() throws QTException {
		if (buf != null)
			return buf;
		int[] nFrames = { 0 };
		int[] dataOffset = { 0 };
		
		SoundComponentData SCD = new SoundComponentData();

		SoundException.checkError(ParseSndHeader(_ID(), SCD.getBytes(), nFrames, dataOffset));

		// A data offset at or past the end means only the header is present, for example offset 42
		// in a 42-byte handle.
		if (dataOffset[0] >= getSize()) {
			throw new QTException("No data in SoundHandle yet");
		}
		// The handle is locked first because the returned reference addresses its memory directly;
		// it spans from the data offset to the end of the handle.
		this.lock();
		return toQTPointer(dataOffset[0], getSize() - dataOffset[0]);
	}

	public void appendSoundData(QTPointerRef newData) throws QTException {
		int[] nFrames = { 0 };
		int[] dataOffset = { 0 };

		SoundComponentData SCD = new SoundComponentData();

		SoundException.checkError(ParseSndHeader(_ID(), SCD.getBytes(), nFrames, dataOffset));
		if (newData != null) {
			int nBytes = newData.getSize();

			// Existing samples after the header are replaced, not kept: the handle becomes header
			// plus the new length, so offset 42 with 1000 new bytes gives 1042.
			this.setSize(dataOffset[0] + nBytes);
			BlockMove(QTObject.ID(newData), this.lockAndDeref(dataOffset[0]), nBytes);
		} else {
			// A null argument cuts the handle back to the end of the sound header.
			this.setSize(dataOffset[0]);
		}
		buf = null;
		// Writes 0 into the header's pointer slot, marking the samples as held in the handle and
		// undoing what setSoundData stored there.
		setIntAt(getSoundHeaderOffset(), 0);
	}

	public void appendSoundBuffer(int nBytes) throws QTException {
		int[] nFrames = { 0 };
		int[] dataOffset = { 0 };

		SoundComponentData SCD = new SoundComponentData();

		SoundException.checkError(ParseSndHeader(_ID(), SCD.getBytes(), nFrames, dataOffset));
		// Only reserves room: the handle becomes header plus nBytes, and nothing is copied into
		// the new bytes.
		this.setSize(dataOffset[0] + nBytes);

		buf = null;
		setIntAt(getSoundHeaderOffset(), 0);
	}

	public void setSoundData(QTPointerRef newSoundData) throws QTException {
		// The external buffer's ID goes into the header's pointer slot. The handle is then cut
		// back to the header, so the samples are read from newSoundData rather than from the
		// handle.
		setIntAt(getSoundHeaderOffset(), QTObject.ID(newSoundData));
		buf = newSoundData;
		int[] nFrames = { 0 };
		int[] dataOffset = { 0 };

		SoundComponentData SCD = new SoundComponentData();
		SoundException.checkError(ParseSndHeader(_ID(), SCD.getBytes(), nFrames, dataOffset));
		setSize(dataOffset[0]);
	}

	public final SndInfo parseSndHeader() throws SoundException {
		int nFrames[] = { 0 };
		int dataOffset[] = { 0 };

		SoundComponentData SCD = new SoundComponentData();

		SoundException.checkError(ParseSndHeader(_ID(), SCD.getBytes(), nFrames, dataOffset));
		return new SndInfo(SCD, nFrames[0], dataOffset[0]);
	}

	private static native short SetupSndHeader(
		int hbyPointer,
		short nChans,
		int sampleRate,
		short sampleSize,
		int nBytes,
		short baseNote,
		int nFrames,
		short[] pBytesToWrite);

	private static native short ParseSndHeader(int hbyPointer, byte[] SCD, int[] nFrames, int[] dataOffset);

	private static native short GetSoundHeaderOffset(int hbyPointer, int pOffset[]);

	private static native void BlockMove(int source, int target, int count);

}
