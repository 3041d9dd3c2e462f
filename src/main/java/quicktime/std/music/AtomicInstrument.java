/*
 * Wraps a native atom container as an atomic instrument for the note allocator. The public
 * constructor creates a new container through QTNewAtomContainer, while the package constructor
 * adopts an existing id and handle. pickEditInstrument calls the native picker through a Carbon
 * event client when QTSession.isCurrentOS((byte)4) is true, and under QTNative.globalsLock
 * otherwise. newNoteChannel locks the container data to hand its pointer to the native call, then
 * runs its unlock step before checking the error. The static initializer links the natives through
 * AtomicInstrumentLinker before any of them can be called.
 */
package quicktime.std.music;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.movies.AtomContainer;
import quicktime.util.QTUtils;

/**
 * <p>
 * AtomicInstrument is used for playing an atomic instrument using the software-based
 * synthesizers of QuickTime Music Architecture
 * </p>
 */
public final class AtomicInstrument extends AtomContainer implements QuickTimeLib
{
  static Class atomicInstrumentClass;
  static Object linkage;
  int res = 0;

  // links the native methods of this class when it is loaded
  static
  {
    new AtomicInstrumentLinker().establish();
  }

  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // The checked exception becomes an unchecked error, so the privileged action and the static
      // initializer that reach this method need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public AtomicInstrument() throws QTException
  {
    // allocate() runs before the superclass constructor, so a failed native allocation throws
    // StdQTException and no object is built.
    super(allocate(), null, false);
  }

  AtomicInstrument (int id, Object handle)
  {
    super(id, handle, false);
  }

  private static int allocate() throws StdQTException
  {
    // The new container id comes back through this one-element array, and any nonzero error code
    // is thrown instead of returning it.
    int[] id = new int[1];
    short err = QTNewAtomContainer (id);
    if (err != 0)
      throw new StdQTException(err);
    return id[0];
  }

/**
  Picks a specific atomic synthesizer instrument.
  <br><b>Originated from</b> NAPickEditInstrument
  @exception quicktime.std.StdQTException 
*/

  public void pickEditInstrument(final NoteAllocator noteAl, 
  			  final String deviceName, 
  			  final int flags) throws StdQTException
  {
    // The id is copied into a final local so that the anonymous CarbonEventClient can read it.
    final int i = _ID();
    if (QTSession.isCurrentOS((byte)4))
    {
      // This branch prints a line to standard output on every call.
      System.out.println("New NAPickEditInstrument");
      StdQTException.checkError(
        ((Integer)CarbonAccess.invokeCarbonEventClient(
        			new CarbonEventClient() 
        			{
          			public Object invoke()
          			{
     				  // Zeros are passed for numResults, index and numFilters, and deviceName goes
     				  // through QTUtils.String2PString with a limit of 255.
     				  int result = NAPickEditInstrument(
     				  			QTObject.ID(noteAl),
     				  			0,
     				  			QTUtils.String2PString(deviceName, 255),
     				  			0, 
     				  			0, 
     				  			i, 
     				  			flags);
          			  // invoke must return an Object, so the native status is boxed here and
          			  // unboxed with intValue before checkError.
          			  return new Integer(result);
          			}
        			}
				  )).intValue() 
						); 
    }
    else
    {
      // Holding globalsLock keeps this native call from running at the same time as other code
      // that takes the same lock.
      synchronized(QTNative.globalsLock)
      {
        StdQTException.checkError(NAPickEditInstrument(
      								QTObject.ID(noteAl), 
                      				0, 
                      				QTUtils.String2PString(deviceName, 255),
                      				0,
                      				0,
                      				_ID(),
                      				flags));
      }
    }
  }

/**
  Creates a NoteChannel object using this AtomicInstrument.
  <br><b>Originated from</b> NANewNoteChannelFromAtomicInstrument
  @exception quicktime.std.StdQTException 
*/
    
  public NoteChannel newNoteChannel(NoteAllocator na, int maxPartCount) throws StdQTException
  {
    int[] id = new int[1];
    // lockAndDeref(0) supplies the pointer to the locked container data, and the error is kept in
    // err so the unlock step runs before any exception.
    int err = NANewNoteChannelFromAtomicInstrument(QTObject.ID(na), lockAndDeref(0), maxPartCount, id);
    if (!isLocked())
      unlock();
    StdQTException.checkError(err);
    // The returned channel id is wrapped together with the allocator that created it.
    return new NoteChannel(na, id[0], null);
  }

/**
  Creates a NoteChannel object using the default note allocator.
  @exception quicktime.QTException 
*/
  public NoteChannel newNoteChannel(int maxPartCount) throws QTException
  {
    // Delegates to the two-argument form with NoteAllocator.getDefault().
    return newNoteChannel(NoteAllocator.getDefault(), maxPartCount);
  }

  int getPtr()
  {
    // Locks the data and returns the pointer the same way newNoteChannel does, but leaves the
    // container locked.
    return lockAndDeref(0);
  }
  
  /*************** natives **************/

  private static native int NAPickEditInstrument(int na,
                                               int numResults,
                                               byte[] instruments,
                                               int index,
                                               int numFilters,
                                               int inst,
                                               int flags);

  private static native int NANewNoteChannelFromAtomicInstrument(int na, 
                                                               int inst, 
                                                               int maximumPartCount,
                                                               int[] chan);

  private static native short QTNewAtomContainer (int[] cnt);
}
