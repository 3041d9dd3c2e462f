/*
 * Wraps the native time-code media handler that belongs to a TimeCodeMedia and exposes its
 * conversions, source references, flags and display options. Loading the class runs a privileged
 * action that links the native methods. fromMedia then asks the native layer for the handler's id
 * and hands it to the private constructor. Each instance method passes that id from _ID(), along
 * with the byte images of TimeCodeDef, TimeCodeTime or TCTextOptions, to a native call. It turns a
 * nonzero result into a StdQTException through checkError and reads results back from output
 * arrays that the native call fills.
 */
package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.TimeCodeMedia;
import quicktime.std.movies.media.UserData;
import quicktime.std.movies.media.VisualMediaHandler;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;

public final class TimeCoder extends VisualMediaHandler implements QuickTimeLib {
    /**
     * Caches the Class object that the linkage action resolves, so a later run reuses it instead
     * of loading the class by name again.
     */
    static Class timeCoderClass;

    /**
     * Runs at class initialisation inside doPrivileged, so the natives are linked with this code's
     * own permissions before any native method of the class is called; the field is not read
     * anywhere else in the class.
     */
    static private Object linkage = AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run(){
                Class tClass;
                if (timeCoderClass == null) {
                    tClass = loadClass("quicktime.std.qtcomponents.TimeCoder");
                    timeCoderClass = tClass;
                } else {
                    tClass = timeCoderClass;
                }
                return QTNative.linkNativeMethods(tClass);
            }
        }
    );
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, because the static
     * initialiser cannot throw the checked ClassNotFoundException.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  public static TimeCoder fromMedia(TimeCodeMedia mH) throws StdQTException
  {
    // GetMediaHandler reports failure through the movies error state rather than through its
    // return value, so that error is read and checked right after the call, before the id is used.
    int id = GetMediaHandler(QTObject.ID(mH));
    StdQTException.checkError(GetMoviesError());
    // The media object is passed on as the container of the new handler.
    return new TimeCoder(id, mH);
  }

  private TimeCoder(int componentId, Object container)
  {
    super(componentId, container);
  }

public TimeCodeInfo getCurrent() throws QTException {
return QTHandle.fromTimeCoderCurrent(this);
}

public TimeCodeInfo getAtTime(int mediaTime) throws QTException {
return QTHandle.fromTimeCoderTime(this, mediaTime);
}

public String timeCodeToString(TimeCodeDef tcDef, TimeCodeTime timeCode)
		throws StdQTException {
	// Output buffer for a length-prefixed string: byte 0 holds the length and the text follows, so
	// 256 bytes cover the largest length one byte can give.
	byte[] s = new byte[256];
	StdQTException.checkError(TCTimeCodeToString(_ID(), // theTC 
			tcDef.getBytes(), // tcdef 
			timeCode.getBytes(), // timeCode 
			s)); // text
	// Skips the length byte and takes exactly s[0] bytes; for example, a length byte of 11 yields
	// the characters at indexes 1 through 11.
	return new String(s, 1, s[0]);
}

public String timeCodeToString(TimeCodeDef tcDef, int frameNumber)
		throws StdQTException {
	byte[] s = new byte[256];
	// The native overload takes the frame number by reference, so it is wrapped in a one-element
	// array.
	int[] fn = new int[] { frameNumber };
	StdQTException.checkError(TCTimeCodeToString(_ID(), // theTC 
			tcDef.getBytes(), // tcdef 
			fn, // frameNumber 
			s)); // text
	return new String(s, 1, s[0]);
}

public int toFrameNumber(TimeCodeTime timeCode, TimeCodeDef def)
		throws StdQTException {
	// Single-element output array that the native call fills with the frame number.
	int[] fn = new int[1];
	StdQTException.checkError(TCTimeCodeToFrameNumber(_ID(), // theTC 
			def.getBytes(), // tcdef 
			timeCode.getBytes(), // timeCode 
			fn)); // frameNumber
	return fn[0];
}

public TimeCodeTime toTimeCode(int frameNumber, TimeCodeDef def)
		throws StdQTException {
	// The native call writes its result into the byte image of this fresh TimeCodeTime, which is
	// then returned.
	TimeCodeTime tct = new TimeCodeTime();
	StdQTException.checkError(TCFrameNumberToTimeCode(_ID(), // theTC 
			frameNumber, // frameNumber 
			def.getBytes(), // tcdef 
			tct.getBytes())); // timeCode
	return tct;
}

public QTHandle getSourceRef(TimeCodeDescription tcDesc) throws QTException {
return QTHandle.fromTimeCoderSource(this, tcDesc);
}

public UserData getUserDataSourceRef(TimeCodeDescription tcDesc) throws QTException {
return UserData.fromTimeCoderSource(this, tcDesc);
}

public void setSourceRef(TimeCodeDescription tcDesc, QTHandleRef ref)
		throws StdQTException {
	StdQTException.checkError(TCSetSourceRef(_ID(), // theTC 
			QTObject.ID(tcDesc), // tcDesc
			QTObject.ID(ref))); // sourceRef	
}

/**
 * Uses the same native call as setSourceRef; only the source object differs, here the id of a
 * UserData.
 */
public void setUserDataSourceRef(TimeCodeDescription tcDesc, UserData ud)
		throws StdQTException {
	StdQTException.checkError(TCSetSourceRef(_ID(), // theTC 
			QTObject.ID(tcDesc), // tcDesc
			QTObject.ID(ud))); // sourceRef	
}

public void setFlags(int flags, int flagsMask) throws StdQTException {
	StdQTException.checkError(TCSetTimeCodeFlags(_ID(), // theTC 
			flags, // the flags
			flagsMask)); // valid bits mask
}

public int getFlags() throws StdQTException {
	// Output array that the native call fills with the current flag bits.
	int[] q = new int[1];
	StdQTException.checkError(TCGetTimeCodeFlags(_ID(), // theTC 
			q)); // the flags
	return q[0];
}

public void setDisplayOptions(TCTextOptions tcDisplayOptions)
		throws StdQTException {
	StdQTException.checkError(TCSetDisplayOptions(_ID(), // theTC 
			tcDisplayOptions.getBytes())); // tcDisplayOptions
}

public TCTextOptions getDisplayOptions() throws StdQTException {
	// Filled in place through its byte image by the native call and then returned.
	TCTextOptions tct = new TCTextOptions();
	StdQTException.checkError(TCGetDisplayOptions(_ID(), // theTC 
			tct.getBytes())); // tcDisplayOptions
	return tct;
}



/**
 * Each native returns an error code that callers pass to checkError; the mediaHandler argument is
 * always the component id from _ID().
 */
private static native int TCGetDisplayOptions(int mediaHandler,
		byte[] tcDisplayOptions);

private static native int TCGetTimeCodeFlags(int mediaHandler, int[] flags);

private static native int TCSetDisplayOptions(int mediaHandler,
		byte[] tcDisplayOptions);

private static native int TCSetSourceRef(int mediaHandler, int tcdref,
		int sourceRef);

private static native int TCSetTimeCodeFlags(int mediaHandler, int flags,
		int flagsMask);

private static native int TCTimeCodeToString(int mediaHandler, byte[] tcdef,
		byte[] tcrec, byte[] text);

/**
 * Overload that takes a frame number instead of a time-code record; the first timeCodeToString
 * selects the other overload by passing a byte array.
 */
private static native int TCTimeCodeToString(int mediaHandler, byte[] tcdef,
		int[] frameNum, byte[] text);

private static native int TCTimeCodeToFrameNumber(int mediaHandler,
		byte[] tcdef, byte[] tcrec, int[] frameNumber);

private static native int TCFrameNumberToTimeCode(int mediaHandler,
		int frameNumber, byte[] tcdef, byte[] tcrec);

private static native int GetMediaHandler(int media);

private static native short GetMoviesError();
}
