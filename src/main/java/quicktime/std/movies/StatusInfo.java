package quicktime.std.movies;

/**
 * The <code>StatusInfo</code> class contains general information about
 * the status of an asynchronous operation.
  */
public final class StatusInfo {

// private Data   
  private Track problemTrack = null;
  private int err = 0;


// constructor
  /**
   *  Create a <code>StatusInfo</code> from its private data.
   */
  StatusInfo(int err,  Track problemTrack) {
    // The constructor takes err before the track, the reverse of the field order. Both are fixed
    // after construction.
    this.problemTrack = problemTrack;
    this.err = err;
  }


  // public Methods

  /**
   * Retrive the <code>Track</code> that has a status other than
   * <code>noErr</code>.
   */
  public Track getProblemTrack() {
    return problemTrack;
  }


  /**
   * Retrive the error.
   */
  public int getErr() {
    return err;
  }
}
