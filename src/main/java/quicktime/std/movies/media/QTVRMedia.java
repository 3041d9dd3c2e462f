/*
 * A GenericMedia for QTVR tracks, built with the QTVR media type, which supplies a
 * QTVRSampleDescription and a QTVRMediaHandler.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.vr.QTVRConstants;

public final class QTVRMedia extends GenericMedia {

    public
    QTVRMedia(Track track, int timeScale, DataRef dataRef) throws QTException {
        super(track, timeScale, dataRef, QTVRConstants.kQTVRQTVRType); // 'qtvr'
    }

    public
    QTVRMedia(Track track, int timeScale) throws QTException {
        // The same media type, without a data reference.
        super(track, timeScale, QTVRConstants.kQTVRQTVRType); // 'qtvr'
    }

    public static
    void registerQTVRMedia() {
        // Records this class's name under the QTVR media type through the base class's
        // addMediaType.
        addMediaType(QTVRConstants.kQTVRQTVRType, "quicktime.std.movies.media.QTVRMedia"); // 'qtvr'
	}
	
	// -------------------------------------------------------------------
	// GenericMedia abstract methods
	//

	protected SampleDescription makeDescription() throws QTException {
		// Starts with the bare 16-byte description; setVRWorld adds the atom data.
		return new QTVRSampleDescription();
	}
	
	protected MediaHandler makeHandler(int n, Object dataRef) throws StdQTException {
		return new QTVRMediaHandler(n, dataRef);
	}	
}
