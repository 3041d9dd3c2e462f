package quicktime.std.qtcomponents;

import quicktime.util.QTHandleRef;

/**
 * A frame compressed by an SCSequence: the compressed data, its size and how similar it is to the previous frame.
 */
public final class SCInfo {

	/**
	 * The compressed data.
	 */
	public final QTHandleRef data;

	/**
	 * The size of the compressed data.
	 */
	public final int dataSize;

	/**
	 * The similarity to the previous frame.
	 */
	public final short similarity;

	public SCInfo(QTHandleRef data, int dataSize, short similarity) {
		this.data = data;
		this.dataSize = dataSize;
		this.similarity = similarity;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[data=" + data + ",dataSize=" + dataSize + ",similarity=" + similarity + "]";
	}
}
