/*
 * Carries the result of parsing a sound header: the sound component description, the frame count,
 * and the byte offset where samples begin. SndHandle.parseSndHeader fills one from a handle. The
 * static AIFF methods write or parse the header of an open file through the file's native
 * reference number.
 */
package quicktime.sound;

import quicktime.QTObject;
import quicktime.io.OpenFile;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.SoundLib;
import quicktime.util.QTUtils;

public final class SndInfo implements SoundLib, InterfaceLib {
	static Class sndInfoClass;

	static Object linkage;

	static {
		new SndInfoLinker().establish();
	}

	public SoundComponentData sndData;
	public int numFrames;
	public int dataOffset;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public static void setupAIFFHeader(
			OpenFile OpenFile, int numChannels,
		float sampleRate,
		int sampleSize,
		int compressionType,
		long numFrames,
		long markerOffset)
		throws SoundException {
	    // The file's ID is narrowed to a short reference number and both longs to int, so a frame
	    // count or offset beyond the int range is truncated.
	    SoundException.checkError(    	
	    SetupAIFFHeader((short) QTObject.ID(OpenFile), (short) numChannels, QTUtils.X2UFix(sampleRate), (short) sampleSize, compressionType, (int)numFrames, (int)markerOffset));
	}

	public static SndInfo parseAIFFHeader(OpenFile OpenFile) throws SoundException {
		int nFrames[] = { 0 };
		int dataOffset[] = { 0 };

		SoundComponentData SCD = new SoundComponentData();
		SoundException.checkError(ParseAIFFHeader((short) QTObject.ID(OpenFile), SCD.getBytes(), nFrames, dataOffset));
		return new SndInfo(SCD, nFrames[0], dataOffset[0]);
	}

	/**
	 * Package-private; in the shown code it is called with the values a native parse call has just
	 * written into its output arrays.
	 */
	SndInfo(SoundComponentData SCD, int nFrames, int dataOffset) {
		sndData = SCD;
		numFrames = nFrames;
		this.dataOffset = dataOffset;
	}

	private static native short SetupAIFFHeader(short dataRefNum, short nChans, int rate, short sampleSize, int type, int nFrames, int dataOffset);

	private static native short ParseAIFFHeader(short dataRefNum, byte[] sndData, int[] numFrames, int[] dataOffset);

}
