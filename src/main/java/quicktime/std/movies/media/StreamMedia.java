package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

/**
<p>
Stream Media specialization of the Media class. 
</p>
*/
public final class StreamMedia extends Media {
/**
   Constructs a stream media.
   @param track The track that represents the stream
   @param theScale The time scale for events to be sent by the new media
   @param targetRef The data reference that directs the stream
   
 */
  public StreamMedia(Track track, int theScale, DataRef targetRef) throws QTException {
    // The four characters are packed into one int, first character in the high byte.
    super(track, (('s') << 24) | (('t') << 16) | (('r') << 8) | ('m'), theScale, targetRef);  // 'strm'
  }

/**
   Constructs a stream media.
   
   @param track  The track that represents the stream
   @param theScale The time scale for events to be sent by the new media
   
 */
  public StreamMedia(Track track, int theScale) throws QTException {
    // The null data reference is passed through unchanged to Media.
    this(track, theScale, null);
  }

  /**
   * Wraps an existing native media under the given track.
   */
  StreamMedia(int ptr, Track parent) throws QTException {
    super(parent, ptr);
  }

  final SampleDescription makeDescription() throws QTException {
    // New descriptions use the default stream format.
    return new StreamDescription();
  }

  final MediaHandler makeHandler(int id, Object parent) throws StdQTException {
    return new StreamMediaHandler(id, parent);
  }
  
/**
 Retrieves a media handler, such as a MediaHandler object.
*/
  public StreamMediaHandler getStreamHandler() throws StdQTException {
    // Each call makes a new wrapper around the native handler.
    return new StreamMediaHandler(getNativeMediaHandler(), this); 
  }

/**
   Retrieves the description of the stream media .
   @param index The index of the description, starting at 1.
 */
 
  public StreamDescription getStreamDescription(int index) throws QTException {
    // A fresh description is filled in by the native call. Indexes start at 1.
    StreamDescription ss = new StreamDescription();
    getNativeSampleDescription(index, ss);
    return ss;
  }


}
