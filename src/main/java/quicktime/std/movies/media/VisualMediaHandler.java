package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsMode;
import quicktime.util.QTPointer;

/**
* VisualMediaHandler is a class that defines a media handler for
* visual tracks.
*/
public class VisualMediaHandler extends MediaHandler implements QuickTimeLib
{

/**
Creates VisualMediaHandler MediaHandler object from an existing C object.
*/
  protected VisualMediaHandler(int id, Object handle)
  {
    super(id, handle);
  }

/**
 Specifies the graphics mode for painting media images.
 <br><b>Originated from</b> MediaSetGraphicsMode
  @exception quicktime.std.StdQTException 
*/  

  public final void setGraphicsMode(GraphicsMode grMode) throws StdQTException
  {
    // The mode and its color go to the native call as separate arguments, with the color as an RGB
    // byte array.
    StdQTException.checkError(MediaSetGraphicsMode(_ID(), grMode.getGraphicsMode(), grMode.getColor().getRGBColor()));
  }

/**
 Gets the graphics mode for painting media images.
 <br><b>Originated from</b> MediaGetGraphicsMode
  @exception quicktime.std.StdQTException 
*/  

  public final GraphicsMode getGraphicsMode() throws StdQTException
  {
    //returns mode and color
    int[] mode = new int[1];
    // This holds three 16-bit RGB components, 3 * 2 = 6 bytes, which the native call fills.
    byte[] rgbColor = new byte[3*2];
    StdQTException.checkError(MediaGetGraphicsMode(_ID(), mode, rgbColor));
    // The same 6-byte length is passed so that fromArray reads the whole color back.
    return new GraphicsMode(mode[0], QDColor.fromArray(rgbColor, 3*2));
  }

/**
 Return whether the track's matrix and video mode draws the video media within the track's boundaries.
 <br><b>Originated from</b> MediaGetTrackOpaque
  @exception quicktime.std.StdQTException 
*/  

  public final boolean getTrackOpaque() throws StdQTException
  {
    // The native call writes one byte here. Any nonzero value means opaque.
    byte[] opaque = {0};
    StdQTException.checkError(MediaGetTrackOpaque(_ID(), opaque));
    return (opaque[0] != 0);
  }

/**
 Determines which sprite marker, if any, is at a specified point.
 <br><b>Originated from</b> MediaHitTestForTargetRefCon
  @exception quicktime.std.StdQTException 
*/  

  public final int hitTestForTargetRefCon(int targetRefCon, QDPoint where) throws StdQTException
  {
    int[] result = {0};
    // The point is packed into one int by getPoint. The int targetRefCon widens to the long that
    // the native declaration takes.
    StdQTException.checkError(MediaHitTestForTargetRefCon(_ID(), targetRefCon, where.getPoint(), result));
    return result[0];
  }

/**
 Determines whether a sprite marker has been hit.
 <br><b>Originated from</b> MediaHitTestTargetRefCon
  @exception quicktime.std.StdQTException 
*/  

  public final boolean hitTestTargetRefCon(int spriteID, int targetRefCon, QDPoint where) throws StdQTException
  {
    // The native call writes one byte here. Any nonzero value counts as a hit.
    byte[] hit = {0};
    StdQTException.checkError(MediaHitTestTargetRefCon(_ID(), spriteID, targetRefCon, where.getPoint(), hit));
    return (hit[0] != 0);
  }

/**
 Sets information for a specified media.
 <br><b>Originated from</b> MediaSetPublicInfo
  @exception quicktime.std.StdQTException 
*/  

  public void setPublicInfo(int pubInfoType, QTPointer info) throws StdQTException
  {
    // info is passed as its native ID together with its size in bytes. getSize is called on it, so
    // info must not be null.
    StdQTException.checkError(MediaSetPublicInfo(_ID(), pubInfoType, QTObject.ID(info), info.getSize()));
  }

/**
 Gets information from a media handler.
 <br><b>Originated from</b> MediaGetPublicInfo
  @exception quicktime.std.StdQTException 
*/  

  public QTPointer getPublicInfo(int pubInfoType) throws QTException
  {
    int[] size = {0};
    StdQTException.checkError(MediaGetPublicInfo(_ID(), pubInfoType, null, size));
    byte[] buffer = new byte[size[0]];
    StdQTException.checkError(MediaGetPublicInfo(_ID(), pubInfoType, buffer, size));
    return new QTPointer(buffer);
  }
  
  /********** Natives **********/
  
  static Class visualMediaHandlerClass;
  static Object linkage;

  // links the native methods of this class when it is loaded
  static
  {
   	// This runs once, when the class loads, and links the natives before any of the private native
   	// methods here can be called.
   	new VisualMediaHandlerLinker().establish();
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
  
  private static native int MediaSetGraphicsMode(int mh, int mode, byte[] rgbColor);

  private static native int MediaGetGraphicsMode(int mh, int[] mode, byte[] rgbColor);

  private static native int MediaGetTrackOpaque(int mh, byte[] opaque);

  /**
   * The Point parameter is carried as a single packed int.
   */
  private static native int MediaHitTestForTargetRefCon(int mh, long targetRefCon, int where, //Point 
  						     int[] result);

  private static native int MediaHitTestTargetRefCon(int mh, int spriteID, int targetRefCon, int where, //Point 
  							byte[] hit);

  private static native int MediaSetPublicInfo(int mh, int pubInfoType, int info, int size);

  private static native int MediaGetPublicInfo(int mh, int pubInfoType, byte[] buffer, int[] size);

}
