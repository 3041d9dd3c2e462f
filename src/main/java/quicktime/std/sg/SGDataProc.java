package quicktime.std.sg;

import quicktime.QTException;
import quicktime.util.QTPointerRef;

/**
 * Receives the data a SequenceGrabber captures, as set with <code>SequenceGrabber.setDataProc</code>.
 */
public interface SGDataProc
{
	/**
	 * @param chan the channel that captured the data
	 * @param dataToWrite the captured data
	 * @param offset the offset of the data in the movie file
	 * @param chRefCon the channel's reference constant
	 * @param time the time the data was captured
	 * @param writeType how the data is to be written
	 * @return the new channel reference constant
	 */
	public int execute(SGChannel chan, QTPointerRef dataToWrite, int offset, int chRefCon, int time, short writeType) throws QTException;
}
