/*
 * Wraps an 8-byte record through the inherited byte accessors. It holds a short type at offset 0,
 * a short cursor ID at offset 2 and an int handle reference at offset 4.
 */
package quicktime.vr;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.util.QTByteObject;
import quicktime.util.QTHandle;

public class CursorRecord extends QTByteObject implements PrimitivesLib {
	private final static int kNativeSize = 8;

	public CursorRecord() {
		super(kNativeSize);
	}

	public CursorRecord(byte[] b) throws QTException {
		super(b);
		if (b.length != kNativeSize) {
			throw new QTException(paramErr);
		}
	}

	public short getType() {
		return getShortAt(0);
	}

	public void setType(short type) {
		setShortAt(0, type);
	}

	public short getCursorID() {
		return getShortAt(2);
	}

	public void setCursorID(short cursorID) {
		setShortAt(2, cursorID);
	}

	/**
	 * Follows the reference stored at offset 4 and reads the int at offset 0 of that handle. It
	 * then writes that int into a new QTHandle, so callers get a new handle rather than the stored
	 * one.
	 */
	public QTHandle getData() throws QTException {
		int hid = getIntAt(4);
		int id = CursorRecord.getIntFromHandle(hid, 0);
		QTHandle h = new QTHandle();
		CursorRecord.setIntInHandle(QTObject.ID(h), 0, id);
		return h;
	}

	private static native void setIntInHandle(int handle, int offset, int value);

	/**
	 * A null handle is stored as 0.
	 */
	public void setData(QTHandle h) {
		setIntAt(4, (h != null) ? QTObject.ID(h) : 0);
	}

	private static native int getIntFromHandle(int handle, int offset);
}
