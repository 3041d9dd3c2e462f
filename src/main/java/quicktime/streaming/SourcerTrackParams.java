package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointer;

/**
 * The track parameters of a Sourcer; see <code>Sourcer.getSourcerTrackParams</code>.
 */
public final class SourcerTrackParams extends QTPointer {
	SourcerTrackParams(byte[] data) throws QTException {
		super(data);
	}
}
