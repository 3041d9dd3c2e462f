package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
 * Tween media.
 */
public final class TweenMedia extends Media {
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @param r data reference that points to the media's data
  @throws QTException
*/
  public TweenMedia(Track t, int timeScale, quicktime.std.movies.media.DataRef r) throws QTException {
    // Media type code. The same code is used as the format of the sample description.
    super(t, StdQTConstants.tweenMediaType, timeScale, r); // 'twen'
  }
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @throws QTException
*/
  public TweenMedia(Track t, int timeScale) throws QTException {
    // No data reference is given.
    this(t, timeScale, null);
  }
  TweenMedia(int id, Track t) throws QTException {
    super(t, id);
  }

// Media: make SampleDescription and MediaHandler specific to this Media
  SampleDescription makeDescription() throws QTException {
    // Uses a plain SampleDescription, since no tween-specific description class is used.
    return new SampleDescription(StdQTConstants.tweenMediaType);
  }

  MediaHandler makeHandler(int id, Object owner) throws StdQTException {
    // Uses the generic MediaHandler rather than a specialised handler class.
    return new MediaHandler(id, owner);
  }

 }
