/*
 * Builds the 36-byte native block used to create a broadcast presentation. The block holds a data
 * type, a data pointer with its byte size, an edit list, flags, a time scale, media parameters and
 * a notification callback. Each object field stores the object's native ID in the block and keeps
 * the Java object in a field so it stays reachable. Loading the class fails under security
 * restrictions or on Windows, so no instance can be created there.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.util.QTPointer;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
	* Native structure NewPresentationParams<br>
	* maps this structure into byte array.
	*/

public final class NewPresentationParams extends QTPointerRef {

	static {
		// Throwing from the static initializer makes class initialization fail, so every later use
		// of the class fails too.
		if (QTSession.hasSecurityRestrictions()) {
			throw new SecurityException("Only able to broadcast with security settings when class is signed");
		}

		// OS code 2 is Windows
		if (QTSession.isCurrentOS(QTSession.kWin32)) {
			throw new RuntimeException("The broadcaster API is not supported on windows");
		}
	}

	/**
		* Size in native form
		*/

	public static final int kNativeSize = 36;

	private QTPointer data;
	private EditList el;
	private MediaParams mediaParams;

	/**
	 * The dispatcher whose ID sits at offset 28. It is kept so it can be cleaned up when it is
	 * replaced or removed.
	 */
	private StreamDispatcher notifyUPP;

	/**
		* Create an empty <code>NewPresentationParams</code>.
		*/

	NewPresentationParams() throws QTException {
		super(kNativeSize, true);

		data = null;
		el = null;
	}

	/**
		* Use constructor to create a <code>NewPresentationParams</code> with most
		* common value pre-filled.
		*/

	public NewPresentationParams(int dataType, QTPointer data, EditList el) throws QTException {
		super(kNativeSize, true);

		setDataType(dataType);
		setData(data);
		setEditList(el);
	}

	public void setDataType(int dataType) {
		setIntAt(0, dataType);
	}

	public int getDataType() {
		return getIntAt(0);
	}

	public void setData(QTPointer data) {
		setIntAt(4, QTObject.ID(data));
		// The ID goes to offset 4 and the byte size to offset 8. data must be non-null, because
		// getSize is called on it.
		setIntAt(8, data.getSize());
		this.data = data;
	}

	public QTPointer getData() {
		return data;
	}

	/**
	 * Private, so the edit list can only be set through the public constructor.
	 */
	private void setEditList(EditList el) {
		setIntAt(12, QTObject.ID(el));
		this.el = el;
	}

	public EditList getEditList() {
		return el;
	}

	public void setFlags(int flags) {
		setIntAt(16, flags);
	}

	public int getFlags() {
		return getIntAt(16);
	}

	public void setTimeScale(int timeScale) {
		setIntAt(20, timeScale);
	}

	public int getTimeScale() {
		return getIntAt(20);
	}

	public void setMediaParams(MediaParams mediaParams) {
		// The ID is written, and a reference is kept so mediaParams stays reachable.
		setIntAt(24, QTObject.ID(mediaParams));
		this.mediaParams = mediaParams;
	}

	public void setNotificationProc(StreamNotifyProc proc) {
		// Null clears offset 28 and cleans up any current dispatcher.
		if (proc == null) {
			setIntAt(28, 0);
			if (notifyUPP != null) {
				notifyUPP.cleanup();
			}
			notifyUPP = null;
		} else {
			// The new dispatcher is created and its ID written before the old one is cleaned up,
			// so the block is never left pointing at a cleaned-up dispatcher.
			StreamDispatcher oldUPP = notifyUPP;
			notifyUPP = new StreamDispatcher(proc);
			setIntAt(28, notifyUPP.ID());
			if (oldUPP != null) {
				oldUPP.cleanup();
			}
		}
	}

	public String toString() {
		return getClass().getName()
			+ "[dataType=" + QTUtils.fromOSType(getDataType())
			+ ",data=" + getData()
			+ ",editList" + getEditList()
			+ ",flags" + getFlags()
			+ ",timeScale" + getTimeScale()
			+ "]";
	}

}
