/*
 * Holds an angle range as two floats in an 8-byte buffer, with the minimum at offset 0 and the
 * maximum at offset 4. Serialization writes those 8 raw bytes and restores them by reading exactly
 * 8 back. Cloning passes the buffer to the byte-array constructor, which rejects any other length.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.util.EndianDescriptor;
import quicktime.util.QTByteObject;

public final class QTVRAngleRange extends QTByteObject implements Cloneable {
	static final long serialVersionUID = 2448417950352800908l;
	private static EndianDescriptor endianDescriptor;
	private static final int kNativeSize = 8;

	public QTVRAngleRange() {
		super(kNativeSize);
	}

	public QTVRAngleRange(byte[] b) throws QTException {
		super(b);
		if (b.length != kNativeSize) {
			throw new QTException(paramErr);
		}
	}

	/**
	 * Creates the shared descriptor on the first call and returns that same instance on later
	 * calls.
	 */
	public static EndianDescriptor getEndianDescriptor() {
		if (QTVRAngleRange.endianDescriptor == null) {
			QTVRAngleRange.endianDescriptor = new EndianDescriptor(16);
		}
		return QTVRAngleRange.endianDescriptor;
	}

	/**
	 * Replaces the buffer with a fresh 8-byte array, reads exactly 8 bytes into a temporary
	 * instance, then copies them in. readFully throws if the stream ends early.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException {
		bytes = new byte[kNativeSize];
		QTVRAngleRange c = new QTVRAngleRange();
		in.readFully(c.getBytes());
		System.arraycopy(c.getBytes(), 0, getBytes(), 0, bytes.length);
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		// Writes the clone's raw bytes, which is the layout readObject expects back.
		QTVRAngleRange c = (QTVRAngleRange) clone();
		out.write(c.getBytes());
	}

	/**
	 * clone declares no checked exception, so a QTException from the byte-array constructor, such
	 * as a wrong length, is rethrown unchecked.
	 */
	protected Object clone() {
		Object o = null;
		try {
			o = new QTVRAngleRange(bytes);
		} catch (QTException e) {
			throw new QTRuntimeException(e);
		}
		return o;
	}

	public float getMinimumAngle() {
		return getFloatAt(0);
	}

	public void setMinimumAngle(float minAngle) {
		setFloatAt(0, minAngle);
	}

	public float getMaximumAngle() {
		return getFloatAt(4);
	}

	public void setMaximumAngle(float maxAngle) {
		setFloatAt(4, maxAngle);
	}

	public String toString() {
		return getClass().getName() + "[minimumAngle=" + getMinimumAngle() + ",maximumAngle=" + getMaximumAngle() + "]";
	}
}
