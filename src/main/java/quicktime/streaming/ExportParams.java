/*
 * Keeps a 40-byte native export parameter block and reads and writes its integer fields at fixed
 * offsets 0, 4, 12, 16, 20, 24 and 28. The two pointer fields are written into the block as native
 * IDs. The matching QTPointer objects are kept in Java fields, and their getters return those
 * objects instead of reading the block back.
 */
package quicktime.streaming;

import quicktime.QTObject;
import quicktime.util.QTByteObject;
import quicktime.util.QTPointer;
import quicktime.util.QTUtils;

/**
	* Native structure ExportParams<br>
	* maps this structure into byte array.
	*/

public final class ExportParams extends QTByteObject {

	/** 
		* Size in it's native form
		*/

	public static final int kNativeSize = 40;

	/**
	 * Java references to the pointers whose IDs sit at offsets 16 and 20. They keep those objects
	 * reachable from this block and are what the getters return.
	 */
	private QTPointer destData = null, destExtras = null;

	/**
	 * Package-private constructor that sets no fields, so every value is whatever the base byte
	 * object starts with.
	 */
	ExportParams() {
		super(kNativeSize);
	}

	public ExportParams(int version, int exportType,
		QTPointer destinationContainerData, int destinationContainerType,
		QTPointer destinationContainerData1, QTPointer destinationContainerExtras,
		int flagsIn, int flagsOut)
	{
		super(kNativeSize);

		setVersion(version);
		setExportType(exportType);
		setDestinationContainerType(destinationContainerType);
		// The data pointer written at offset 16 is destinationContainerData1;
		// destinationContainerData is not passed to any setter.
		setDestinationContainerData(destinationContainerData1);
		setDestinationContainerExtras(destinationContainerExtras);
		setFlagsIn(flagsIn);
		setFlagsOut(flagsOut);
	}

	public void setVersion(int version) {
		setIntAt(0, version);
	}

	public int getVersion() {
		return getIntAt(0);
	}

	public void setExportType(int exportType) {
		setIntAt(4, exportType);
	}

	public int getExportType() {
		return getIntAt(4);
	}

	public void setDestinationContainerType(int destinationContainerType) {
		setIntAt(12, destinationContainerType);
	}

	public int getDestinationContainerType() {
		return getIntAt(12);
	}

	public void setDestinationContainerData(QTPointer _destData) {
		// A null pointer is written as ID 0 and the Java reference becomes null, so
		// getDestinationContainerData then returns null.
		if (_destData != null) setIntAt(16, QTObject.ID(_destData));
		else setIntAt(16, 0);

		this.destData = _destData;
	}

	public QTPointer getDestinationContainerData() {
		return destData;
	}

	public void setDestinationContainerExtras(QTPointer _destExtras) {
		if (_destExtras != null) setIntAt(20, QTObject.ID(_destExtras));
		else setIntAt(20, 0);

		this.destExtras = _destExtras;
	}

	public QTPointer getDestinationContainerExtras() {
		return destExtras;
	}

	public void setFlagsIn(int flagsIn) {
		setIntAt(24, flagsIn);
	}

	public int getFlagsIn() {
		return getIntAt(24);
	}

	public void setFlagsOut(int flagsOut) {
		setIntAt(28, flagsOut);
	}

	public int getFlagsOut() {
		return getIntAt(28);
	}

	public String toString() {
		// Export and container types are shown as OSType text through QTUtils.fromOSType, not as
		// raw integers.
		return getClass().getName()
			+ "[version=" + getVersion()
			+ ",exportType=" + QTUtils.fromOSType(getExportType())
			+ ",destinationContainerType" + QTUtils.fromOSType(getDestinationContainerType())
			+ ",destinationContainerData" + getDestinationContainerData()
			+ ",desintationContainerExtras" + getDestinationContainerExtras()
			+ ",flagsIn" + getFlagsIn()
			+ ",flagsOut" + getFlagsOut()
			+ "]";
	}

}
