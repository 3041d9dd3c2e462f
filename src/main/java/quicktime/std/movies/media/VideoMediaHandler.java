package quicktime.std.movies.media;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/**
* VideoMediaHandler is a media handler for video tracks. 
*/
public class VideoMediaHandler extends VisualMediaHandler implements QuickTimeLib
{
  
/**
Creates a VideoMediaHandler object from an existing C object.
*/
  
  protected VideoMediaHandler(int id, Object handle)
  {
    super(id, handle);

  }

/**
Gets video statistical data.
<br><b>Originated from</b> VideoMediaGetStatistics
*/

  public float getStatistics() 
  {
    // The native call returns a fixed-point value, which Fix2X turns into a float. For example,
    // 0x00018000 becomes 1.5.
    return QTUtils.Fix2X(VideoMediaGetStatistics(_ID()));
  }
  
/**
Resets video statistical data.
<br><b>Originated from</b> VideoMediaResetStatistics
@exception quicktime.std.StdQTException 
*/

  public void resetStatistics()  throws StdQTException
  {
    StdQTException.checkError(VideoMediaResetStatistics(_ID()));
  }

/**
Gets a media handler's stall count.
<br><b>Originated from</b> VideoMediaGetStallCount
@exception quicktime.std.StdQTException 
*/

  public int getStallCount()  throws StdQTException
  {
    // This one-element array is the out parameter. The native call stores the stall count in
    // element 0.
    int[] counter = {0};
    StdQTException.checkError(VideoMediaGetStallCount(_ID(), counter));
    return counter[0];
  }

  /********** Natives **********/
  
  static Class videoMediaHandlerClass;
  static Object linkage;

  // links the native methods of this class when it is loaded
  static
  {
   	// This runs once, when the class loads. The natives must be linked before any of the private
   	// native methods below are called.
   	new VideoMediaHandlerLinker().establish();
  }

	/**
	 * This turns a missing class into an Error, so the static initializer never has to handle a
	 * checked exception.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  
  private static native int VideoMediaGetStatistics(int mh);

  private static native int VideoMediaResetStatistics(int mh);

  private static native int VideoMediaGetStallCount(int mh, int[] counter);
}
