package quicktime.std.image;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDGraphics;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;

/**
 * Base for sequences known by a native id. CSequence supplies that id and its port through the
 * constructor.
 */
public class CDSequence extends QTObject implements QuickTimeLib {

static Class cdSequenceClass;
/**
 * The natives are linked while this class initializes, before any method here can call them.
 */
static Object linkage; static { new CDSequenceLinkEstablisher().establish(); }

static Class loadClass(String name)
{
  try
  {
    return Class.forName(name);
  }
  catch(ClassNotFoundException ex)
  {
    // Rethrown as an Error so it can leave a static initializer or PrivilegedAction.run, neither
    // of which may throw a checked exception.
    throw new NoClassDefFoundError(ex.getMessage());
  }
}

protected QDGraphics cdPort;

ImageDescription mImageDescription;

CDSequence(int id, QDGraphics donorPort) throws QTException
{
 super(id);
 // Keeps the port given at creation. CSequence passes the GWorld it began on.
 cdPort =  donorPort;
}


/**
* Get the ImageDescription for the frames in this sequence-- the ImageDescription
* specifies the dimensions of the frames saved to a CompressedMovie
*/
public final ImageDescription getDescription() { return mImageDescription; }

/**
* If the codec supports asynchronous operation, the timebase supplied to SetSyncTimeBase 
* will be used to determine the buffer to
* be used when the image description for the frame at a specified time is queried, or when
* the frame itself is queried by a DecompressSequenceFrameS call.
*/
public final void setTimeBase(TimeBase tb) throws StdQTException
{
  StdQTException.checkError( CDSequenceSetTimeBase(_ID(), ID(tb)) );
}

/** 
* Is the CDSequence busy? 
* If asynchronous decompression is occurring this method will return true, else false.
* 
* @return whether the codec associated with <i>this</i> sequence is busy
*/
public boolean busy() throws StdQTException
{
  // Negative results are errors. Zero means idle and any positive value means busy.
  short err = CDSequenceBusy(_ID());
  if (err < 0) StdQTException.checkError( err );
  return err != 0;
}

/**
* Are the supplied ImageDescriptions equivalent for your current codec settings, i.e. can 
* the frame described by either ImageDescription be decompressed into a single buffer. 
*/
public final boolean equivalentImageDescription(ImageDescription id) throws StdQTException
{
  // One-byte out parameter. Any nonzero byte counts as true.
  byte [] isEquivalent = new byte[1];
  StdQTException.checkError( CDSequenceEquivalentImageDescription(_ID(), ID(id), isEquivalent) );
  return isEquivalent[0] != 0;
}

// Natives

private native static short CDSequenceBusy(int ID);
private native static short CDSequenceEquivalentImageDescription(int ID, int id, byte[] data);
private native static short CDSequenceSetTimeBase(int ID, int tb);

}
