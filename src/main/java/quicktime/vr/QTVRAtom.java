/*
 * Base for fixed-size QTVR atoms kept as bytes. Every atom's first four bytes are a major version
 * short at offset 0 and a minor version short at offset 2. Subclasses report their size and supply
 * cloning and serialization.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.util.QTByteObject;

public abstract class QTVRAtom extends QTByteObject implements Cloneable {

	/**
	 * New atoms start at major version 2, minor version 0, before any subclass fields are set.
	 */
	protected QTVRAtom(int size) {
		super(size);
		setShortAt(0, (short) 2);
		setShortAt(2, (short) 0);
	}

	protected abstract int getNativeSize();

	/**
	 * Subclasses pass their expected size, and a byte array of any other length is rejected.
	 */
	protected QTVRAtom(byte[] b, int size) throws QTException {
		super(b);
		if (b.length != size) {
			throw new QTException(paramErr);
		}
	}

	public short getMajorVersion() {
		return getShortAt(0);
	}

	public void setMajorVersion(short major) {
		setShortAt(0, major);
	}

	public short getMinorVersion() {
		return getShortAt(2);
	}

	public void setMinorVersion(short minor) {
		setShortAt(2, minor);
	}

	abstract protected void readObject(java.io.ObjectInputStream in) throws IOException;

	abstract protected void writeObject(java.io.ObjectOutputStream out) throws IOException;

	abstract public Object clone();

	public String toString() {
		return getClass().getName();
	}
}
