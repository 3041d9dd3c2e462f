/*
 * Wraps the 4-byte native level-meter record that MPEGMediaHandler.getSoundLevelMeterInfo fills: a
 * channel count in the first two bytes, then one byte each for the left and right levels.
 */
package quicktime.std.movies.media;

import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
* quicktime.std.movies.media.LevelMeterInfo
* native size is 4
*/
public final class LevelMeterInfo extends QTByteObject {
	public static final int kNativeSize = 4;

	/**
	* create an empty meterInfo object
	*/
	public LevelMeterInfo () {
		super (kNativeSize);
	}


	/**
	 * Wraps the array that MPEGMediaHandler allocates at kNativeSize bytes and passes to native
	 * code.
	 */
	LevelMeterInfo (byte[] data) {
		super (data);
	}


	public int getNumChannels () {
		return getShortAt (0);
	}


	public int getLeftMeterLevel () {
		// The byte goes through UByte2Int, so a raw 0xFF reads as 255, not -1.
		return QTUtils.UByte2Int (getByteAt (2));
	}


	public int getRightMeterLevel () {
		return QTUtils.UByte2Int (getByteAt (3));
	}


	public String toString ()
	{
		return new StringBuffer (getClass().getName())
		.append ("[").append ("channels=").append (getNumChannels())
		.append (",leftLevel=").append (getLeftMeterLevel())
		.append (",rightLevel=").append (getRightMeterLevel())
		.append ("]").toString();
	}

}
