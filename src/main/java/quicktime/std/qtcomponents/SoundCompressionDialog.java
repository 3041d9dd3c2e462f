package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import quicktime.std.StdQTConstants;

/**
   provides information and parameters for the sound compressor.
   Sound Compression allows an application to control the characteristics
   of sound compression, read the sound compressor's capabilities,
   and provide information to the sound compressor.
*/
public final class SoundCompressionDialog extends CompressionDialog implements QuickTimeLib{

static Class soundCompressionDialogClass;
private static Object linkage;

    // this is the static initializer so we only do these tasks once
    static {
        new PrivelegedAction().establish();
    }
    
    static Object setLinkage(Object newLinkage) {
        linkage = newLinkage;
        return newLinkage;
    }
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public SoundCompressionDialog() throws QTException { super(StdQTConstants.standardCompressionSubTypeSound /* 'soun' */); }

    /** Get the current sampling rate for uncompressed sound data.
	@throws StdQTException
	@return the current sample rate as a float
    */
	public float getInfoSampleRate() throws StdQTException {
		// The rate is stored as 16.16 Fixed. For example, 1445068800 reads as 22050.0 (1445068800
		// / 65536).
		int[] theData = {0};
		StdQTException.checkError( SCGetInfo(this._ID(), StdQTConstants.scSoundSampleRateType /* 'ssrt' */, theData) );
		return QTUtils.UFix2X(theData[0]);
	}

    /**
       Set the sampling rate for uncompressed sound data.
       @param theData the current sample rate as a float
       @throws StdQTException
    */
	public void setInfoSampleRate(float theData) throws StdQTException {
		int[] r = new int[1];
		// Converted to the same Fixed form, so fractional rates keep 16 bits of fraction.
		r[0] = QTUtils.X2UFix(theData);
		StdQTException.checkError( SCSetInfo(this._ID(), StdQTConstants.scSoundSampleRateType /* 'ssrt' */, r) );
	}

    /**
       Get the current sample size (in bits) for uncompressed sound data.
       @return the current sample size as an int
       @throws StdQTException
    */
	public int getInfoSampleSize() throws StdQTException {
		// Read as a short and sign-extended to int on return.
		short[] d = {0};
		StdQTException.checkError( SCGetInfo(this._ID(), StdQTConstants.scSoundSampleSizeType /* 'ssss' */, d) );
		return d[0];
	}

    /**
       Set the sample size in bits.

       @param theData the current sample size as an int
       @throws StdQTException
    */
	public void setInfoSampleSize(int theData) throws StdQTException {
		short[] r = new short[1];
		// Narrowed to short, so values outside its range wrap. For example, 70000 becomes 4464.
		r[0] = (short)theData;
		StdQTException.checkError( SCSetInfo(this._ID(), StdQTConstants.scSoundSampleSizeType /* 'ssss' */, r) );
	}

    /**
       Get the number of channels for uncompressed sound data
       @return the current number of channels as an int
       @throws StdQTException
    */
    public int getInfoChannelCount() throws StdQTException {
	short[] d = {0};
	StdQTException.checkError( SCGetInfo(this._ID(), StdQTConstants.scSoundChannelCountType /* 'sscc' */, d) );
	return d[0];
    }

    /**
       Sets the number of channels for uncompressed sound data.
       @param theData the number of channels
       @throws StdQTException
    */
    public void setInfoChannelCount(int theData) throws StdQTException {
	short[] r = new short[1];
	// Narrowed to short like the sample size, so out-of-range counts wrap.
	r[0] = (short)theData;
	StdQTException.checkError( SCSetInfo(this._ID(), StdQTConstants.scSoundChannelCountType /* 'sscc' */, r) );
    }

    /**
       Set the sound compressor to change to a particular
       format.
       @param compressionID a format constant such as kIMACompression for IMA
       or kUnsignedPCMFormat.
       @throws StdQTException
    */
    public void setInfoCompression(int compressionID) throws StdQTException {
	int[] r = {compressionID};
	StdQTException.checkError( SCSetInfo(this._ID(), StdQTConstants.scSoundCompressionType /* 'ssct' */, r) );
    }
    
    /**
       Get current compression ID for the sound compressor.
       @return the current compression ID as an int
    */
    public int getInfoCompression() throws StdQTException {
	int[] d = {0};
	StdQTException.checkError( SCGetInfo(this._ID(), StdQTConstants.scSoundCompressionType /* 'ssct' */, d) );
	return d[0];
    }

    /**
       Give the sound compressor a list of compression types, ranked from highest to
       lowest priority.
    */
    public void setInfoCompressionList(int[] list) throws StdQTException {
        // A null list is sent as a null array, not as an empty handle.
        if(list == null) {
            StdQTException.checkError( SCSetInfo(this._ID(), StdQTConstants.scCompressionListType /* 'ctyl' */, (int[])null) );
        }
        else {
            // The handle holds 4 bytes per type; for example, 3 types need 12 bytes.
            // getIntFromPointer reads the handle's master pointer, which is the address of its
            // data.
            int theDataH = NewHandle(list.length*4);
            copyArrayToPointer(list, 0, getIntFromPointer(theDataH, 0), 0, list.length*4);
            int err = SCSetInfo(this._ID(), StdQTConstants.scCompressionListType /* 'ctyl' */, theDataH);
            // Disposed before the error check, so the handle is freed on failure too.
            DisposeHandle(theDataH);
            StdQTException.checkError(err);
        }
    }
        

    /**
       Asks the sound compressor for its list of available compression types.  This is useful for offering the user specific choices among the available compressors.
       @return list an int array of compressor types, or null if the list is empty
    */
    public int[] getInfoCompressionList() throws StdQTException {
        // A 4-byte handle is passed for the component to fill with the list.
        int theDataH = NewHandle(4);
	int[] dH = {theDataH};
	int err = SCGetInfo(this._ID(), StdQTConstants.scCompressionListType /* 'ctyl' */, dH);
        int[] list = null;
        int destLen = GetHandleSize(theDataH);
        // Under 4 bytes there is no complete entry, so null is returned. Otherwise there is one
        // int per 4 bytes; for example, 12 bytes give 3 types.
        if(destLen > 3) {
            list = new int[destLen/4];
            copyPointerToArray(getIntFromPointer(theDataH, 0), 0, list, 0, destLen);
        }
        // Freed before any error is thrown, so a failed query doesn't leave the handle allocated.
        DisposeHandle(theDataH);
	StdQTException.checkError(err);
	
        return list;
    }


    private static native void  DisposeHandle(int  h);
    private static native int  GetHandleSize(int  h);
    private static native int  NewHandle(int byteCount);
    private static native int  SCGetInfo(int  ci, int infoType, int[] info);
    private static native int  SCGetInfo(int  ci, int infoType, short[] info);
    private static native int  SCGetInfo(int  ci, int infoType, byte[] info);
    private static native int  SCSetInfo(int  ci, int infoType, int info);
    private static native int  SCSetInfo(int  ci, int infoType, int[] info);
    private static native int  SCSetInfo(int  ci, int infoType, short[] info);
    private static native int  SCSetInfo(int  ci, int infoType, byte[] info);
    private static native void  copyArrayToPointer(int[] source, int sourceOffset, int dest, int offset, int byteCount);
    private static native void  copyPointerToArray(int source, int sourceOffset, int[] dest, int offset, int byteCount);
    private static native int  getIntFromPointer(int src, int offset);

    /**
       Links the native methods of SoundCompressionDialog.
    */
    static class PrivelegedAction {
        void establish(){
     // doPrivileged runs the linking with this library's permissions rather than those of the code
     // whose first use loaded the class.
     SoundCompressionDialog.setLinkage(AccessController.doPrivileged(new PrivilegedAction(){
                public Object run(){
                    if(SoundCompressionDialog.soundCompressionDialogClass == null) {
                        SoundCompressionDialog.soundCompressionDialogClass = SoundCompressionDialog.loadClass("quicktime.std.qtcomponents.SoundCompressionDialog");
                    }

                    return QTNative.linkNativeMethods(SoundCompressionDialog.soundCompressionDialogClass);
                }
            }));
    }


    }
}
