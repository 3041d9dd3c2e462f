package quicktime.std.movies;

/**
 * The <code>SearchResult</code> class is the interface for 
 * <code>TimeRecord</code> in use for search results.
  */
public final class SearchResult {

  /**
   * These fields are set only by the package constructor and have no setters, so a result never
   * changes once made.
   */
  private Track	 foundTrack = null;
  private int  	 time = 0;
  private int 	 offset = 0;

  /**
   *  Create a <code>SearchResult</code> object from its private data.
   */
  SearchResult(Track foundTrack, int time, int offset) {
    this.foundTrack = foundTrack;
    this.time = time;
    this.offset = offset;
  }


  // public Methods

  /**
   * Retrive the track that contains the data.
   */
  public Track getFoundTrack() {
    return foundTrack;
  }


  /**
   * Retrive the time within the <code>Track</code> that location
   * of the desired data.
   */
  public int getTime() {
    return time;
  }


  /**
   * Retrive the offset within the <code>Track</code> or <code>Media</code>
   * for the located data.
   */
  public int getOffset() {
    return offset;
  }
}
