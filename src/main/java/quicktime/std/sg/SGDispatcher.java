/*
 * Bridges native sequence grabber data callbacks to a Java SGDataProc. ID lazily builds a method
 * closure bound to callbackProc. Each callback looks up the calling component's subtype, wraps the
 * component in the matching channel class under the stored SequenceGrabber, and hands the data to
 * the SGDataProc. cleanup drops the closure so the next ID call builds a fresh one.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.MethodClosure;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.comp.ComponentDescription;
import quicktime.util.QTHandleRef;
import quicktime.util.QTPointerRef;
import quicktime.std.StdQTConstants;

/**
 * Dispatches sequence grabber data callbacks to an SGDataProc through a method closure.
 * 
 */

final class SGDispatcher implements PrimitivesLib, QuickTimeLib
{


static class SGHdl extends QTHandleRef
{
    SGHdl(int handle)
    {
        super(handle, null, false);
    }
}


static class SGPtr extends QTPointerRef
{
    SGPtr(int i, int j, Object obj)
    {
        super(i, j, obj);
    }
}

static class SGMethodClosure extends MethodClosure {
	SGMethodClosure (Object o, String m, String s, int i) {
		super (o, m, s, i);
	}
	int getClosure () {
		return closure;
	}
}


/**
 * Creates an SGDataProcDispatcher object with a callback to your SGDataProc.
 */
SGDispatcher(SequenceGrabber seq, SGDataProc cb)
{
	this.cb = cb;
	sg = seq;
}


private short callbackProc (int c, int h, int i, int r, int a, int d, short cbRef, int unused)
{
    ComponentDescription cd = new ComponentDescription();
    // A negative result from the component lookup is returned unchanged, and the SGDataProc is not
    // called.
    short cdR = GetComponentInfo (c, cd.getBytes (), 0, 0, 0);
	if (cdR < 0)
		return cdR;

	try {
		// Only sound, video, music and text subtypes are handled; any other returns
		// badComponentType without calling the SGDataProc.
		int cdType = cd.getSubType();
		SGChannel channel;

		if (cdType == StdQTConstants.soundMediaType) // 'soun'
			channel = new SGSoundChannel (c, sg);
		else if (cdType == StdQTConstants.videoMediaType) // 'vide'
			channel = new SGVideoChannel (c, sg);
		else if (cdType == StdQTConstants.musicMediaType) // 'musi'
			channel = new SGMusicChannel (c, sg);
		else if (cdType == StdQTConstants.textMediaType) // 'text'
			channel = new SGTextChannel (c, sg);
		else return badComponentType;

		// The data is wrapped as a pointer reference over h and i, owned by this dispatcher.
		SGPtr memPtr = new SGPtr (h, i, this);
		// When r is nonzero, the int it points to is passed to the SGDataProc and the callback's
		// result is written back there. A zero r passes 0, and nothing is written.
		int seqgRet = cb.execute (channel, memPtr, (r == 0 ? 0 : getIntFromPointer (r, 0)), a, d, cbRef);
		if (r != 0)
			setIntInPointer (r, 0, seqgRet);

	} catch (QTException qe) {
		// A QTException from channel creation or from the callback is returned as its error code,
		// cast to short.
		return (short) qe.errorCode ();
	}

	return 0;
}


private SGDataProc cb;
private SequenceGrabber sg;

private String  methodName = "callbackProc";
/**
 * JVM descriptor matching callbackProc: six ints, a short and an int, returning a short.
 */
private String  methodSig = "(IIIIIISI)S";
private int     procInfo = 3932128;
private SGMethodClosure mMethodClosure;

int ID ()
{
	// The closure is created once and reused, so repeated calls return the same closure value
	// until cleanup.
	if (mMethodClosure == null)
		mMethodClosure = new SGMethodClosure (this, methodName, methodSig, procInfo);
	return mMethodClosure.getClosure ();
}

void cleanup ()
{
	mMethodClosure = null;
}


private static native short GetComponentInfo (int component, byte[] descriptionOut, int nameOut, int infoOut, int iconOut);
private static native int getIntFromPointer (int p, int off);
private static native void setIntInPointer (int p, int off, int i);

static Class sgDispatcherClass;
private static Object linkage = AccessController.doPrivileged (new PrivilegedAction () {
	public Object run() {
		if (sgDispatcherClass == null)
			sgDispatcherClass = classForName ("quicktime.std.sg.SGDispatcher");
		return QTNative.linkNativeMethods (sgDispatcherClass);
	}
});
static Class classForName (String className) {
	try {
		return Class.forName (className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError (e.getMessage());
	}
}
}
