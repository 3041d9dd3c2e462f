/*
 * Holds one media sample: the timing, offset, size, count, description and flags kept by
 * SampleInfo, plus a handle to the sample's bytes.
 */
package quicktime.std.movies.media;

import quicktime.util.QTHandle;

public final class MediaSample extends SampleInfo {

    /**
     * Public and mutable; toString prints whatever handle it refers to at that moment.
     */
    public QTHandle data;
       
    /**
     * Package-private, so samples are built only inside this package; every argument except data
     * goes straight to SampleInfo.
     */
    MediaSample(int time,
                int duration,
                QTHandle data,
                int dataOffset, int dataSize, 
                int numberOfSamples, 
                SampleDescription description, 
                int descriptionIndex,
                int flags) 
    {
        super(time, duration, dataOffset, dataSize, numberOfSamples, description, descriptionIndex, flags);                
        this.data       = data;
    }
    
    public String toString() {
        return getClass().getName() + 
                "[time="+time+
                ",duration="+duration+
                ",offset="+offset+
                ",size="+size+
                ",numSamples="+numberOfSamples+
                ",flags="+flags+
                ",description="+description+
                ",descriptionIndex="+descriptionIndex+
                ",data="+data+
                "]";
    }
}
