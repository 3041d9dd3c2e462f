/*
 * Turns native movie and movie-controller callbacks into calls on Java listener objects. Each
 * constructor picks one callback kind by storing a Java method name, a JNI-style type signature, a
 * procInfo value and the listener to call. ID() wraps those in a MoviesMethodClosure and returns
 * its closure value, so a call through that closure reaches the named private method. Those
 * methods convert native arguments (fixed-point numbers, raw pointers) into Java values, call the
 * listener, and for some controller actions write the listener's changes back through the pointer.
 * The static initializer binds the native pointer helpers before any of this runs.
 */
package quicktime.std.movies;

import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.MethodClosure;
import quicktime.jdirect.PrimitivesLib;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.clocks.TimeRecord;
import quicktime.util.QTUtils;
import quicktime.util.StringHandle;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTConstants4;
import quicktime.std.StdQTConstants5;

/**
 * Each instance serves one callback kind, fixed by the constructor that ran; a callback method
 * reads only the listener its own constructor stored.
 */
final class MoviesDispatcher implements PrimitivesLib, InterfaceLib
{
  /**
   * Set by MoviesDispatcherLinker the first time it resolves this class, and reused if linking
   * runs again.
   */
  static Class movieDispatcherClass;
  /**
   * Holds whatever QTNative.linkNativeMethods returned when this class was initialized.
   */
  static Object linkage;
  /**
   * Built lazily by ID(); dropped by cleanupMethodClosure() and after the pre-preroll callback.
   */
  private MoviesMethodClosure mMethodClosure;
  private String methodName;
  private String methodSig;
  private int procInfo;
  private Movie mov;
  private MovieProgress mp;
  private MoviePrePreroll mppr;
  private MovieDrawingComplete mdc;
  private MovieController movCont;
  private ActionFilter filter;
  /**
   * Stored as the inverse of the constructor's doIdle flag, so false for doIdle means idle actions
   * skip the filter.
   */
  private boolean dontDoIdle;
  private ExecutingWiredAction wa;

  /**
   * Runs once at class initialization, so the native helpers below are linked before any callback
   * can use them.
   */
  static
  {
    new MoviesDispatcherLinker().establish();
  }

  /**
   * Rethrows the checked ClassNotFoundException as an error, so it can escape the linker's
   * privileged run() method.
   */
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * The name and signature must match movieProgress exactly: "(ISSII)S" is int, short, short, int,
   * int returning short, in JNI notation.
   */
  MoviesDispatcher(Movie m, MovieProgress progress) {
    this.methodName = "movieProgress";
    this.methodSig = "(ISSII)S";
    this.procInfo = 64224;

    this.mp = progress;
    this.mov = m;
  }

  MoviesDispatcher(Movie m, MoviePrePreroll prePreroll) {
    this.methodName = "moviePrePrerollCompleteProc";
    this.methodSig = "(ISI)V";
    this.procInfo = 3776;

    this.mov = m;
    this.mppr = prePreroll;
  }

  MoviesDispatcher(Movie m, MovieDrawingComplete drawingComplete) {
    this.methodName = "movieDrawingCompleteProc";
    this.methodSig = "(II)S";
    this.procInfo = 992;

    this.mov = m;
    this.mdc = drawingComplete;
  }

  /**
   * The signature "(ISII)I" matches mcFilterProc's int, short, int, int parameters and int result.
   */
  MoviesDispatcher(MovieController mc, ActionFilter actionFilter, boolean doIdle) {
    this.methodName = "mcFilterProc";
    this.methodSig = "(ISII)I";
    this.procInfo = 16080;

    this.movCont = mc;
    this.filter = actionFilter;
    this.dontDoIdle = (!doIdle);
  }

  MoviesDispatcher(Movie m, ExecutingWiredAction wiredAction) {
    this.methodName = "executeWiredActions";
    this.methodSig = "(IIII)S";
    this.procInfo = 16352;

    this.mov = m;
    this.wa = wiredAction;
  }

  /**
   * percentDone arrives as 16.16 fixed point, so 0x00008000 reaches the listener as 0.5. The
   * listener's int result is truncated to a short.
   */
  private short movieProgress(int movie, short message, short whatOperation, int percentDone, int refCon)
  {
    int i = this.mp.execute(this.mov, message, whatOperation, QTUtils.Fix2X(percentDone));
    return i != 0 ? (short)i : 0;
  }

  /**
   * Clearing the closure after delivery means a later ID() call builds a new one.
   */
  private void moviePrePrerollCompleteProc(int movie, short err, int refCon) {
    this.mppr.execute(this.mov, err);
    this.mMethodClosure = null;
  }

  private short movieDrawingCompleteProc(int movie, int refCon) {
    return (short)this.mdc.execute(this.mov);
  }

  /**
   * The actions pointer is wrapped as an AtomContainer with this dispatcher as its second argument
   * and false as its third.
   */
  public short executeWiredActions(int movie, int refCon, int flags, int actions) {
    return this.wa.execute(this.mov, flags, new AtomContainer(actions, this, false));
  }

  /**
   * Returns 1 when the listener reports the action handled, and 0 otherwise. Actions not listed in
   * the switch, or pointer actions given a zero params, return 0 without calling the listener.
   */
  private int mcFilterProc(int mc, short action, int params, int refCon) {
    boolean handled;
    // This test comes before the switch, so a filter built with doIdle false never sees idle
    // actions.
    if ((action == StdQTConstants.mcActionIdle) && (this.dontDoIdle))
    {
      handled = false;
    } else {
      // Cases are grouped by how params must be read: as a value, as a packed point, or as a
      // pointer to the argument.
      switch (action)
      {
      case StdQTConstants.mcActionIdle:
      case StdQTConstants.mcActionDraw:
      case StdQTConstants.mcActionActivate:
      case StdQTConstants.mcActionDeactivate:
      case StdQTConstants.mcActionControllerSizeChanged:
      case StdQTConstants.mcActionMovieEdited:
      case StdQTConstants.mcActionSetColorTable:
      case StdQTConstants.mcActionForceTimeTableUpdate:
      case StdQTConstants4.mcActionMovieChanged:
      case StdQTConstants5.mcActionMovieFinished:
        handled = this.filter.execute(this.movCont, action);
        break;
      // For these actions params carries a 16.16 fixed-point rate, so 0x00010000 becomes 1.0.
      case StdQTConstants.mcActionPlay:
      case StdQTConstants.mcActionPrerollAndPlay:
      case StdQTConstants5.mcActionAutoPlay:
      case StdQTConstants5.mcActionPauseToBuffer:
        handled = this.filter.execute(this.movCont, action, QTUtils.Fix2X(params));
        break;
      case StdQTConstants.mcActionGoToTime:
      case StdQTConstants.mcActionSetSelectionBegin:
      case StdQTConstants.mcActionSetSelectionDuration:
      case StdQTConstants.mcActionGetSelectionBegin:
      case StdQTConstants.mcActionGetSelectionDuration:
        // From here on, params is a pointer to the action's argument, and a zero pointer gives
        // false.
        if (params != 0)
          handled = this.filter.execute(this.movCont, action, new AFTimeRecord(params, this));
        else
          handled = false;
        break;
      // Any nonzero params counts as true.
      case StdQTConstants.mcActionSetLooping:
      case StdQTConstants.mcActionSetLoopIsPalindrome:
      case StdQTConstants.mcActionSetKeysEnabled:
      case StdQTConstants.mcActionSetPlaySelection:
      case StdQTConstants.mcActionSetUseBadge:
      case StdQTConstants.mcActionSetPlayEveryFrame:
      case StdQTConstants.mcActionSetControllerKeysEnabled:
      case StdQTConstants.mcActionSetDragEnabled:
      case StdQTConstants.mcActionSetCursorSettingEnabled:
        handled = this.filter.execute(this.movCont, action, params != 0);
        break;
      // Only the low 16 bits are used, read as 8.8 fixed point, so 0x0100 becomes a volume of 1.0.
      case StdQTConstants.mcActionSetVolume:
      case StdQTConstants5.mcActionSetVolumeStep:
        handled = this.filter.execute(this.movCont, action, QTUtils.ShortFix2X((short)params));

        break;
      // params is handed to the listener unchanged.
      case StdQTConstants.mcActionStep:
      case StdQTConstants.mcActionSetFlags:
      case StdQTConstants5.mcActionAppMessageReceived:
        handled = this.filter.execute(this.movCont, action, params);
        break;
      // The short at params is passed in a one-element array that the listener may change. It is
      // written back only when the action is handled, so an unhandled action leaves native memory
      // as it was.
      case StdQTConstants.mcActionGetVolume:
        if (params != 0) {
          float[] level = { QTUtils.ShortFix2X(getShortFromPointer(params, 0)) };

          handled = this.filter.execute(this.movCont, action, level);

          if (handled) setShortInPointer(params, 0, QTUtils.X2ShortFix(level[0]));
        }
        else {
          handled = false;
        }
        break;
      // Same in/out pattern as the volume case, with a raw int at params.
      case StdQTConstants.mcActionGetFlags:
      case StdQTConstants5.mcActionGetMovieID:
        if (params != 0) {
          int[] value = { getIntFromPointer(params, 0) };

          handled = this.filter.execute(this.movCont, action, value);

          if (handled) setIntInPointer(params, 0, value[0]);
        }
        else {
          handled = false;
        }
        break;
      // The rate round-trips through 16.16 fixed point: 0x00010000 reads as 1.0, and a result of
      // 2.0 is stored back as 0x00020000.
      case StdQTConstants.mcActionGetPlayRate:
        if (params != 0) {
          float[] rate = { QTUtils.Fix2X(getIntFromPointer(params, 0)) };

          handled = this.filter.execute(this.movCont, action, rate);

          if (handled) setIntInPointer(params, 0, QTUtils.X2Fix(rate[0]));
        }
        else {
          handled = false;
        }
        break;
      // A nonzero byte reads as true, and the result is written back as 1 or 0 only when handled;
      // the next two groups follow the same pattern.
      case StdQTConstants.mcActionGetDragEnabled:
      case StdQTConstants.mcActionGetCursorSettingEnabled:
      case StdQTConstants5.mcActionGetMovieActive:
        if (params != 0) {
          boolean[] enabled = { getByteFromPointer(params, 0) != 0 };

          handled = this.filter.execute(this.movCont, action, enabled);

          if (handled) setByteInPointer(params, 0, (byte)(enabled[0] ? 1 : 0));
        }
        else {
          handled = false;
        }
        break;
      case StdQTConstants.mcActionGetKeysEnabled:
      case StdQTConstants.mcActionGetPlaySelection:
      case StdQTConstants.mcActionGetUseBadge:
      case StdQTConstants.mcActionGetPlayEveryFrame:
      case StdQTConstants.mcActionShowBalloon:
      case StdQTConstants.mcActionBadgeClick:
        if (params != 0) {
          boolean[] enabled = { getByteFromPointer(params, 0) != 0 };

          handled = this.filter.execute(this.movCont, action, enabled);

          if (handled) setByteInPointer(params, 0, (byte)(enabled[0] ? 1 : 0));
        }
        else {
          handled = false;
        }
        break;
      case StdQTConstants.mcActionGetLooping:
      case StdQTConstants.mcActionGetLoopIsPalindrome:
        if (params != 0) {
          boolean[] enabled = { getByteFromPointer(params, 0) != 0 };

          handled = this.filter.execute(this.movCont, action, enabled);

          if (handled) setByteInPointer(params, 0, (byte)(enabled[0] ? 1 : 0));
        }
        else {
          handled = false;
        }
        break;
      // The native rectangle bytes are copied into the array from rect.getRect(), sized by that
      // array's length. The listener gets no action code here, and any changes it makes are not
      // copied back.
      case StdQTConstants.mcActionSetGrowBoxBounds:
      case StdQTConstants.mcActionGetTimeSliderRect:
        if (params != 0) {
          QDRect rect = new QDRect();

          copyPointerToArray(params, 0, rect.getRect(), 0, rect.getRect().length);

          handled = this.filter.execute(this.movCont, rect);
        }
        else {
          handled = false;
        }
        break;
      // params packs two 16-bit values, low half first: 0x00200010 passes 16 and 32 to QDPoint.
      case StdQTConstants.mcActionClickAndHoldPoint:
        handled = this.filter.execute(this.movCont, action, new QDPoint(0xFFFF & params, params >>> 16));

        break;
      // The first byte at params is a length, as in a Pascal string, so PtrToHand copies length
      // plus one bytes: a first byte of 5 copies 6.
      case StdQTConstants.mcActionShowMessageString:
        if (params != 0) {
          int[] handle = new int[1];

          PtrToHand(params, handle, (getByteFromPointer(params, 0) & 0xFF) + 1);

          AFStringHandle message = new AFStringHandle(handle[0], null, true);

          handled = this.filter.execute(this.movCont, action, message);
        }
        else {
          handled = false;
        }
        break;
      // params points to an int at offset 0, passed through to the listener, and a string pointer
      // at offset 4. The string ends at a zero byte, so "abc" gives len 3.
      case StdQTConstants.mcActionShowStatusString:
        if (params != 0) {
          int[] handle = new int[1];
          int strPtr = getIntFromPointer(params, 4);

          if (strPtr != 0) {
            int len = 0;

            while (getByteFromPointer(strPtr, len) != 0) len++;

            // The scan stops at the zero byte, and len + 1 copies the terminator too.
            PtrToHand(strPtr, handle, len + 1);

            AFStringHandle status = new AFStringHandle(handle[0], null, false);

            handled = this.filter.execute(this.movCont, action, getIntFromPointer(params, 0), status);
          }
          else
          {
            handled = false;
          }
        }
        else {
          handled = false;
        }
        break;
      // The pointer in params is wrapped directly, with this dispatcher as owner, instead of being
      // copied into a new handle.
      case StdQTConstants.mcActionGetNextURL:
      case StdQTConstants.mcActionLinkToURL:
        if (params != 0) {
          AFStringHandle url = new AFStringHandle(params, this, false);

          handled = this.filter.execute(this.movCont, action, url);
        }
        else {
          handled = false;
        }
        break;
      case StdQTConstants.mcActionGetExternalMovie:
        if (params != 0)
          handled = this.filter.execute(this.movCont, action, new QTGetExternalMovieRecord(params, this));
        else
          handled = false;
        break;
      case StdQTConstants.mcActionExecuteOneActionForQTEvent:
      case StdQTConstants.mcActionExecuteAllActionsForQTEvent:
        if (params != 0)
          handled = this.filter.execute(this.movCont, action, new ResolvedQTEventSpec(params, this));
        else
          handled = false;
        break;
      // params holds an atom container pointer at offset 0 and an atom value at offset 4; a zero
      // atom is passed as null.
      case StdQTConstants.mcActionPerformActionList:
        if (params != 0) {
          int atomPtr = getIntFromPointer(params, 4);
          Atom atom = atomPtr == 0 ? null : new Atom(atomPtr);

          handled = this.filter.execute(this.movCont, action, new AtomContainer(getIntFromPointer(params, 0), this, false), atom);
        }
        else
        {
          handled = false;
        }
        break;
      // Offset 0 points to a length-prefixed string whose bytes after the length byte become the
      // Java String, decoded with the platform default charset. The time record starts at offset
      // 4.
      case StdQTConstants.mcActionGetChapterTime:
        if (params != 0) {
          int strPtr = getIntFromPointer(params, 0);
          int len = getByteFromPointer(strPtr, 0) & 0xFF;
          byte[] bytes = new byte[len];

          copyPointerToArray(strPtr, 1, bytes, 0, len);

          handled = this.filter.execute(this.movCont, action, new AFTimeRecord(params + 4, this), new String(bytes));
        }
        else
        {
          handled = false;
        }
        break;
      default:
        handled = false;
      }
    }

    return handled ? 1 : 0;
  }

  /**
   * Repeated calls return the same closure value until cleanupMethodClosure() or the pre-preroll
   * callback clears it.
   */
  int ID() {
    if (this.mMethodClosure == null) {
      this.mMethodClosure = new MoviesMethodClosure(this, this.methodName, this.methodSig, this.procInfo);
    }

    return this.mMethodClosure.getClosure();
  }

  void cleanupMethodClosure() {
    this.mMethodClosure = null;
  }

  /**
   * These helpers read and write at byte offsets from a raw native address.
   */
  private static native void copyPointerToArray(int ptr, int offset, byte[] dst, int dstOffset, int length);

  private static native int getIntFromPointer(int ptr, int offset);

  private static native short getShortFromPointer(int ptr, int offset);

  private static native byte getByteFromPointer(int ptr, int offset);

  private static native void setByteInPointer(int ptr, int offset, byte value);

  private static native void setIntInPointer(int ptr, int offset, int value);

  private static native void setShortInPointer(int ptr, int offset, short value);

  /**
   * Copies size bytes from src into a new handle, returned in dstHandle[0]; callers here ignore
   * the short result.
   */
  private static native short PtrToHand(int src, int[] dstHandle, int size);

  static class AFStringHandle extends StringHandle
  {
    private AFStringHandle(int ptr, Object owner, boolean pascal)
    {
      // A Pascal-style string passes 2 to StringHandle, and any other string passes 1.
      super(ptr, owner, pascal ? 2 : 1);
    }
  }

  static class AFTimeRecord extends TimeRecord {
    AFTimeRecord(int paramInt, Object paramObject) {
      super(paramInt, paramObject);
    }
  }

  static class MoviesMethodClosure extends MethodClosure {
    MoviesMethodClosure(Object paramObject, String paramString1, String paramString2, int paramInt) {
      super(paramObject, paramString1, paramString2, paramInt);
    }

    /**
     * Exposes the closure value held by MethodClosure, which ID() hands out.
     */
    int getClosure() {
      return this.closure;
    }
  }
}
