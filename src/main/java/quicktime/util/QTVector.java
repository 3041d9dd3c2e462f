/*
 * A fixed-capacity array of equal-sized elements stored in the native block owned by the
 * QTPointerRef superclass. Elements are copied in and out with the native BlockMove, and
 * mNumElements counts the occupied slots. Subclasses provide makeElement so QTVectorEnumerator can
 * build an element to copy into. The static initializer links the natives through
 * VectorNativeLinkEstablisher.
 */
package quicktime.util;

import java.util.Enumeration;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;

public abstract class QTVector extends QTPointerRef implements QuickTimeLib {

	static {
		// cachedClass and linkage are declared after this block without initializers, so the
		// values set here are kept.
		new VectorNativeLinkEstablisher().establish();
	}
	static Class cachedClass;
	private static Object linkage;

	static void setLinkage(Object link) {
		linkage = link;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	/**
	 * Allocates elSize * numEl bytes once. That byte count, kept in mInitialSize, is the permanent
	 * capacity.
	 */
	protected QTVector(int elSize, int numEl) throws QTException {
		super((elSize * numEl), true);
		mElSize = elSize;
		mInitialSize = elSize * numEl;
	}
	protected int mNumElements = 0;
	private int mElSize;
	private int mInitialSize;

	/**
	 * Shifts the tail up by one element, then copies ref's elSize bytes into the gap. It throws
	 * when the vector is full.
	 */
	protected void insertElement(QTPointerRef ref, int index) throws UtilException,
			ArrayIndexOutOfBoundsException {
		if (index >= mNumElements) {
			throw new ArrayIndexOutOfBoundsException(
					"QTVector:insert past end");
		}
		if (doSizeCheck()) {
			throw new ArrayIndexOutOfBoundsException("QTVector is full");
		}

		int address = _ID() + (mElSize * index);
		if (index != mNumElements) {
			int offset = mElSize * (mNumElements - index);
			BlockMove(address + 0, address + mElSize, offset);
		}

		BlockMove(QTObject.ID(ref) + 0, address + 0, mElSize);
		mNumElements++;
	}

	/**
	 * Shifts the following elements down over the removed one. With elSize 8, three elements and
	 * index 1, it moves 8 bytes; removing the last element moves nothing.
	 */
	public void remove(int index) throws ArrayIndexOutOfBoundsException,
			UtilException {
		if (index >= mNumElements || mNumElements == 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int address = _ID() + mElSize * index;
		int offset = mElSize * (mNumElements - index - 1);

		if (offset > 0) {
			BlockMove(address + mElSize, address + 0, offset);
		}
		mNumElements--;
	}

	/**
	 * Copies elSize bytes from the slot into ref's memory, which must hold at least that many
	 * bytes.
	 */
	protected void getElement(QTPointerRef ref, int index)
			throws ArrayIndexOutOfBoundsException, UtilException {
		if (index >= mNumElements || mNumElements == 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int id = QTObject.ID(ref);
		BlockMove(_ID() + mElSize * index, id, mElSize);
	}

	public boolean isEmpty() {
		return mNumElements == 0;
	}

	/**
	 * Only resets the count; the native block keeps its size and contents.
	 */
	public void removeAll() throws UtilException {
		mNumElements = 0;
	}

	/**
	 * Bytes in use, not the allocated capacity.
	 */
	public int getSize() {
		return mNumElements * mElSize;
	}

	public int size() {
		return mNumElements;
	}
	
	private final boolean doSizeCheck() throws UtilException {
		return (mNumElements * mElSize >= mInitialSize);
	}

	protected abstract QTPointerRef makeElement();

	public Enumeration elements() {
		return new QTVectorEnumerator(this);
	}

	private static native void BlockMove(int src, int dst, int size);
}
