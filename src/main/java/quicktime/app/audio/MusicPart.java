/*
 * Declares a music part that can report and select its instrument and expose its note channel.
 */
package quicktime.app.audio;

import quicktime.QTException;
import quicktime.std.music.NoteChannel;

public interface MusicPart extends ExtendedAudioSpec {

	public String getInstrumentName() throws QTException;
	
	public void selectInstrument(String name) throws QTException;
	
	public NoteChannel getNoteChannel() throws QTException;
}
