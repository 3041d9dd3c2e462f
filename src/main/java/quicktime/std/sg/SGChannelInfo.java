package quicktime.std.sg;

/**
 * The sound input parameters of an SGSoundChannel.
 */
public final class SGChannelInfo {

	/**
	 * The sample size in bits.
	 */
	public final short sampleSize;

	/**
	 * The number of channels.
	 */
	public final short numChannels;

	/**
	 * The compression type, an OSType.
	 */
	public final int compressionType;

	SGChannelInfo(short sampleSize, short numChannels, int compressionType) {
		this.sampleSize = sampleSize;
		this.numChannels = numChannels;
		this.compressionType = compressionType;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[sampleSize=" + sampleSize + ",numChannels=" + numChannels + ",compressionType=" + compressionType + "]";
	}
}
