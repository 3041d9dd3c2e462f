/*
 * Packs one pushed sample into a 40-byte native block at fixed offsets: version, flags, sample
 * description ID, seed, 64-bit sample time and duration, data size and data ID. Setters write
 * straight into the block, and writing sample time or duration also sets flag bit 1 or 2. The
 * description and data objects are kept as fields, and their getters return those fields.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.std.movies.media.SampleDescription;
import quicktime.util.QTPointer;

/**
* (Client only) This struct is used to package all of the bits of information needed for a pushed sample into one contiguous struct.
*/
public final class PushDataParams extends QTPointer {

	/**
	 * 40 = four ints at 0 to 12, two longs at 16 and 24, then size and ID at 32 and 36.
	 */
	public final static int kNativeSize = 40;

	SampleDescription theSampleDescription = null;
	QTPointer theData = null;

	PushDataParams() throws QTException { super(kNativeSize, true);}


	public PushDataParams(
		int version,
		SampleDescription sampleDescription,
		int sampleDescriptionSeed,
		long sampleTime,
		long duration,
		QTPointer dataPtr) throws QTException {

		super(kNativeSize,true);
		setVersion(version);
		setSampleDescription( sampleDescription);
		setSampleDescSeed( sampleDescriptionSeed);
		setSampleTime( sampleTime);
		setDuration( duration);
		setDataPtr( dataPtr);
	}

	/**
	 * The description and data fields stay null here, so their getters return null even if the
	 * bytes hold IDs.
	 */
	PushDataParams(byte[] b) throws QTException {
		super(b);
	}

	public PushDataParams(int version,
								  SampleDescription sampleDescription,
								  int sampleDescriptionSeed,
								  QTPointer dataPtr) throws QTException {
		// Passing 0 for time and duration still sets flag bits 1 and 2 through their setters, so
		// setFlags(0) clears them and flags end at 0.
		this(version, sampleDescription, sampleDescriptionSeed, 0, 0, dataPtr);
		setFlags(0);
	}

	public void setVersion(int version) {
		setIntAt(0, version);
	}

	public int getVersion() {
		return getIntAt(0);
	}

	public void setFlags(int flags) {
		setIntAt(4, flags);
	}

	public int getFlags() {
		return getIntAt(4);
	}

	public void setSampleDescription(SampleDescription theSampleDescription) {
		this.theSampleDescription = theSampleDescription;
		setIntAt(8, QTObject.ID(theSampleDescription));
	}

	public SampleDescription getSampleDescription() {
		return theSampleDescription;
	}

	public void setSampleDescSeed(int sampleDescriptionSeed) {
		setIntAt(12, sampleDescriptionSeed);
	}

	public int getSampleDescSeed() {
		return getIntAt(12);
	}

	public void setSampleTime(long sampleTime) {
		setLongAt(16, sampleTime);
		// The sample-time bit is set in the flags after every sample time write.
		setFlags(getFlags() | 1);
	}

	public long getSampleTime() {
		return getLongAt(16);
	}

	public void setDuration(long duration) {
		setLongAt(24, duration);
		// The duration bit is set in the flags after every duration write.
		setFlags(getFlags() | 2);
	}

	public long getDuration() {
		return getLongAt(24);
	}

	public void setDataPtr(QTPointer theData) {
		this.theData = theData;
		// A null pointer fails at getSize before either write.
		setIntAt(32, theData.getSize());
		setIntAt(36, QTObject.ID(theData));
	}

	public QTPointer getDataPtr() {
		return theData;
	}

	public String toString(){
		return
			getClass().getName() +
				"[version=" + getVersion() +
				",flags=" + getFlags() +
				",sampleDescription=" + getSampleDescription() +
				",sampleDescriptionSeed=" + getSampleDescSeed() +
				",sampleTime=" + getSampleTime() +
				",duration=" + getDuration() +
				",dataPtr=" + getDataPtr() +
				"]";
	}
}
