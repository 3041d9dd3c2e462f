package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
 * 3D media.
 * @see ThreeDMediaHandler
 */
public final class ThreeDMedia extends Media {
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @param r data reference that points to the 3D data
  @throws QTException
*/
  public ThreeDMedia(Track t, int timeScale, quicktime.std.movies.media.DataRef r) throws QTException {
    // Media type code. The same code is used as the data format in makeDescription and
    // getThreeDDescription.
    super(t, StdQTConstants.threeDMediaType, timeScale, r); // 'qd3d'
  }
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @throws QTException
*/
  public ThreeDMedia(Track t, int timeScale) throws QTException {
    // No data reference is given.
    this(t, timeScale, null);
  }
  /**
   * Package-private. Wraps an existing native media id for the given track.
   */
  ThreeDMedia(int id, Track t) throws QTException {
    super(t, id);
  }

// Media: make SampleDescription and MediaHandler specific to this Media
  SampleDescription makeDescription() throws QTException {
    return new ThreeDDescription(StdQTConstants.threeDMediaType);
  }

  MediaHandler makeHandler(int id, Object owner) throws StdQTException {
    return new ThreeDMediaHandler(id, owner);
  }
  /** Returns corresponding 3D MediaHandler */
  public ThreeDMediaHandler getThreeDHandler() throws StdQTException {
      // Each call returns a new handler object, with this media as its owner.
      return new ThreeDMediaHandler(getNativeMediaHandler(), this);
  }
  /** Extracts all of the media characteristics from a media's sample description.
	Its index is specified by index.
   */
  public ThreeDDescription getThreeDDescription(int index) throws QTException {
    // A blank description of this format is filled in by the native call for the given index.
    ThreeDDescription desc = new ThreeDDescription(StdQTConstants.threeDMediaType);
    getNativeSampleDescription(index, desc);
    return desc;
  }
    
}
