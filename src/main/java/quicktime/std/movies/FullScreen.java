package quicktime.std.movies;

import java.awt.Dimension;

import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.GDevice;
import quicktime.qd.QDDimension;
import quicktime.std.StdQTException;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import java.security.AccessController;

/**
 * Class to encapsulate running in FullScreen mode.
 * <p>
 * Call begin or beginFullScreen to go to full screen mode and
 * end or endFullScreen to leave it again.
 * <p>
 * @see QTSession#canDoFullScreen
 */
public final class FullScreen implements QuickTimeLib {
  static Class classFullScreen;
  private static Object linkage;

  /**
   * 0 means no full screen state is pending. Every begin and size query stores the native restore
   * state here, and end undoes it.
   */
  private int restoreState = 0; // The state we have to end with

  // links the native methods of this class
  static {
    new PrivelegedAction().establish();
  }

  static Object setLinkage(Object linkage) {
    FullScreen.linkage = linkage;
    return linkage;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Make a new FullScreen object.
   * @throws SecurityException if full screen mode is not allowed
   */
  public FullScreen() {
    // Construction fails outright when the session does not allow full screen.
    if ( !QTSession.canDoFullScreen() )
      throw new SecurityException ( "FullScreenWindow not allowed" );
  }


/** Get a Display Size For a GDevice
 * <br>Use the main display and all its settings.
 * @return a Dimension
 */
public java.awt.Dimension getMainScreenSize() throws StdQTException {
  QDDimension d = getSizeOfMainScreen();
  return new java.awt.Dimension(d.getWidth(), d.getHeight());
}

/** Get a Display Size For a GDevice
 * <br>Use the main display and all its settings.
 * @return a QDDimension
 */
public QDDimension getSizeOfMainScreen() throws StdQTException {
  // End any earlier full screen first; the next call overwrites restoreState, so the earlier state
  // could otherwise never be restored.
  end();
  int[] s = new int[1];
  short[] width = new short[1];
  short[] height = new short[1];
  // Width and height are passed in and then read back, because the native call writes the actual
  // size into them.
  width[0] = height[0] = 0;
  // A device of 0 selects the main screen, as this method's doc says.
  StdQTException.checkError(BeginFullScreen(s, 0, width, height, 0, 0, 8));
    // Even a size query enters a state that must be undone, so it is recorded here and end must
    // still be called.
    restoreState = s[0];
  return new QDDimension(width[0], height[0]);
}

/** Get a Display Size For a GDevice
 * <br>Uses the preferred settings of the display.
 * @param device the device to query
 * @return a Dimension
 */
public java.awt.Dimension getScreenSize(GDevice device) throws StdQTException {
  QDDimension d = getSizeOfScreen(device);
  return new java.awt.Dimension(d.getWidth(), d.getHeight());
}

/** Get a Display Size For a GDevice
 * <br>Uses the preferred settings of the display.
 * @param device the device to query
 * @return a QDDimension
 */
public QDDimension getSizeOfScreen(GDevice device) throws StdQTException {
  end();
  int[] s = new int[1];
  short[] width = new short[1];
  short[] height = new short[1];
  width[0] = height[0] = 0;
  // Same as the main screen query, but with the given device.
  StdQTException.checkError(BeginFullScreen(s, QTObject.ID(device), width, height, 0, 0, 8));
    restoreState = s[0];
  return new QDDimension(width[0], height[0]);
}

/** Find out the size we will get.
 * @param device the device to query
 * @param widthIn the width you want
 * @param heightIn the height you want
 * @return the height and width we will get
 */
public java.awt.Dimension preflightSize(GDevice device, int widthIn, int heightIn) throws StdQTException {
  QDDimension d = getPreflightSize(device, widthIn, heightIn);
  return new java.awt.Dimension(d.getWidth(), d.getHeight());
}

/** Find out the size we will get.
 * @param device the device to query
 * @param widthIn the width you want
 * @param heightIn the height you want
 * @return the height and width we will get
 */
public QDDimension getPreflightSize(GDevice device, int widthIn, int heightIn) throws StdQTException {
  end();
  int[] s = new int[1];
  short[] width = new short[1];
  short[] height = new short[1];
  // Casting to short keeps only the low 16 bits; a request of 40000 becomes -25536.
  width[0] = (short) widthIn;
  height[0] = (short) heightIn;
  StdQTException.checkError(BeginFullScreen(s, QTObject.ID(device), width, height, 0, 0, 8));
    restoreState = s[0];
  return new QDDimension(width[0], height[0]);
}

/** Go to full screen on the main screen.
 * @throws StdQTException
 * @return actual size window that qt is going into
 * @see #end
 */
public java.awt.Dimension begin(int flags) throws StdQTException {
  QDDimension d = beginFullScreen(flags);
  return new java.awt.Dimension(d.getWidth(), d.getHeight());
}

/** Go to full screen on the main screen.
 * @throws StdQTException
 * @return actual size window that qt is going into
 * @see #end
 */
public QDDimension beginFullScreen(int flags) throws StdQTException {
  end();
  int[] s = new int[1];
  short[] width = new short[1];
  short[] height = new short[1];
  width[0] = height[0] = 0;
  // Device 0 selects the main screen; the caller's flags are passed through unchanged.
  StdQTException.checkError(BeginFullScreen(s,  0, width, height, 0, 0, flags));
  restoreState = s[0];
  return new QDDimension(width[0], height[0]);
}

/** Go to full screen.
 * End must be called to release this reference
 * @see #end
 */
public java.awt.Dimension begin(GDevice device, int width, int height, int flags) throws StdQTException {
  QDDimension d = beginFullScreen(device, width, height, flags);
  return new java.awt.Dimension(d.getWidth(), d.getHeight());
}

/** Go to full screen.
 * <br>The actual size of the new screen will be returned.
 * End must be called to release this reference
 * @param device the device to go full screen in to
 * @param width the width you want
 * @param height the height you want
 * @param flags the full screen flags
 * @throws StdQTException if there is a failure
 * @see #end
 */
public QDDimension beginFullScreen(GDevice device, int width, int height, int flags) throws StdQTException {
  end();
  int[] s = new int[1];
  short[] width2 = new short[1];
  short[] height2 = new short[1];
  // The same 16-bit truncation applies as in getPreflightSize.
  width2[0] = (short) width;
  height2[0] = (short) height;
  StdQTException.checkError(BeginFullScreen(s, QTObject.ID(device), width2, height2, 0, 0, flags));
  restoreState = s[0];
  return new QDDimension(width2[0], height2[0]);
}

/**
 * Turn off FullScreen usage
 * @see #begin
 */
public void endFullScreen() throws StdQTException {
  end();
}

/**
 * Turn off FullScreen usage
 * @see #begin
 */
public void end() throws StdQTException {
  // The native end is skipped when nothing is pending, so calling end twice, or before any begin,
  // does nothing.
  if (restoreState != 0) {
    StdQTException.checkError(EndFullScreen(restoreState, 0));
  }
  // Only reached when EndFullScreen succeeded. On an error the state is kept, so a later end tries
  // again.
  restoreState = 0;
}

/**
 * clean up
 */
protected void finalize() throws Throwable {
  // Restores the screen if the caller never called end.
  end();
  super.finalize();
}

  /**
   * restoreState is an out-parameter receiving the state that EndFullScreen later needs.
   */
  private static native short BeginFullScreen(int[] restoreState, int gdh, short[] width, short[] height, int filter, int refcon, int flags);

  private static native short EndFullScreen(int restoreState, int reserved);

    static class NativeLinker implements PrivilegedAction {
        private final PrivelegedAction privelegedAction;

     NativeLinker(PrivelegedAction privelegedAction){
        this.privelegedAction = privelegedAction;
      }

     public Object run() {
    	// Looks up the class only on first use and caches it in classFullScreen.
    	Class clazz = FullScreen.classFullScreen==null?(FullScreen.classFullScreen=FullScreen.classForName("quicktime.std.movies.FullScreen")):FullScreen.classFullScreen;
        // The returned linkage object is what setLinkage keeps.
        return QTNative.linkNativeMethods(clazz);
      }
    }

    static class PrivelegedAction {
      // links the native methods of FullScreen with elevated privileges
      void establish() {
        // Stores the linkage returned by the privileged action.
        FullScreen.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
      }
    }
}
