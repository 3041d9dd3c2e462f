/*
 * Declares a score made up of indexed parts with a part count.
 */
package quicktime.app.audio;

import quicktime.QTException;

public interface MusicScore extends ExtendedAudioSpec{

	public int getPartCount() throws QTException;
	
	public MusicPart getPart(int i) throws QTException;
}
