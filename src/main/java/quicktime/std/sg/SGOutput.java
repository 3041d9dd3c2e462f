/*
 * Represents one output of a SequenceGrabber, created natively from a data reference, a type and
 * flags, then configured through natives that name both the grabber and this output. Every
 * constructor records the grabber in owner, and every later call passes QTObject.ID(owner) ahead
 * of _ID(), so the owner must stay usable while the output is. Outputs are chained with
 * setNextOutput and getNextOutput, and a channel is routed to one with setChannel.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTUtils;

public final class SGOutput extends QTObject implements QuickTimeLib,PrimitivesLib
{
  static Class cachedClass;
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      if (cachedClass == null) {
        Class c = classForName("quicktime.std.sg.SGOutput");
        cachedClass = c;
        return QTNative.linkNativeMethods(c);
      }
      else {
        return QTNative.linkNativeMethods(cachedClass);
      }
    }
  });
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  /**
   * Grabber this output belongs to; each constructor sets it through setOwner, and every native
   * call uses it as its first argument.
   */
  private SequenceGrabber owner;

  public SGOutput(SequenceGrabber sg, DataRef ref, int outputFlags) throws StdQTException
  {
    // The data reference's ID and type go to the native allocator, and sg is handed to super along
    // with the new output ID.
    super(allocate(sg, QTObject.ID(ref), ref.getType(), outputFlags),sg);
    setOwner(sg);
  }

  SGOutput(SequenceGrabber sg, int ref, int type, int outputFlags) throws StdQTException
  {
    super(allocate(sg, ref, type, outputFlags),sg);
    setOwner(sg);
  }

  SGOutput(int id, SequenceGrabber sg) throws StdQTException
  {
    super(id, sg);
    setOwner(sg);
  }

  /**
   * Asks the grabber to create an output; the native writes the new ID into the one-element array,
   * which is returned once its status has gone through checkError.
   */
  private static int allocate(SequenceGrabber sg, int ref, int type, int flags) throws StdQTException
  {
    int[] res = { 0 };

    StdQTException.checkError(SGNewOutput(QTObject.ID(sg), ref, type, flags, res));

    return res[0];
  }

  private void setOwner(SequenceGrabber sg) throws StdQTException
  {
    // A null grabber is rejected with paramErr, because every later native call needs the owner's
    // ID.
    if (sg == null)
      throw new StdQTException(paramErr);
    else
      owner = sg;
  }

  public void disposeQTObject() throws QTException
  {
    // If the owner is no longer valid, neither the native dispose nor super.disposeQTObject runs,
    // and the call does nothing.
    if (owner.isValid()) {
      StdQTException.checkError(SGDisposeOutput(QTObject.ID(owner), _ID()));
      super.disposeQTObject();
    }
  }

  public void setMaximumOffset(long offset) throws StdQTException
  {
    // The 64-bit offset crosses to the native side as an 8-byte buffer filled by the native
    // setLongInArray helper; getMaximumOffset reads it back with getLongFromArray.
    byte[] offsetArray = new byte[8];
    setLongInArray(offsetArray, 0, offset);
    StdQTException.checkError(SGSetOutputMaximumOffset(QTObject.ID(owner), _ID(), offsetArray));
  }

  public long getMaximumOffset() throws StdQTException
  {
    byte[] offset = new byte[8];

    StdQTException.checkError(SGGetOutputMaximumOffset(QTObject.ID(owner), _ID(), offset));

    return getLongFromArray(offset, 0);
  }

  public void setOutputFlags(int outputFlags) throws StdQTException
  {
    StdQTException.checkError(SGSetOutputFlags(QTObject.ID(owner), _ID(), outputFlags));
  }

  public void setChannel(SGChannel channel) throws StdQTException
  {
    StdQTException.checkError(SGSetChannelOutput(QTObject.ID(owner), QTObject.ID(channel), _ID()));
  }

  public long getDataStorageSpaceRemaining() throws StdQTException
  {
    int[] res = { 0 };

    StdQTException.checkError(SGGetDataOutputStorageSpaceRemaining(QTObject.ID(owner), _ID(), res));

    // The count arrives in an int and is widened by QTUtils.UInt2Long; a plain cast would
    // sign-extend any value with the top bit set into a negative long.
    return QTUtils.UInt2Long(res[0]);
  }

  public SGOutput getNextOutput() throws StdQTException
  {
    int[] res = { 0 };

    StdQTException.checkError(SGGetOutputNextOutput(QTObject.ID(owner), _ID(), res));

    // Each call wraps the returned ID in a new SGOutput object that shares this output's owner.
    return new SGOutput(res[0],owner);
  }

  public void setNextOutput(SGOutput output) throws StdQTException
  {
    StdQTException.checkError(SGSetOutputNextOutput(QTObject.ID(owner), _ID(), QTObject.ID(output)));
  }

  /**
   * Returns the <code>DataRef</code> associated with this SGOutput.
   *
   * @see quicktime.std.movies.media.DataRef#fromSGOutput
   */
  public DataRef getDataReference() throws StdQTException
  {
  	return DataRef.fromSGOutput(owner, this);
  }

  private static native int SGDisposeOutput(int chanID, int outputID);
  private static native int SGGetDataOutputStorageSpaceRemaining(int chanID, int outputID, int[] remaining);
  private static native int SGGetOutputMaximumOffset(int chanID, int outputID, byte[] offset);
  private static native int SGGetOutputNextOutput(int chanID, int outputID, int[] nextOutput);
  private static native int SGNewOutput(int chanID, int ref, int type, int flags, int[] output);
  private static native int SGSetChannelOutput(int chanID, int channelID, int outputID);
  private static native int SGSetOutputFlags(int chanID, int outputID, int flags);
  private static native int SGSetOutputMaximumOffset(int chanID, int outputID, byte[] offset);
  private static native int SGSetOutputNextOutput(int chanID, int outputID, int nextOutput);

  private static native void setLongInArray(byte[] array, int offset, long value);
  private static native long getLongFromArray(byte[] array, int offset);
}
