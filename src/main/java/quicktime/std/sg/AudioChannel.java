/*
 * Adds channel volume control to the sequence grabber channel base class. Both volume methods pass
 * this channel's ID to a native call and turn a nonzero result into a StdQTException through
 * checkError.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/**
 * AudioChannel is an abstract super class for the sequence grabber's audio channels.
 * 
 */

public abstract class AudioChannel extends SGChannel implements QuickTimeLib
{


/**
 * Wraps an existing channel ID, while the (grabber, type) constructor below has the superclass
 * allocate a new channel of that type.
 */
AudioChannel (int id, SequenceGrabber owner) throws StdQTException
{
	super (id, owner);
}


AudioChannel (SequenceGrabber sg, int type) throws StdQTException
{
	super (sg, type);
}


public void setVolume (float volume) throws StdQTException
{
	// The float is converted by QTUtils.X2ShortFix into the short the native call takes.
	StdQTException.checkError (SGSetChannelVolume (_ID(), QTUtils.X2ShortFix (volume)));
}


public float getVolume () throws StdQTException
{
	// The one-element array receives the native volume, which ShortFix2X converts back to a float.
	short [] a = new short [1];
	StdQTException.checkError (SGGetChannelVolume (_ID(), a));
	return QTUtils.ShortFix2X (a [0]);
}


private static native int SGSetChannelVolume (int c, short volume);
private static native int SGGetChannelVolume (int c, short[] volume);

static Class audioChannelClass;
/**
 * Runs once, with privileges, when the class is initialized and passes the class to
 * QTNative.linkNativeMethods. classForName turns a missing class into NoClassDefFoundError.
 */
private static Object linkage = AccessController.doPrivileged (new PrivilegedAction () {
	public Object run() {
		if (audioChannelClass == null)
			audioChannelClass = classForName ("quicktime.std.sg.AudioChannel");
		return QTNative.linkNativeMethods (audioChannelClass);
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
