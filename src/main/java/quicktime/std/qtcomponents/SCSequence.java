package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.ImageDescription;
import quicktime.util.QTHandleRef;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
   SCSequence compresses a sequence of frames;
   provides ImageCompressionDialog methods for image data.
   The SCSequence object allows an application to repeatedly compress images that have the same size and format.
*/
public final class SCSequence implements QuickTimeLib{

static Class sequenceClass;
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

    private boolean ended = false;
    private ImageCompressionDialog dialog;
    private ImageDescription desc;

    /**
     * Begins a compression sequence drawing from sGW. A null sGW fails before any native call.
     */
    SCSequence(ImageCompressionDialog scd, QDGraphics sGW, QDRect srcRect) throws QTException {
        if(sGW == null) throw new StdQTException(paramErr);
        int[] thePort = {0};
        int[] theDevice = {0};
        int[] desc = {0};
        int err;
        // The current GWorld is switched to sGW under the lock. Only on OS 1 or 4 is the previous
        // port saved and restored; elsewhere sGW stays current.
        synchronized(QTNative.globalsLock) {
            if(QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)){
                GetGWorld(thePort, theDevice);
            }
            SetGWorld(QTObject.ID(sGW), 0);
            // A null srcRect is passed to the native as null.
            err = SCCompressSequenceBegin(QTObject.ID(scd), QTObject.ID(sGW.getPixMap()), srcRect != null ? srcRect.getRect() : null, 
                                          desc);
            if(QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)){
                SetGWorld(thePort[0], theDevice[0]);
            }
        }
        // Checked after the port is restored, so a failed begin still leaves the previous GWorld
        // current.
        StdQTException.checkError(err);
        dialog = scd;
        // desc[0] is filled by the begin call and wrapped only after the error check succeeds.
        this.desc = new LocalDesc(this, desc[0], this);
    }                                       


    public ImageDescription getDescription (){
	return desc;
    }

    public ImageCompressionDialog getDialog (){return dialog;};


    /**
       Compresses one frame in a sequence of frames to be compressed.

       @param sGW the QDGraphics holding the image to compress
       @param srcRect the area of the image to compress
       @return an SCInfo that provides information about the compressed data.
       @throws QTException
     */
    public SCInfo compressFrame(QDGraphics sGW, QDRect srcRect) throws QTException{
        return QTHandleRef.fromSCSequence(this, sGW, srcRect);
    }
    
    // ends the compression sequence when collected
    protected final void finalize() throws Throwable {
        // Ends the sequence when the object is collected. The result code is ignored.
        SCCompressSequenceEnd(QTObject.ID(dialog));
        super.finalize();
    }



	private static native void  GetGWorld(int[] thePort, int[] theDevice);
	private static native int  SCCompressSequenceBegin(int  ci, int  gw, byte[] srcRect, int[] theDescription);
	private static native int  SCCompressSequenceEnd(int  ci);
	private static native void  SetGWorld(int  thePort, int  theDevice);	

    /**
     * The image description of an SCSequence's compressed frames; it belongs to the sequence.
     */
    static final class LocalDesc extends ImageDescription
    {
    	LocalDesc(SCSequence outer, int id, SCSequence creator)
    	{
    		super(id, creator);
    	}
    }

    /**
       Links the native methods of SCSequence.
    */
    static class PrivelegedAction {
        void establish(){
     // doPrivileged lets native linking run with this code's permissions, whichever caller first
     // loaded the class.
     SCSequence.setLinkage(AccessController.doPrivileged(new PrivilegedAction(){
                public Object run(){
                    if(SCSequence.sequenceClass == null) {
                        SCSequence.sequenceClass = SCSequence.loadClass("quicktime.std.qtcomponents.SCSequence");
                    }

                    return QTNative.linkNativeMethods(SCSequence.sequenceClass);
                }
            }));
    }


    }
}
