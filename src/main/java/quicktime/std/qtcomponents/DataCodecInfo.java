package quicktime.std.qtcomponents;

/**
 * The sizes of data compressed by a DataCodecCompressor.
 */
public final class DataCodecInfo {

	/**
	 * The number of source bytes compressed.
	 */
	public final int actualSrcSize;

	/**
	 * The size of the compressed data.
	 */
	public final int encodedSize;

	DataCodecInfo(int actualSrcSize, int encodedSize) {
		this.actualSrcSize = actualSrcSize;
		this.encodedSize = encodedSize;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[actualSrcSize=" + actualSrcSize + ",encodedSize=" + encodedSize + "]";
	}
}
