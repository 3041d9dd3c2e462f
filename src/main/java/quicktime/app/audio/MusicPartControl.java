/*
 * Controls one note channel of a music handler's first tune player, using controller 7 for volume
 * and controller 10 for balance. getNoteChannel looks the channel up again on every call. muted
 * and vol are cached here, and vol holds the level to restore on unmute.
 */
package quicktime.app.audio;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.std.movies.media.MusicMediaHandler;
import quicktime.std.music.NoteChannel;
import quicktime.std.music.TunePlayer;

public class MusicPartControl implements MusicPart{

	private TunePlayer tp;
	private int part;
	private boolean muted;
	private float vol;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}       

	public MusicPartControl(MusicMediaHandler mh, int i) throws QTException {
		tp = mh.getIndexedTunePlayer(1);
		part = i;
		// The part counts as muted when its volume controller is zero or below.
		muted = getNoteChannel().getController(7) <= 0;
		vol = getVolume();
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean b) throws QTException {
		muted = b;
		if (muted)
			getNoteChannel().setController(7, 0);
		else
			getNoteChannel().setController(7, vol * 128);  
	}

	public void setVolume(float v) throws QTException {
		// While muted, the new level is only remembered, so a later setMuted(false) applies it.
		if (muted) { vol = v; return; }
		vol = v;	  
		getNoteChannel().setController(7, vol * 128);		
	}

	public float getVolume() throws QTException {
		return muted ? 0 : getNoteChannel().getController(7) / 128;
	}

	public void setBalance(float balance) throws QTException {
		// Zero is written unchanged, and other values map to b/2 + 1.5, so -1 becomes 1.0 and 1
		// becomes 2.0. getBalance reverses this mapping.
		if (balance == 0)
			getNoteChannel().setController(10, balance);
		else
			getNoteChannel().setController(10, balance / 2 + 1.5f);
	}

	public float getBalance() throws QTException {
		float b = getNoteChannel().getController(10);
		return (b != 0) ? (b - 1.5f) * 2 : b;
	}

	public String getInstrumentName() throws QTException{
		return getNoteChannel().getNoteRequest().getToneDescription().getInstrumentName();
	}

	public void selectInstrument(String i) throws QTException{
		getNoteChannel().pickEditInstrument(i, 16);
	}

	public final NoteChannel getNoteChannel() throws QTException {
		return tp.getIndexedNoteChannel(part);
	}

}
