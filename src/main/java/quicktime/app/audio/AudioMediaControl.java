/*
 * Lets callers mute an audio Media's track and set its volume and balance, storing the mute state
 * as the sign of the track volume. The constructor reads that sign once into muted. setMuted and
 * setVolume keep the sign in step with the flag, and getVolume reports only the magnitude. Balance
 * passes straight through to the media handler.
 */
package quicktime.app.audio;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.std.movies.media.AudioMediaHandler;
import quicktime.std.movies.media.Media;

public class AudioMediaControl implements ExtendedAudioSpec {

	protected Media audioMedia;
	protected AudioMediaHandler audioHandler;
	private boolean muted;

	static {
		// Loading the class throws a runtime exception on this OS and Java combination, so no
		// instance can exist there.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}       

	public AudioMediaControl(Media m) throws QTException {
		this(m, (AudioMediaHandler)(m.getHandler()));
	}

	private AudioMediaControl(Media m, AudioMediaHandler h) throws QTException {
		audioMedia = m;
		audioHandler = h;
		// a negative track volume means the track is muted
		muted = audioMedia.getTrack().getVolume() < 0;
	}

	public Media getMedia() {
		return audioMedia;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean mute) throws QTException {
		float volume = audioMedia.getTrack().getVolume();
		// The volume is negated only when the state changes, which keeps its magnitude: 0.5
		// becomes -0.5 when muted, and unmuting restores 0.5.
		if (mute != muted) {
			audioMedia.getTrack().setVolume(-volume);
			muted = mute;
		}
	}

	public float getVolume() throws QTException{
		return Math.abs(audioMedia.getTrack().getVolume());
	}

	public void setVolume(float vol) throws QTException{
		if (vol < 0)
			throw new QTException("Illegal volume");
		// A muted track keeps a negative volume, so the new level is written with the sign that
		// matches muted.
		if (!muted)
			audioMedia.getTrack().setVolume(vol);
		else
			audioMedia.getTrack().setVolume(-vol);
	}

	public float getBalance() throws QTException {
		return audioHandler.getBalance();
	}

	public void setBalance(float b) throws QTException {
		audioHandler.setBalance(b);
	}	
}
