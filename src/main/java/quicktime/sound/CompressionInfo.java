/*
 * Wraps a 20-byte sound compression record and fills it through the native GetCompressionInfo
 * routine. get builds an empty record, passes its bytes to the native call together with the
 * narrowed arguments, and sends the returned status through SoundException.checkError before
 * handing the record back. The no-argument constructor stores the record size 20 in the first int,
 * so the record carries its own length. The 16-bit fields are read back as unsigned, except
 * compressionID, which keeps its sign.
 */
package quicktime.sound;

import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.SoundLib;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
  Represents a <code>CompressionInfo</code>
*/
public final class CompressionInfo extends QTByteObject implements SoundLib, InterfaceLib {
	/**
	 * Cached by CompressionInfoEstablisher so the class is resolved only once.
	 */
	static Class compressionInfoClass;
	public static final int kNativeSize = 20;
	static Object linkage;

	static {
		new CompressionInfoEstablisher().establish();
	}

	static Class loadClass(String name) {
		try {
		    return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
		    throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
  
  	public static CompressionInfo get(
			int compressionID,int format,int numChannels,int sampleSize) throws SoundException {
		CompressionInfo info = new CompressionInfo();
		SoundException.checkError(GetCompressionInfo((short)	compressionID,
															 				 format,
															 				 (short)	numChannels,
															 				 (short)	sampleSize,
															 				 info.getBytes()));
		return info;
	}
	
	public CompressionInfo() {
		super(kNativeSize);
		setRecordSize(kNativeSize);
	}
	
	public int getRecordSize() {
		return getIntAt(0);
	}
	
	public void setRecordSize(int recordSize) {
		setIntAt(0,recordSize);
	}
	
	public int getFormat() {
		return getIntAt(4);
	}
	
	public void setFormat(int format) {
		setIntAt(4,format);
	}
	
	public int getCompressionID() {
		// Sign-extended, so a stored 0xFFFF reads back as -1.
		return (int) getShortAt(8);
	}
	
	public void setCompressionID(int compressionID) {
		setShortAt(8,(short) compressionID);
	}
	
	public int getSamplesPerPacket() {
		// UShort2Int reads the short as unsigned, so 0xFFFF yields 65535 rather than -1.
		return QTUtils.UShort2Int(getShortAt(10));
	}
	
	public void setSamplesPerPacket(int samplesPerPacket) {
		// Only the low 16 bits are kept; 70000 is stored as 4464.
		setShortAt(10,(short) samplesPerPacket);
	}
	
	public int getBytesPerPacket() {
		return QTUtils.UShort2Int(getShortAt(12));
	}
	
	public void setBytesPerPacket(int bytesPerPacket) {
		setShortAt(12,(short) bytesPerPacket);
	}
	
	public int getBytesPerFrame() {
		return QTUtils.UShort2Int(getShortAt(14));
	}
	
	public void setBytesPerFrame(int bytesPerFrame) {
		setShortAt(14,(short) bytesPerFrame);
	}
	
	public int getBytesPerSample() {
		return QTUtils.UShort2Int(getShortAt(16));
	}
	
	public void setBytesPerSample(int bytesPerSample) {
		setShortAt(16,(short) bytesPerSample);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append("[recordSize=");
		sb.append(getRecordSize() );
		sb.append(",format=");
		// The format int is shown as its OSType text through QTUtils.fromOSType.
		sb.append(QTUtils.fromOSType(getFormat()));
		sb.append(",compressionID=");
		sb.append(getCompressionID() );
		sb.append(",samplesPerPacket=");
		sb.append(getSamplesPerPacket() );
		sb.append(",bytesPerPacket=");
		sb.append(getBytesPerPacket() );
		sb.append(",bytesPerFrame=");
		sb.append(getBytesPerFrame() );
		sb.append(",bytesPerSample=");
		sb.append(getBytesPerSample() );
		sb.append("]");
		return sb.toString();
	}
	
	private static native short GetCompressionInfo(short compressionID,int format,short numChannels,short sampleSize,byte[] info);
}
