package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

/**
Text Media specialization of the Media class. Functionality of a text media object is provided by the TextMediaHandler class.
*/

public final class TextMedia extends Media {
/**
   Construct a Text Media.
   @param track The track that represents the time scalE
   @param timeScale The time scale for events to be sent by the new media
   @param targetRef The data reference that directs the stream
   
 */
  public TextMedia(Track track, int timeScale, DataRef targetRef) throws QTException {
    // The four characters are packed first-high, the same code TextDescription uses as its default
    // format.
    super(track, (('t') << 24) | (('e') << 16) | (('x') << 8) | ('t'), timeScale, targetRef);  // 'text'
  }

  /**
   Constructs a new text media.
   @param track A Track object that represents the time scale. 

   @param timeScale The time scale for events to be sent by the new media
   
 */
  public TextMedia(Track track, int timeScale) throws QTException {
    // The null data reference is passed through unchanged to Media.
    this(track, timeScale, null);
  }

  /**
   * Wraps an existing native media under the given track.
   */
  TextMedia(int ptr, Track parent) throws QTException {
    super(parent, ptr);
  }

  final SampleDescription makeDescription() throws QTException {
    // New descriptions use the default text format.
    return new TextDescription();
  }

  final MediaHandler makeHandler(int id, Object parent) throws StdQTException {
    return new TextMediaHandler(id, parent);
  }
  
/**
   Retrieves a new text media handler.
*/
  public TextMediaHandler getTextHandler() throws StdQTException {
    // Each call makes a new wrapper around the native handler.
    return new TextMediaHandler(getNativeMediaHandler(), this); 
  }

/**
*  Retrieves a text description (TextDescription).
* @param index The index of the text description, starting at 1.
*/
  public TextDescription getTextDescription(int index) throws QTException {
    // A fresh description is filled in by the native call. Indexes start at 1.
    TextDescription td = new TextDescription();
    getNativeSampleDescription(index, td);
    return td;
  }

}
