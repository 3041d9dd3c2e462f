package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

public final class QTVRMedia extends GenericMedia {

    public
    QTVRMedia(Track track, int timeScale, DataRef dataRef) throws QTException {
        super(track, timeScale, dataRef, 1903457906); // 'qtvr'
    }

    public
    QTVRMedia(Track track, int timeScale) throws QTException {
        super(track, timeScale, 1903457906); // 'qtvr'
    }

    public static
    void registerQTVRMedia() {
        // The class is named by a string, so renaming or moving QTVRMedia breaks this mapping
        // without a compile error.
        addMediaType(1903457906, "quicktime.std.movies.media.QTVRMedia"); // 'qtvr'
	}
	
	// -------------------------------------------------------------------
	// GenericMedia abstract methods
	//

	protected SampleDescription makeDescription() throws QTException {
		// Each call returns a description with no VR world attached.
		return new QTVRSampleDescription();
	}
	
	protected MediaHandler makeHandler(int n, Object dataRef) throws StdQTException {
		return new QTVRMediaHandler(n, dataRef);
	}	
}
