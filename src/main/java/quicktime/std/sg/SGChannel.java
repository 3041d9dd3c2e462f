/*
 * Base for sequence grabber channels. Each instance holds a native channel ID, either wrapped from
 * an existing channel or allocated from its owning SequenceGrabber. Most methods pass that ID to a
 * native call, and checkError turns a nonzero result into a StdQTException. The owner is required
 * at construction and is used by calls that also need the grabber's ID: the settings dialogs,
 * setSettings and disposeChannel. disposeChannel releases the channel and clears the owner.
 * Subclasses supply makeDescription so getSampleDescription can have the native side fill a
 * description of the right kind.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.media.SampleDescription;
import quicktime.std.movies.media.UserData;
import quicktime.util.QTUtils;

/**
 * SGChannel is the superclass for the sequence grabber (SG) channels.
 * 
 */

public abstract class SGChannel extends Component implements QuickTimeLib
{


/**
 * Wraps a channel ID that already exists; no native allocation happens here.
 */
SGChannel (int id, SequenceGrabber owner) throws StdQTException
{
	super (id, owner);
	setOwner (owner);
}


/**
 * Creates a new channel of channelType under owner. allocate runs first so the superclass receives
 * the new channel's ID.
 */
SGChannel (SequenceGrabber owner, int channelType) throws StdQTException
{
	super (allocate (owner, channelType), owner);
	setOwner (owner);
}


private static int allocate (SequenceGrabber owner, int type) throws StdQTException
{
	int [] a = new int [1];
	// The native call writes the new channel into the one-element array, and a failure throws
	// before any ID is returned.
	StdQTException.checkError (SGNewChannel (ID (owner), type, a));
	return a [0];
}


private void setOwner(SequenceGrabber owner) throws StdQTException
{
	// A null owner is rejected with paramErr, so every constructed channel has an owner until
	// disposeChannel clears it.
	if (null == owner) throw new StdQTException (paramErr);
	this.owner = owner;
}


void disposeChannel(SequenceGrabber owner) throws StdQTException
{
	// Only the grabber that owns the channel may dispose it; any other grabber, including null,
	// gets paramErr.
	if (this.owner != owner) throw new StdQTException (paramErr);
    // Disposal needs the owner's ID, so it must run before the owner field is cleared. setNR(0)
    // then drops the stored channel ID.
    StdQTException.checkError (SGDisposeChannel (ID (this.owner), _ID ()));
	setNR (0);
	this.owner = null;
}


/** gets the sample description */
public final SampleDescription getSampleDescription () throws QTException
{
	// The subclass builds an empty description of its own kind, which the native call then fills
	// in.
	SampleDescription sd = makeDescription ();
	StdQTException.checkError (SGGetChannelSampleDescription (_ID (), ID (sd)));
	return sd;
}

/** returns the SequenceGrabber
@see SequenceGrabber */
public SequenceGrabber getSequenceGrabber ()
{
	return owner;
}


/** display a settings dialog */
public void settingsDialog () throws StdQTException
{
	// Copied to a final local so the anonymous callback can use it.
	final int id = _ID ();
	// on this OS the dialog is run through the Carbon event client
	if (QTSession.isCurrentOS (QTSession.kMacOSX)) {
		// The client's invoke returns the native result boxed as an Integer, which the cast
		// unboxes for checkError. Zero panels, no panel array and zero flags, refCon and
		// filterProc are passed.
		StdQTException.checkError ((Integer)CarbonAccess.invokeCarbonEventClient (new CarbonEventClient () {
			public Object invoke () {
				int result = SGSettingsDialog (ID (owner), id, (short) 0, null, 0, 0, 0);
				return new Integer (result);
			}
		}));
	} else {
		// Off Mac OS X, the native dialog call is serialized with other users of
		// QTNative.globalsLock.
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError (SGSettingsDialog (ID (owner), _ID (), (short) 0, null, 0, 0, 0));
		}
	}
}


/** display a settings dialog with the named choices */
public void settingsDialog (final int choices, Component[] panels) throws StdQTException
{
	final int id = _ID ();
	final int[] v;
	final int w;
	// Panel components are turned into their native IDs for the call. For example, two panels give
	// v = {ID(panels[0]), ID(panels[1])} and w = 2, while a null array sends null with a count of
	// 0.
	if (panels != null) {
		final int n = panels.length;
		v = new int [n];
		for (int i = 0; i < n; i++)
			v[i] = ID (panels[i]);
		w = n;
	} else {
		v = null;
		w = 0;
	}
	// on this OS the dialog is run through the Carbon event client
	if (QTSession.isCurrentOS (QTSession.kMacOSX)) {
		StdQTException.checkError ((Integer)CarbonAccess.invokeCarbonEventClient (new CarbonEventClient () {
			public Object invoke () {
				int result = SGSettingsDialog (ID (owner), id, (short) w, v, choices, 0, 0);
				return new Integer (result);
			}
		}));
	} else {
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError (SGSettingsDialog (ID (owner), _ID (), (short) w, v, choices, 0, 0));
		}
	}
}


/** set name of data source */
public void setDataSourceName (String name, int scs) throws StdQTException
{
	// The name is converted with String2PString using 255 as the length limit.
	StdQTException.checkError (SGChannelSetDataSourceName (_ID (), QTUtils.String2PString (name, 255), scs));
}


/** get name of data source */
public SGDataSourceInfo getDataSourceName () throws StdQTException
{
	// The buffer is one byte larger than the 255 limit used when setting. The native call fills it
	// and writes the flags into the one-element array, and both are returned together.
	byte buf [] = new byte [256];
	int flags [] = new int [1];
	StdQTException.checkError (SGChannelGetDataSourceName (_ID (), buf, flags));
	return new SGDataSourceInfo (QTUtils.PString2String (buf, 0), flags [0]);
}


public void setSettings (UserData ud) throws StdQTException
{
	StdQTException.checkError (SGSetChannelSettings (ID (owner), _ID (), ID (ud), 0));
}


public UserData getSettings () throws StdQTException
{
	// Reading settings is delegated to UserData, which builds them from this channel.
	return UserData.fromSGChannel (this);
}


/** sets the channel usage flags */
public void setUsage (int usage) throws StdQTException
{
	StdQTException.checkError (SGSetChannelUsage (_ID (), usage));
}


public int getUsage () throws StdQTException
{
	int[] val = new int [1];
	StdQTException.checkError (SGGetChannelUsage (_ID (), val));
	return val [0];
}


/** sets the playback flags */
public void setPlayFlags (int flags) throws StdQTException
{
	StdQTException.checkError (SGSetChannelPlayFlags (_ID (), flags));
}


public int getPlayFlags () throws StdQTException
{
	int [] flags = new int [1];
	StdQTException.checkError (SGGetChannelPlayFlags (_ID (), flags));
	return flags [0];
}


public void setDevice (String deviceName) throws StdQTException
{
	StdQTException.checkError (SGSetChannelDevice (_ID (), QTUtils.String2PString (deviceName, 255)));
}


public SGDeviceList getDeviceList (int listFlags) throws StdQTException
{
	int [] listHdl = new int [1];
	StdQTException.checkError (SGGetChannelDeviceList (_ID (), listFlags, listHdl));
	// The list handle from the native call is wrapped with no owner object and this channel's
	// grabber.
	return new SGDeviceList (listHdl [0], null, owner);
}


public int getTimeScale () throws StdQTException
{
	int[] val = new int [1];
	StdQTException.checkError (SGGetChannelTimeScale (_ID (), val));
	return val [0];
}


/**
 * Each subclass returns an empty SampleDescription of its kind for getSampleDescription to fill.
 */
abstract SampleDescription makeDescription () throws QTException;


public void setOutput (SGOutput o) throws StdQTException
{
	// Attaching is delegated to the output's setChannel.
	o.setChannel (this);
}


/**
 * Set by the constructors, cleared by disposeChannel.
 */
private SequenceGrabber owner;

private static native int SGNewChannel (int ref, int newChannelType, int[] ch);
private static native int SGDisposeChannel (int ref, int ch);
private static native int SGSetChannelUsage (int ch, int usage);
private static native int SGGetChannelUsage (int ch, int[] usage);
private static native int SGSetChannelPlayFlags (int ch, int playFlags);
private static native int SGGetChannelPlayFlags (int ch, int[] playFlags);
private static native int SGSetChannelDevice (int ch, byte [] name);
private static native int SGGetChannelDeviceList (int ch, int i, int [] deviceList);
private static native int SGChannelGetDataSourceName (int ch, byte[] dataSourceName, int[] scs);
private static native int SGChannelSetDataSourceName (int ch, byte[] dataSourceName, int scs);
private static native int SGGetChannelSampleDescription (int ch, int sampleDesc);
private static native int SGGetChannelTimeScale (int ch, int[] timeScale);
private static native int SGSettingsDialog (int ref, int ch, short numPanels, int panels[], int flags, int refCon, int filterProc);
private static native int SGInitChannel (int ch, int ref);
private static native int SGSetChannelSettings (int ref, int ch, int ud, int flags);

static Class sgChannelClass;
private static Object linkage = AccessController.doPrivileged (new PrivilegedAction () {
	public Object run() {
		if (sgChannelClass == null)
			sgChannelClass = classForName ("quicktime.std.sg.SGChannel");
		return QTNative.linkNativeMethods (sgChannelClass);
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
