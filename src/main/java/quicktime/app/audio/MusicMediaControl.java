/*
 * Extends the audio media control to a music track and exposes as parts the note channels of the
 * handler's first tune player. The handler comes from the superclass field. Each getPart call
 * builds a new MusicPartControl for the index it is given.
 */
package quicktime.app.audio;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.std.movies.media.MusicMedia;
import quicktime.std.movies.media.MusicMediaHandler;

public class MusicMediaControl extends AudioMediaControl implements MusicScore{

	private MusicMediaHandler mh;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}       

	public MusicMediaControl(MusicMedia mm) throws QTException {
		super(mm);

		// The cast works because the superclass constructor stored the MusicMedia's own handler.
		mh = (MusicMediaHandler)audioHandler;

	}

	public int getPartCount() throws QTException {
		return mh.getIndexedTunePlayer(1).getNumberOfNoteChannels();
	}

	public MusicPart getPart(int i ) throws QTException {
		return new MusicPartControl(mh, i);
	}

}
