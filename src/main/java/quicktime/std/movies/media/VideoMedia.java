package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
 * Video media.
 * @see VideoMediaHandler
 */
public final class VideoMedia extends Media {
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @param r data reference that points to the media's data
  @throws QTException
*/
  public VideoMedia(Track t, int timeScale, quicktime.std.movies.media.DataRef r) throws QTException {
    // Media type code for video media.
    super(t, StdQTConstants.videoMediaType, timeScale, r); // 'vide'
  }
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @throws QTException
*/
  public VideoMedia(Track t, int timeScale) throws QTException {
    // No data reference is given.
    this(t, timeScale, null);
  }
  /**
   * Package-private. Wraps an existing native media id for the given track.
   */
  VideoMedia(int id, Track t) throws QTException {
    super(t, id);
  }

// Media: make SampleDescription and MediaHandler specific to this Media
  SampleDescription makeDescription() throws QTException {
    // The image description is created with format 0.
    return new ImageDescription(0);
  }

  MediaHandler makeHandler(int id, Object owner) throws StdQTException {
    return new VideoMediaHandler(id, owner);
  }
  /**
	 * Get instance of VideoMediaHandler
	  @return VideoMediaHandler
	  @throws StdQTException
	*/
  public VideoMediaHandler getVideoHandler() throws StdQTException {
    // Each call returns a new handler object, with this media as its owner.
    return new VideoMediaHandler(getNativeMediaHandler(), this);
  }

public ImageDescription getImageDescription(int i) throws QTException {
    // A blank image description is filled in by the native call for index i.
    ImageDescription id = new ImageDescription(0);
    getNativeSampleDescription(i, id);
    return id;
  }

}
