/*
 * Builds the 28-byte native presentation parameter block. It holds the version at 0, the edit list
 * ID at 4, flags at 8, the time scale at 12, the media parameters ID at 16 and the notification
 * dispatcher ID at 20. Object fields keep the Java object alongside its stored ID, and their
 * getters return that Java object. The class refuses to load under security restrictions or on
 * Windows.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.util.QTPointerRef;

/**
	* Native structure PresParams<br>
	* maps this structure into byte array.
	*/

public final class PresParams extends QTPointerRef {

	static {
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

	public static final int kNativeSize = 28;

	private MediaParams myMediaParams;
	private EditList editList;

	/**
	 * The dispatcher whose ID sits at offset 20, kept so removeNotificationProc can clean it up.
	 */
	private StreamDispatcher notifyUPP;

	/**
		* Create an empty <code>PresParams</code>.
		*/

	PresParams() throws QTException {
		super(kNativeSize, true);

		myMediaParams = null;
		editList = null;
	}

	/**
		* Use constructor to create a <code>PresParams</code> with most
		* common value pre-filled.
		*/

	public PresParams(int timescale, int flags, MediaParams myMediaParams) throws QTException {
		super(kNativeSize, true);

		// The public constructor always writes version 1 and an edit list ID for null.
		setVersion(1);
		setEditList(null);
		setFlags(flags);
		setTimeScale(timescale);
		setMediaParams(myMediaParams);
	}

	public int getVersion() {
		return getIntAt(0);
	}

	public int getFlags() {
		return getIntAt(8);
	}

	public int getTimeScale() {
		return getIntAt(12);
	}

	public void setVersion(int version) {
		setIntAt(0, version);
	}

	public void setFlags(int flags) {
		setIntAt(8, flags);
	}

	public void setTimeScale(int timescale) {
		setIntAt(12, timescale);
	}

	public void setMediaParams(MediaParams myMediaParams) {
		setIntAt(16, QTObject.ID(myMediaParams));
		this.myMediaParams = myMediaParams;
	}

	public MediaParams getMediaParams() {
		return myMediaParams;
	}

	public void setEditList(EditList editList) {
		setIntAt(4, QTObject.ID(editList));
		this.editList = editList;
	}

	public EditList getEditList() {
		return editList;
	}

	public void setNotificationProc(StreamNotifyProc proc) {
		// Both branches first drop the current dispatcher, so at most one dispatcher is held. A
		// null proc only removes it.
		if (proc == null) {
			removeNotificationProc();
		} else {
			removeNotificationProc();
			notifyUPP = new StreamDispatcher(proc);
			setIntAt(20, notifyUPP.ID());
		}
	}

	public void removeNotificationProc() {
		// The slot is zeroed before cleanup so the block stops referring to the dispatcher being
		// cleaned up.
		setIntAt(20, 0);
		if (notifyUPP != null) {
			notifyUPP.cleanup();
		}
		notifyUPP = null;
	}

	public String toString() {
		return getClass().getName()
			+ "[version=" + getVersion()
			+ ",editList=" + getEditList()
			+ ",flags=" + getFlags()
			+ ",timeScale" + getTimeScale()
			+ ",mediaParams=" + getMediaParams()
			+ "]";
	}

}
