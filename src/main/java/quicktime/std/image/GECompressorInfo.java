package quicktime.std.image;

import quicktime.std.movies.AtomContainer;

/**
 * This class combines the information to a Graphics Export Component:
 * whether it can use a compressor component and if so an atom container
 * holding the info about the compressor to use.
 */
public class GECompressorInfo {
    
    public boolean canUseCompressor;
    public AtomContainer atomContainer;
    
    /**
     * Stores both values as given; the container reference is kept, not copied.
     */
    public GECompressorInfo(boolean canUseCompressor, AtomContainer atomContainer) {
        this.canUseCompressor = canUseCompressor;
        this.atomContainer = atomContainer;
        }
    }
