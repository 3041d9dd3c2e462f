/*
 * Builds a QTPointer from a byte array; only code in this package can construct one.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointer;

/**
 * The parameters of <code>Presentation.idle</code>.
 */
public final class PresIdleParams extends QTPointer {
	PresIdleParams(byte[] data) throws QTException {
		super(data);
	}
}
