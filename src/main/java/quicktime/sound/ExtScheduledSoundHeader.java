/*
 * Builds a 106-byte native sound header in pointer memory that describes sample data held by
 * another QTPointerRef. The constructors first run common_init, which writes fixed bytes and the
 * header's own size. They then fill in the data pointer, channel count, rate, frame count, format,
 * sample size and compression, and in the longer form also start time and flags. setSampleData
 * stores the data's native address and byte size in the header and keeps the Java reference in
 * ref. The package-private constructor wraps existing memory by ID without running common_init.
 */
package quicktime.sound;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.InterfaceLib;
import quicktime.std.clocks.TimeRecord;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
  Represents a <code>ExtScheduledSoundHeader</code>
*/
public final class ExtScheduledSoundHeader extends QTPointerRef implements InterfaceLib {

  static Class extScheduledSoundHeaderClass;

  static Object linkage;
	/**
	 * Keeps the sample data reachable from Java while the header holds only its native address;
	 * stays null for headers wrapped by ID.
	 */
	private QTPointerRef ref;
	public static final int kNativeSize = 106;

  static {
    new ExtScheduledSoundHeaderEstablisher().establish();
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className); } 
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()); }
  }
	
	public ExtScheduledSoundHeader(QTPointerRef data,int numChannels,float sampleRate,int sampleSize,int format) throws QTException {
		// The frame count is bytes / channels / bytes per sample: 17640 bytes, 2 channels and
		// 16-bit samples give 17640 / 2 / 2 = 4410. A sampleSize below 8 or zero channels makes
		// the integer division throw ArithmeticException.
		this(data,numChannels,sampleRate,data.getSize() / numChannels / (sampleSize / 8),
				sampleSize,format,0,0);
	}

	public ExtScheduledSoundHeader(QTPointerRef data,int numChannels,float sampleRate,int numFrames,int sampleSize,int format,int compressionID, int packetSize) throws QTException {
		super(kNativeSize,true);
		common_init();
		
		setSampleData(data);
		setNumChannels(numChannels);
		setSampleRate(sampleRate);
		setNumFrames(numFrames);
		setFormat(format);
		setSampleSize(sampleSize);
		setCompressionID(compressionID);
		setPacketSize(packetSize);
	}

	public ExtScheduledSoundHeader(QTPointerRef data,int numChannels,float sampleRate,int numFrames,int sampleSize,int format,int compressionID, int packetSize,TimeRecord startTime, int extendedFlags) throws QTException {
		super(kNativeSize,true);
		common_init();
	
		setSampleData(data);
		setNumChannels(numChannels);
		setSampleRate(sampleRate);
		setNumFrames(numFrames);
		setFormat(format);
		setSampleSize(sampleSize);
		setCompressionID(compressionID);
		setPacketSize(packetSize);
		setStartTime(startTime);
		setExtendedFlags(extendedFlags);
	}
	
	private void common_init() {
		ref = null;
		// No setter touches these fixed values at offsets 20, 21, 66 and 94, so they must be
		// written here; the last one stores 106, the header length.
		setByteAt(20,(byte)0xfe);
		setByteAt(21,(byte)0x3c);
		setIntAt(0x42,4);
		setIntAt(kNativeSize - 12,kNativeSize);
	}

	ExtScheduledSoundHeader(int ID,Object owner) {
		super(ID,kNativeSize,owner);
	}
	
	public QTPointerRef getSampleData() {
		return ref;
	}
	
	public void setSampleData(QTPointerRef data) {
		ref = data;
		// The header stores the data's address at offset 0 and its byte size at offset 102, so
		// both change together with ref.
		setIntAt(0,QTObject.ID(data));
		setIntAt(kNativeSize - 4,data.getSize());
	}
	
	public int getNumChannels() {
		return getIntAt(4);
	}
	
	public void setNumChannels(int numChannels) {
		setIntAt(4,numChannels);
	}
	
	public float getSampleRate() {
		return QTUtils.UFix2X(getIntAt(8));
	}
	
	public void setSampleRate(float sampleRate) {
		setIntAt(8,QTUtils.X2UFix(sampleRate));
	}
	
	public int getNumFrames() {
		return getIntAt(22);
	}
	
	public void setNumFrames(int numFrames) {
		setIntAt(22,numFrames);
	}
	
	public int getFormat() {
		return getIntAt(40);
	}
	
	public void setFormat(int format) {
		setIntAt(40,format);
	}
	
	public void setSampleSize(int sampleSize) {
		setShortAt(62,(short) sampleSize);
	}
	
	public int getSampleSize() {
		// Read as signed, so sizes above 32767 come back negative.
		return getShortAt(62);
	}
	
	public int getCompressionID() {
		return getShortAt(56);
	}
	
	public void setCompressionID(int compressionID) {
		setShortAt(56,(short) compressionID);
	}
	
	public int getPacketSize() {
		return getShortAt(58);
	}
	
	public void setPacketSize(int packetSize) {
		setShortAt(58,(short) packetSize);
	}
	
	public TimeRecord getStartTime() throws QTException {
		// Reads the long at 78 and the int at 86 from the 16 bytes that setStartTime copies in.
		return new TimeRecord(getIntAt(86),getLongAt(78));
	}
	
	public void setStartTime(TimeRecord t) {
		// Copies 16 bytes straight from the TimeRecord's native memory into the header at offset
		// 78.
		BlockMove(QTObject.ID(t),_ID() + 78,16);
	}
	
	public int getExtendedFlags() {
		return getIntAt(98);
	}
	
	public void setExtendedFlags(int flags) {
		setIntAt(98,flags);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append("[");
		sb.append("data:");
		sb.append(ref);
		sb.append(",numChannels:");
		sb.append(getNumChannels() );
		sb.append(",sampleRate:");
		sb.append(getSampleRate() );
		sb.append(",sampleSize:");
		sb.append(getSampleSize() );
		sb.append(",sampleFormat:");
		sb.append(QTUtils.fromOSType(getFormat()));
		sb.append(",compressionID:");
		sb.append(getCompressionID() );
		sb.append("]");
		return sb.toString();
	}

	private static native void BlockMove(int src,int dest,int length);

}
