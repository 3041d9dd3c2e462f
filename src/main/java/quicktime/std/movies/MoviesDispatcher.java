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
 * Routes native movie and controller callbacks to Java objects. Each constructor picks one private
 * method as the callback target and fills only the fields that method reads; the other fields stay
 * null.
 */
final class MoviesDispatcher implements PrimitivesLib, InterfaceLib
{
  static Class movieDispatcherClass;
  static Object linkage;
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
  private boolean dontDoIdle;
  private ExecutingWiredAction wa;

  /**
   * Native methods are linked when the class loads, before any dispatcher can hand out a callback.
   */
  static
  {
    new MoviesDispatcherLinker().establish();
  }

  /**
   * Wraps a missing class as NoClassDefFoundError so the static linker can throw it without
   * declaring a checked exception.
   */
  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  MoviesDispatcher(Movie paramMovie, MovieProgress paramMovieProgress) {
    // The name and signature must match a method in this class exactly. Here "(ISSII)S" is
    // movieProgress(int, short, short, int, int) returning short, so renaming it or changing its
    // parameters breaks the closure.
    this.methodName = "movieProgress";
    this.methodSig = "(ISSII)S";
    this.procInfo = 64224;

    this.mp = paramMovieProgress;
    this.mov = paramMovie;
  }

  MoviesDispatcher(Movie paramMovie, MoviePrePreroll paramMoviePrePreroll) {
    this.methodName = "moviePrePrerollCompleteProc";
    this.methodSig = "(ISI)V";
    this.procInfo = 3776;

    this.mov = paramMovie;
    this.mppr = paramMoviePrePreroll;
  }

  MoviesDispatcher(Movie paramMovie, MovieDrawingComplete paramMovieDrawingComplete) {
    this.methodName = "movieDrawingCompleteProc";
    this.methodSig = "(II)S";
    this.procInfo = 992;

    this.mov = paramMovie;
    this.mdc = paramMovieDrawingComplete;
  }

  MoviesDispatcher(MovieController paramMovieController, ActionFilter paramActionFilter, boolean paramBoolean) {
    this.methodName = "mcFilterProc";
    this.methodSig = "(ISII)I";
    this.procInfo = 16080;

    this.movCont = paramMovieController;
    this.filter = paramActionFilter;
    // The flag is stored inverted: passing false makes mcFilterProc skip action 1.
    this.dontDoIdle = (!paramBoolean);
  }

  MoviesDispatcher(Movie paramMovie, ExecutingWiredAction paramExecutingWiredAction) {
    this.methodName = "executeWiredActions";
    this.methodSig = "(IIII)S";
    this.procInfo = 16352;

    this.mov = paramMovie;
    this.wa = paramExecutingWiredAction;
  }

  private short movieProgress(int paramInt1, short paramShort1, short paramShort2, int paramInt2, int paramInt3)
  {
    // The last-but-one argument is converted with Fix2X before it reaches the Java callback.
    int i = this.mp.execute(this.mov, paramShort1, paramShort2, QTUtils.Fix2X(paramInt2));
    return i != 0 ? (short)i : 0;
  }

  private void moviePrePrerollCompleteProc(int paramInt1, short paramShort, int paramInt2) {
    this.mppr.execute(this.mov, paramShort);
    // The closure is dropped after this callback runs, so the next ID() builds a new one.
    this.mMethodClosure = null;
  }

  private short movieDrawingCompleteProc(int paramInt1, int paramInt2) {
    return (short)this.mdc.execute(this.mov);
  }

  public short executeWiredActions(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    // The raw container value is wrapped in a new AtomContainer on every call.
    return this.wa.execute(this.mov, paramInt3, new AtomContainer(paramInt4, this, false));
  }

  /**
   * The filter is called only for the action codes listed here; any other code, and every
   * null-pointer case, returns 0 without calling it.
   */
  private int mcFilterProc(int paramInt1, short paramShort, int paramInt2, int paramInt3) {
    boolean bool;
    if ((paramShort == StdQTConstants.mcActionIdle) && (this.dontDoIdle))
    {
      bool = false;
    } else {
      switch (paramShort)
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
        bool = this.filter.execute(this.movCont, paramShort);
        break;
      case StdQTConstants.mcActionPlay:
      case StdQTConstants.mcActionPrerollAndPlay:
      case StdQTConstants5.mcActionAutoPlay:
      case StdQTConstants5.mcActionPauseToBuffer:
        bool = this.filter.execute(this.movCont, paramShort, QTUtils.Fix2X(paramInt2));
        break;
      case StdQTConstants.mcActionGoToTime:
      case StdQTConstants.mcActionSetSelectionBegin:
      case StdQTConstants.mcActionSetSelectionDuration:
      case StdQTConstants.mcActionGetSelectionBegin:
      case StdQTConstants.mcActionGetSelectionDuration:
        // From here on, paramInt2 is a pointer to the action's argument, and a zero pointer gives
        // false.
        if (paramInt2 != 0)
          bool = this.filter.execute(this.movCont, paramShort, new AFTimeRecord(paramInt2, this));
        else
          bool = false;
        break;
      case StdQTConstants.mcActionSetLooping:
      case StdQTConstants.mcActionSetLoopIsPalindrome:
      case StdQTConstants.mcActionSetKeysEnabled:
      case StdQTConstants.mcActionSetPlaySelection:
      case StdQTConstants.mcActionSetUseBadge:
      case StdQTConstants.mcActionSetPlayEveryFrame:
      case StdQTConstants.mcActionSetControllerKeysEnabled:
      case StdQTConstants.mcActionSetDragEnabled:
      case StdQTConstants.mcActionSetCursorSettingEnabled:
        bool = this.filter.execute(this.movCont, paramShort, paramInt2 != 0);
        break;
      case StdQTConstants.mcActionSetVolume:
      case StdQTConstants5.mcActionSetVolumeStep:
        bool = this.filter.execute(this.movCont, paramShort, QTUtils.ShortFix2X((short)paramInt2));

        break;
      case StdQTConstants.mcActionStep:
      case StdQTConstants.mcActionSetFlags:
      case StdQTConstants5.mcActionAppMessageReceived:
        bool = this.filter.execute(this.movCont, paramShort, paramInt2);
        break;
      // In/out cases copy the pointed-to value into a one-element array. The value is written back
      // only when the filter returns true, so changes made by a filter that returns false are
      // lost.
      case StdQTConstants.mcActionGetVolume:
        if (paramInt2 != 0) {
          float[] arrayOfFloat1 = { QTUtils.ShortFix2X(getShortFromPointer(paramInt2, 0)) };

          bool = this.filter.execute(this.movCont, paramShort, arrayOfFloat1);

          if (bool) setShortInPointer(paramInt2, 0, QTUtils.X2ShortFix(arrayOfFloat1[0]));
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetFlags:
      case StdQTConstants5.mcActionGetMovieID:
        if (paramInt2 != 0) {
          int[] arrayOfInt1 = { getIntFromPointer(paramInt2, 0) };

          bool = this.filter.execute(this.movCont, paramShort, arrayOfInt1);

          if (bool) setIntInPointer(paramInt2, 0, arrayOfInt1[0]);
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetPlayRate:
        if (paramInt2 != 0) {
          float[] arrayOfFloat2 = { QTUtils.Fix2X(getIntFromPointer(paramInt2, 0)) };

          bool = this.filter.execute(this.movCont, paramShort, arrayOfFloat2);

          if (bool) setIntInPointer(paramInt2, 0, QTUtils.X2Fix(arrayOfFloat2[0]));
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetDragEnabled:
      case StdQTConstants.mcActionGetCursorSettingEnabled:
      case StdQTConstants5.mcActionGetMovieActive:
        if (paramInt2 != 0) {
          boolean[] arrayOfBoolean = { getByteFromPointer(paramInt2, 0) != 0 };

          bool = this.filter.execute(this.movCont, paramShort, arrayOfBoolean);

          if (bool) setByteInPointer(paramInt2, 0, (byte)(arrayOfBoolean[0] ? 1 : 0));
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetKeysEnabled:
      case StdQTConstants.mcActionGetPlaySelection:
      case StdQTConstants.mcActionGetUseBadge:
      case StdQTConstants.mcActionGetPlayEveryFrame:
      case StdQTConstants.mcActionShowBalloon:
      case StdQTConstants.mcActionBadgeClick:
        if (paramInt2 != 0) {
          boolean[] arrayOfBoolean = { getByteFromPointer(paramInt2, 0) != 0 };

          bool = this.filter.execute(this.movCont, paramShort, arrayOfBoolean);

          if (bool) setByteInPointer(paramInt2, 0, (byte)(arrayOfBoolean[0] ? 1 : 0));
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetLooping:
      case StdQTConstants.mcActionGetLoopIsPalindrome:
        if (paramInt2 != 0) {
          boolean[] arrayOfBoolean = { getByteFromPointer(paramInt2, 0) != 0 };

          bool = this.filter.execute(this.movCont, paramShort, arrayOfBoolean);

          if (bool) setByteInPointer(paramInt2, 0, (byte)(arrayOfBoolean[0] ? 1 : 0));
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionSetGrowBoxBounds:
      case StdQTConstants.mcActionGetTimeSliderRect:
        if (paramInt2 != 0) {
          // The rect is copied straight into the QDRect's backing array. The filter overload takes
          // no action code.
          QDRect localQDRect = new QDRect();

          copyPointerToArray(paramInt2, 0, localQDRect.getRect(), 0, localQDRect.getRect().length);

          bool = this.filter.execute(this.movCont, localQDRect);
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionClickAndHoldPoint:
        // Point packed into one int: the low 16 bits are the first argument and the high 16 the
        // second. For example, 0x00200010 gives 16 and 32.
        bool = this.filter.execute(this.movCont, paramShort, new QDPoint(0xFFFF & paramInt2, paramInt2 >>> 16));

        break;
      case StdQTConstants.mcActionShowMessageString:
        if (paramInt2 != 0) {
          int[] arrayOfInt2 = new int[1];

          // Length-prefixed string: the first byte is the length, so length + 1 bytes are copied
          // into a new handle.
          PtrToHand(paramInt2, arrayOfInt2, (getByteFromPointer(paramInt2, 0) & 0xFF) + 1);

          AFStringHandle localAFStringHandle1 = new AFStringHandle(arrayOfInt2[0], null, true);

          bool = this.filter.execute(this.movCont, paramShort, localAFStringHandle1);
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionShowStatusString:
        if (paramInt2 != 0) {
          int[] arrayOfInt3 = new int[1];
          // The struct holds an int at offset 0 and a string pointer at offset 4. A zero string
          // pointer gives false.
          int n = getIntFromPointer(paramInt2, 4);

          if (n != 0) {
            int i1 = 0;

            while (getByteFromPointer(n, i1) != 0) i1++;

            // The scan stops at the zero byte, and i1 + 1 copies the terminator too.
            PtrToHand(n, arrayOfInt3, i1 + 1);

            AFStringHandle localAFStringHandle2 = new AFStringHandle(arrayOfInt3[0], null, false);

            bool = this.filter.execute(this.movCont, paramShort, getIntFromPointer(paramInt2, 0), localAFStringHandle2);
          }
          else
          {
            bool = false;
          }
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetNextURL:
      case StdQTConstants.mcActionLinkToURL:
        if (paramInt2 != 0) {
          AFStringHandle localAFStringHandle3 = new AFStringHandle(paramInt2, this, false);

          bool = this.filter.execute(this.movCont, paramShort, localAFStringHandle3);
        }
        else {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetExternalMovie:
        if (paramInt2 != 0)
          bool = this.filter.execute(this.movCont, paramShort, new QTGetExternalMovieRecord(paramInt2, this));
        else
          bool = false;
        break;
      case StdQTConstants.mcActionExecuteOneActionForQTEvent:
      case StdQTConstants.mcActionExecuteAllActionsForQTEvent:
        if (paramInt2 != 0)
          bool = this.filter.execute(this.movCont, paramShort, new ResolvedQTEventSpec(paramInt2, this));
        else
          bool = false;
        break;
      case StdQTConstants.mcActionPerformActionList:
        if (paramInt2 != 0) {
          // The container is at offset 0 and the atom at offset 4. A zero atom is passed as null.
          int k = getIntFromPointer(paramInt2, 4);
          Atom localAtom = k == 0 ? null : new Atom(k);

          bool = this.filter.execute(this.movCont, paramShort, new AtomContainer(getIntFromPointer(paramInt2, 0), this, false), localAtom);
        }
        else
        {
          bool = false;
        }
        break;
      case StdQTConstants.mcActionGetChapterTime:
        if (paramInt2 != 0) {
          // Offset 0 points to a length-prefixed string, and the time record starts at offset 4.
          int i = getIntFromPointer(paramInt2, 0);
          int j = getByteFromPointer(i, 0) & 0xFF;
          byte[] arrayOfByte = new byte[j];

          copyPointerToArray(i, 1, arrayOfByte, 0, j);

          bool = this.filter.execute(this.movCont, paramShort, new AFTimeRecord(paramInt2 + 4, this), new String(arrayOfByte));
        }
        else
        {
          bool = false;
        }
        break;
      default:
        bool = false;
      }
    }

    return bool ? 1 : 0;
  }

  /**
   * The closure is built lazily and reused until cleanupMethodClosure or a pre-preroll completion
   * clears it.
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

  private static native void copyPointerToArray(int paramInt1, int paramInt2, byte[] paramArrayOfByte, int paramInt3, int paramInt4);

  private static native int getIntFromPointer(int paramInt1, int paramInt2);

  private static native short getShortFromPointer(int paramInt1, int paramInt2);

  private static native byte getByteFromPointer(int paramInt1, int paramInt2);

  private static native void setByteInPointer(int paramInt1, int paramInt2, byte paramByte);

  private static native void setIntInPointer(int paramInt1, int paramInt2, int paramInt3);

  private static native void setShortInPointer(int paramInt1, int paramInt2, short paramShort);

  private static native short PtrToHand(int paramInt1, int[] paramArrayOfInt, int paramInt2);

  static class AFStringHandle extends StringHandle
  {
    private AFStringHandle(int paramInt, Object paramObject, boolean paramBoolean)
    {
      // The boolean selects 2 or 1 for the superclass's third argument.
      super(paramInt, paramObject, paramBoolean ? 2 : 1);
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

    int getClosure() {
      return this.closure;
    }
  }
}
