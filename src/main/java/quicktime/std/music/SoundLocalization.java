package quicktime.std.music;

import quicktime.QTException;
import quicktime.util.QTHandle;

/**
 * Sound localization data for a TunePlayer or a NoteChannel, held in a handle.
 */
public final class SoundLocalization extends QTHandle
{
	/**
	 * Makes a handle holding the given localization data.
	 * @param data the localization data
	 */
	public SoundLocalization(byte[] data) throws QTException
	{
		super(data);
	}
}
