package quicktime.std.movies;

/**
 * Resource information of a movie: its resource ID, its resource name
 * and whether its data reference was changed.
 */
public final class MovieInfo {
  public int resID;
  public boolean dataRefWasChanged;
  public String resourceName;
  
  
  /**
   * Package-level setter that fills all three public fields in one call.
   */
  void setMovieInfo(int resID, boolean dataRefWasChanged, String resourceName) {
    this.resID = resID;
    this.dataRefWasChanged = dataRefWasChanged;
    this.resourceName = resourceName;
  }
}
