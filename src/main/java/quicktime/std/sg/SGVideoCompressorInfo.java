package quicktime.std.sg;

import quicktime.std.image.Compressor;

/*  SGVideoCompressorInfo is a class used to hold both old and new-style descriptions
    of video compressors.  It can be considered an internal structure.
*/

public class SGVideoCompressorInfo
{
    public int mDepth;
    /**
     * Always 0 when built by this constructor; the compressor itself is held in theCompressor.
     */
    public int mCompressor;
    public int mSpatialQuality;
    public int mTemporalQuality;
    public int mKeyFrameRate;

    /**
     * Stored exactly as given; the constructor does not check for null.
     */
    public Compressor theCompressor;

    public SGVideoCompressorInfo(int depth,
                                 Compressor compressor,
                                 int spatialQuality,
                                 int temporalQuality,
                                 int keyFrameRate)
    {
       mDepth = depth;
       mCompressor = 0;     // unused
       mSpatialQuality = spatialQuality;
       mTemporalQuality = temporalQuality;
       mKeyFrameRate = keyFrameRate;

       theCompressor = compressor;
    }
}
