package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointer;

/**
 * The parameters a Sourcer is initialized with.
 */
public final class SourcerInitParams extends QTPointer {
	SourcerInitParams(byte[] data) throws QTException {
		super(data);
	}
}
