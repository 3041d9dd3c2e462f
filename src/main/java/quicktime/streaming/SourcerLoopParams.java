package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointer;

/**
 * The loop parameters of a Sourcer; see <code>Sourcer.getLoopParams</code>.
 */
public final class SourcerLoopParams extends QTPointer {
	SourcerLoopParams(byte[] data) throws QTException {
		super(data);
	}
}
