package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.std.StdQTException;
import quicktime.std.music.MusicData;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.std.StdQTConstants;

/**
 * A music sample description made of the generic sample description header, a four-byte musicFlags
 * field at offset 16, and then a variable-length tune header. The fixed part is 20 bytes, and
 * whatever follows it is the tune header. getTuneHeader and setTuneHeader copy that tail to or
 * from a MusicData handle with a native block move, locking both handles so the raw pointers stay
 * valid during the copy. An endian descriptor that adds the flags field to the base layout is
 * built lazily and cached.
 */
public final class MusicDescription extends SampleDescription
	implements InterfaceLib, PrimitivesLib
{
	static Class   musicDescriptionClass;
	private static Object linkage;

    // link the native methods of this class inside a privileged block
    static {
        class PrivelegedAction {
            void establish() { 
                linkage = AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        if(musicDescriptionClass == null) {
                            musicDescriptionClass = loadClass("quicktime.std.movies.media.MusicDescription");
                        }
                        return QTNative.linkNativeMethods(musicDescriptionClass);
                    }
                });
            }
        }
        new PrivelegedAction().establish();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/* MusicDescription: 
		SampleDescription desc;		//desc.descSize = sizeof MusicDescription
		long musicFlags;
		MusicData tune;		//variable */

	private static final int kNativeSize = 20;	

    /**
     * Cached on first call to getEndianDescriptor and shared by every instance.
     */
    private static EndianDescriptor ed; // Returned by getEndianDescriptor()
    
    protected
    static EndianDescriptor makeED() {
	    // Starts from the base description's flip specs so that the header fields are still
	    // covered, then adds the flags field.
	    EndianDescriptor ed = SampleDescription.makeED();
		// musicFlags;
		ed.addFlipSpec(new EndianFlipSpec(16, 4, 1) );
		return ed;
	}

    public
    static EndianDescriptor getEndianDescriptor() {
		if (ed == null)
			ed = makeED();
		return ed;
	}

	public
	MusicDescription() throws QTException
 	{
		// Allocates exactly the fixed 20 bytes, so a new description has no tune header.
		super(kNativeSize, true, StdQTConstants.musicMediaType); // 'musi'
	}

	private MusicDescription(int n) {
		// Wraps an existing native handle without allocating; used only by clone.
		super(n, null, false);
	}
	
	public Object clone() {
 		// The clone gets its own copy of the handle, so later changes to one do not affect the
 		// other.
 		return new MusicDescription(makeAndCopyHandle());
	}

	public void setMusicFlags(int musicFlags) {
		setIntAt(16, musicFlags);
	}
	
	public int getMusicFlags() {
		return getIntAt(16);
	}
	
	public MusicData getTuneHeader() throws QTException {
		MusicData md;
		// For a 52-byte description this gives 32 bytes of tune header; 0 returns null instead of
		// an empty MusicData.
		int len = getSize() - kNativeSize;
		if (len == 0)
			md = null;
		else {
		    md = new MusicData(len);
		    // Locked so that the pointer read on the next line stays valid while BlockMove copies
		    // into it.
		    md.lock();
	        // Reads the first word of md's native handle, which is its data pointer.
	        int p1 = getIntFromPointer(QTObject.ID(md), 0);
            // The source starts 20 bytes into this description, just past the fixed fields.
            BlockMove(lockAndDeref(kNativeSize), p1, len);
            if (!isLocked())
            	unlock();
		 	md.unlock();	
		}
		return md;
	}
	public void setTuneHeader(MusicData md) throws StdQTException {
		int newSize = md.getSize();
		// Resizes before any pointer is taken, since resizing can move the block; the old tune
		// header is replaced, not appended to.
		setSize(kNativeSize + newSize);
		md.lock();
        int p1 = getIntFromPointer(QTObject.ID(md), 0);
	
        // Copies newSize bytes from md into this description, starting at offset 20.
        BlockMove(p1, lockAndDeref(kNativeSize), newSize);
        if (!isLocked())
        	unlock();
		md.unlock();
	}

	// ___________________________________________________________________
	//
	// ---- native methods
	
	private static native void BlockMove(int src, int dst, int size);

    // Some native methods	        
	private static native int getIntFromPointer(int p, int offset);
}
