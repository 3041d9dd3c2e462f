/*
 * Carries a compressed frame's data size and its similarity value, with the similarity byte
 * widened to int once at construction, and offers read-only accessors for both.
 */
package quicktime.std.image;

import quicktime.util.QTUtils;

public final class CompressedFrameInfo {

    CompressedFrameInfo(int dataSize, byte similarity) {
        mDataSize = dataSize;
        mSimilarity = QTUtils.UByte2Int(similarity);
    }

    public int getDataSize() { return mDataSize; }
    public int getSimilarity() { return mSimilarity; }

    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getName());
        sb.append("["
            +"similarity="+mSimilarity
            +",dataSize="+mDataSize
            +"]");
        return sb.toString();
    }

    int mDataSize;
    int mSimilarity;
}
