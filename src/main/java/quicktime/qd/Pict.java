/*
 * Wraps a QuickDraw picture held in a native handle and builds one from tracks, movies, streams,
 * sequence grabbers, graphics importers and exporters, compression dialogs, files, byte arrays or
 * a recording session. Every native call that draws into a graphics world follows one pattern
 * under QTNative.globalsLock: save the current port (only on Mac OS and Mac OS X), make the target
 * world current, run the call, then restore the port. Recording state lives in the static gw
 * field, so open() and close() bracket a single recording for the whole class. While it is set,
 * every instance method that needs finished picture data refuses to run.
 */
package quicktime.qd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.qtcomponents.ImageCompressionDialog;
import quicktime.std.sg.SequenceGrabber;
import quicktime.streaming.Presentation;
import quicktime.streaming.Stream;
import quicktime.util.EndianOrder;
import quicktime.util.QTHandleRef;
import quicktime.util.RawEncodedImage;
import java.security.PrivilegedAction;
import java.security.AccessController;

public final class Pict extends QTHandleRef implements QuickTimeLib, Cloneable, QTStreamingLib
{
  /* Public */
  
  public static Pict thumbnailFromQDGraphics(QDGraphics gw, QDRect b, int b0) throws QTException {
    // The 4-byte handle is the destination passed to MakeThumbnailFromPixMap through ID(p); it is
    // allocated before gw is checked for null.
    Pict p = new Pict(4, false);
    int pixMapHandle;
    short error;
    if (gw == null) {
      throw new StdQTException(paramErr);
    }
    // The lock covers the shared savedPort and savedDevice arrays and the current-world swap; the
    // error is checked only after the lock is released, so on Mac OS the caller's port is back in
    // place before any exception.
    synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(ID(gw), 0);
      pixMapHandle = GetGWorldPixMap(ID(gw));
      LockPixels(pixMapHandle);
      // b0 is narrowed to a short, so values outside -32768..32767 wrap.
      error = MakeThumbnailFromPixMap(pixMapHandle, b.getRect(), (short) b0, ID(p), 0);
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    QDException.checkError(error);
    return p;
  }
  
  public static Pict fromTrack(Track t, int b) throws QTException {
    // Failure is read from GetMoviesError immediately after the call, before the handle is
    // wrapped.
    int gb = GetTrackPict(ID(t), b);
    StdQTException.checkError(GetMoviesError());
    return new Pict(gb);
  }
  
  public static Pict fromMovie(Movie m, int b) throws QTException {
    int gb = GetMoviePict(ID(m), b);
    StdQTException.checkError(GetMoviesError());
    return new Pict(gb);
  }
  
  public static Pict fromMovie(Movie m) throws QTException {
    // Takes the movie's poster frame instead of a frame at a given time.
    int gb = GetMoviePosterPict(ID(m));
    StdQTException.checkError(GetMoviesError());
    return new Pict(gb);
  }
  
  public static Pict fromPresentation(Presentation p, Stream s) throws QTException {
    int[] ph = new int[1];
    // Unlike the track and movie factories, a zero handle here yields null rather than an
    // exception.
    StdQTException.checkError(QTSPresGetPicture(ID(p), ID(s), ph));
    return ph[0] == 0 ? null : new Pict(ph[0]);
  }

  public static Pict fromSequenceGrabber(SequenceGrabber sg, QDRect b, int b0, int b1) throws QTException {
    int[] ph = new int[1];
    // The rectangle goes to the native call as raw bytes, and b0 is narrowed to a short.
    StdQTException.checkError(SGGrabPict(ID(sg), ph, b.getRect(), (short) b0, b1));
    return ph[0] == 0 ? null : new Pict(ph[0]);
  }

  public static Pict fromGraphicsImporter(GraphicsImporter gi) throws QTException {
    int[] i = new int[] { 0 };
    // The one-element array is an out-parameter seeded with 0; the returned handle is wrapped
    // without a zero test.
    StdQTException.checkError(GraphicsImportGetAsPicture(ID(gi), i));
    return new Pict(i[0]);
  }
  
  public static Pict fromGraphicsExporter(GraphicsExporter ge) throws QTException {
    int[] i = new int[] { 0 };
    StdQTException.checkError(GraphicsExportGetInputPicture(ID(ge), i));
    return new Pict(i[0]);
  }

  public static Pict fromImageCompressionDialog(ImageCompressionDialog scd, Pict p) throws QTException {
    // The destination is created with ownsHandle set and passed to SCCompressPicture, which writes
    // the compressed result into it.
    Pict p1 = new Pict(4, true);
    int i = SCCompressPicture(ID(scd), ID(p), ID(p1));
    // a result of 1 means the user cancelled
    if (i == 1)
      throw new StdQTException(userCanceledErr);
    // Any other nonzero result becomes an exception; only 0 returns p1.
    StdQTException.checkError(i);
    return p1;
  }

  public static Pict fromFile(File f) throws QTException, IOException {
    FileInputStream fis = new FileInputStream(f);
    byte b[];
    try {
      // skip the 512-byte PICT file header
      b = new byte[fis.available() - 512];
      fis.skip(512);
      fis.read(b, 0, b.length);
    } finally {
      fis.close();
    }
    // The bytes are copied into a new native handle of exactly that length.
    Pict b1 = new Pict(b.length, false);
    b1.copyFromArray(0, b, 0, b.length);
    return b1;
  }


  /**
   * Starts recording QuickDraw drawing in gw into a new picture; only one recording can be open
   * across the class, and close() must end it before any Pict can be drawn, compressed,
   * thumbnailed or written.
   */
  public static Pict open(QDGraphics gw, OpenCPicParams b) throws QTException {
    int pictHandle = 0;
    synchronized (QTNative.globalsLock) {
      if (Pict.gw != null) {
        throw new QDException(pictIsOpenErr);
      }
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(ID(gw), 0);
      // gw is set before OpenCPicture and cleared again if QDError reports a failure, so a failed
      // open leaves no recording marked active.
      Pict.gw = gw;
      pictHandle = OpenCPicture(b.getBytes());
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
      try {
        QDException.checkError(QDError());
      } catch (QTException e) {
        Pict.gw = null;
        throw e;
      }
    }
    // A zero handle means no picture was allocated.
    if (pictHandle == 0)
      throw new QDException(memFullErr);

    return new Pict(pictHandle);
  }

  /**
   * Copies the whole array into a handle sized to its length.
   */
  public Pict(byte b[]) throws QTException {
    super(b.length, false);
    copyFromArray(0, b, 0, b.length);
  }

  /**
   * Wraps a handle handed back by QuickTime, used by the factories.
   */
  private Pict(int h) throws QTException { super(h, null, false); }
  /**
   * Allocates a fresh handle of s bytes.
   */
  private Pict(int s, boolean ownsHandle) throws QTException { super(s, ownsHandle); }
    
  public QDRect getPictFrame() {
    byte b[] = new byte[8];
    // Reads the four 16-bit rectangle values stored at bytes 2 through 9 of the handle.
    getBytesAt(2, 8, b, 0);
	if (QTSession.isCurrentOS(QTSession.kWin32)) { /* Ooer need to reverse orders */
	    
	    // On Win32 each of the four shorts at offsets 0, 2, 4 and 6 is byte-swapped in place, so
	    // bytes 00 0A become 0A 00 before QDRect reads them.
	    for (int i = 0; i<8; i+=2) {
		short flipped = EndianOrder.flipNativeToBigEndian16(getShortFromArray(b, i));
		setShortInArray(b, i, flipped);
	    }
	}	
    return QDRect.fromArray(b, 8);
  }

  /**
   * gw is static, so this reports whether any Pict is recording, not only this instance.
   */
  public boolean isOpen() { return gw != null; }

  /**
   * Ends the current recording in the world it started in; with nothing open it only leaves gw
   * null.
   */
  public void close() throws QDException {
    if (gw != null) synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(ID(gw), 0);
      ClosePicture();
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]); 
      } 
    }
    gw = null;
  }
  
  public Pict compress(int quality, int reserved) throws QTException {
    // A picture still being recorded has no final data to compress.
    if (isOpen()) throw new QDException(pictIsOpenErr);
    // The result handle is created with ownsHandle set and filled by CompressPicture.
    Pict c = new Pict(4, true);
    QDException.checkError(CompressPicture(_ID(), ID(c), quality, reserved));
    return c;
  }

  public Pict fCompress(int depth, int colorTableSelector, int colorTableID, int quality, int preferredChunkSize, int reserved) throws QTException {
    if (isOpen()) throw new QDException(pictIsOpenErr);
    Pict c = new Pict(4, true);
    // depth, colorTableID and quality are narrowed to shorts; the fourth and eighth native
    // arguments are always 0.
    QDException.checkError(FCompressPicture(_ID(), ID(c), (short) depth, 0, colorTableSelector, (short) colorTableID, (short) quality, 0, preferredChunkSize, reserved));
    return c;
  }

  public void draw(QDGraphics gw, QDRect b) throws QTException {
    if (isOpen()) throw new QDException(pictIsOpenErr);
    if (gw == null) throw new StdQTException(paramErr);
    synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(ID(gw), 0);
      // QDError is read after the port is restored and the lock released.
      DrawPicture(_ID(), b.getBytes());
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    QDException.checkError(QDError());
  }

  public void drawTrimmed(QDGraphics gw, QDRect dst, Region mask, int flags) throws QTException {
    short error;
    if (isOpen())  throw new QDException(pictIsOpenErr);
    if (gw == null) throw new StdQTException(paramErr);
    synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(ID(gw), 0);
      // Unlike draw, the error comes from the call's own return value; flags is narrowed to a
      // short.
      error = DrawTrimmedPicture(_ID(), dst.getBytes(), ID(mask), (short) flags, 0);
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    QDException.checkError(error);
  }

  public Pict makeThumbnail(int b) throws QTException {
    if (isOpen()) throw new QDException(pictIsOpenErr);
    // b is narrowed to a short before the call.
    Pict c = new Pict(4, false);
    QDException.checkError(MakeThumbnailFromPicture(_ID(), (short) b, ID(c), 0));
    return c;
  }

  public RawEncodedImage toEncodedImage() throws QDException {
    if (isOpen()) throw new QDException(pictIsOpenErr);  
    // The encoded image is built from this picture's own handle.
    return RawEncodedImage.fromQTHandle(this);
  }


  /**
   * Pairs with fromFile: the 512 header bytes written here are the ones fromFile skips, so writing
   * and reading back gives the same picture bytes.
   */
  public void writeToFile(File f) throws QDException, IOException {
    if (isOpen()) throw new QDException(pictIsOpenErr);
    FileOutputStream fos = new FileOutputStream(f);
    try {
      // empty 512-byte PICT file header
      fos.write(new byte[512]);
      byte b[] = getBytes();
      fos.write(b, 0, b.length);
    } finally {
      fos.close();
    }
  }

  public String toString() {
    // The frame is read from handle memory on each call.
    return super.toString() + "[pictFrame=" + getPictFrame() + ",isOpen=" + isOpen() + "]";
  }
  


  /* Non-public */
  
  static Class pictClass;
  static {
    // Links the class's native methods as soon as Pict is loaded, through a privileged action, and
    // stores the result in linkage.
    new PrivelegedAction().establish();
  }

  static Object setLinkage(Object linkage) {
    Pict.linkage = linkage;
    return linkage;
  }
  
  /**
   * A missing class becomes a NoClassDefFoundError, so a failed lookup during static setup fails
   * class loading instead of returning null.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static Object linkage;
  
  private static int kNativeSize = 10;

  /**
   * Shared by all instances; non-null while a recording started by open() is in progress.
   */
  private static transient QDGraphics gw = null;

  /**
   * Out-parameters for GetGWorld, shared by every method and touched only under
   * QTNative.globalsLock.
   */
  private static final int[] savedPort = new int[] { 0 };
  private static final int[] savedDevice = new int[] { 0 };
  
  /**
   * Disposal first ends any open recording; a close failure goes to
   * QTRuntimeException.handleOrThrow with this object and the call name.
   */
  protected void _dispose() {
    try {
      close();
    } catch (QDException e) {
      QTRuntimeException.handleOrThrow(new QTRuntimeException(e), this,"close");
    }
  }


  private static native short getShortFromArray(byte b[], int i);
  private static native void setShortInArray(byte b[], int j, short s);
  

  private static native void GetGWorld(int[] w, int[] h);
  private static native void SetGWorld(int eh, int ex);
  private static native int GetGWorldPixMap(int world);
  private static native byte LockPixels(int pixMap);
  private static native void UnlockPixels(int pixMap);

  private static native short MakeThumbnailFromPixMap(int a,byte[] a1,short a2,int a3,int a4);
  private static native int GetTrackPict(int a, int a1);
  private static native int GetMoviePict(int a, int a1);
  private static native int GetMoviePosterPict(int a);
  private static native short QTSPresGetPicture(int p, int s, int[] pict);
  private static native int SGGrabPict(int a,int[] a1,byte[] a2,short a3,int a4);
  private static native int GraphicsImportGetAsPicture(int a,int[] a1);
  private static native int GraphicsExportGetInputPicture(int a,int[] a1);
  private static native short MakeThumbnailFromPicture(int a,int a1,int a2,int a3);  
  private static native  short GetMoviesError();
  private static native short QDError();
  private static native int OpenCPicture(byte[] a);
  private static native void DrawPicture(int a, byte[] a1);
  private static native short DrawTrimmedPicture(int a, byte[] a1, int a2, short a3, int a4);
  private static native void ClosePicture();
  private static native int SCCompressPicture(int a,int a1,int a2);
  private static native short CompressPicture(int a,int a1,int a2,int a3);
  private static native short FCompressPicture(int a,int a1,short a2,int a3,int a4,short a5,short a6,int a7,int a8,int a9);

    static class NativeLinker implements PrivilegedAction {
    	private final PrivelegedAction owner;

    	NativeLinker(PrivelegedAction owner) { this.owner = owner; }

    	public Object run() { 
    		// Loads the class object once, caches it in pictClass, then hands it to the native
    		// linker.
    		Class p = (Pict.pictClass == null ? 
    		    (Pict.pictClass = Pict.loadClass("quicktime.qd.Pict")) : 
    		    Pict.pictClass); 
    		return QTNative.linkNativeMethods(p);
    	    }
    }

    static class PrivelegedAction {
    	void establish() {
    		Pict.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
    	    }
    }
}
