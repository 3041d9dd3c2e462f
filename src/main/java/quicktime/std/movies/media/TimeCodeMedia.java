package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.qtcomponents.TimeCodeDescription;
import quicktime.std.qtcomponents.TimeCoder;
import quicktime.std.StdQTConstants;

/**
 * Class for "tmcd"
 * This type represents a track with time code media.
 */
public final class TimeCodeMedia extends Media {
/** Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @param r data reference that points to the external data
  @throws QTException
*/
  public TimeCodeMedia(Track t, int timeScale, quicktime.std.movies.media.DataRef r) throws QTException {
    // Media type code for time code media.
    super(t, StdQTConstants.timeCodeMediaType, timeScale, r); // 'tmcd'
  }
/**
  Constructor
  @param t Track object
  @param timeScale Media time base unit per second, for durations
  @throws QTException
*/
  public TimeCodeMedia(Track t, int timeScale) throws QTException {
    // No data reference is given.
    this(t, timeScale, null);
  }
  TimeCodeMedia(int id, Track t) throws QTException {
    super(t, id);
  }

// Media: make SampleDescription and MediaHandler specific to this Media
  SampleDescription makeDescription() throws QTException {
    // Unlike the other media classes, the description is built without a format code.
    return new TimeCodeDescription();
  }

  MediaHandler makeHandler(int id, Object owner) throws StdQTException {
    // The handler is always a TimeCoder for this media; the id and owner arguments are not used.
    return TimeCoder.fromMedia(this);
  }
  /**
	 * Get TimeCoder 
	  @return TimeCoder for time-code calculations
	*/
  public TimeCoder getTimeCodeHandler() throws StdQTException {
      // Each call gets a TimeCoder through fromMedia.
      return TimeCoder.fromMedia(this);
  }
  /**
	 * Extracts all of the media characteristics from a media's sample description.
	  @param index sample description index
	  @return TimeCodeDescription instance
	  @throws QTException
	*/
  public TimeCodeDescription getTimeCodeDescription(int index) throws QTException {
    // A blank description is filled in by the native call for the given index.
    TimeCodeDescription desc = new TimeCodeDescription();
    getNativeSampleDescription(index, desc);
    return desc;
  }
}
