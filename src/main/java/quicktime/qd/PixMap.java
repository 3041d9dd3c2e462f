/*
 * Wraps a QuickDraw pixel map handle taken from a graphics exporter, graphics world, graphics
 * device or track matte. Its row stride, depth, format and bounds are read from fixed offsets in
 * that handle, and its pixels and color table are built from it. Each instance locks its pixels
 * when constructed and records whether it counts as offscreen. The source object is handed to the
 * superclass along with the handle, and native methods are linked once when the class loads.
 */
package quicktime.qd;

import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.movies.Track;
import quicktime.util.QTHandleRef;
import quicktime.util.RawEncodedImage;
import java.security.PrivilegedAction;
import java.security.AccessController;

public final class PixMap extends QTHandleRef implements QuickTimeLib
{
    /* Public - factory methods */
    
    public static PixMap fromGraphicsExporter(GraphicsExporter ge) { int[] pm = new int[] { 0 }; int err = GraphicsExportGetInputPixmap(ID(ge), pm); if (err != 0 || pm[0] == 0) { return null; } return new PixMap(pm[0], ge, false); }

    /**
     * Offscreen status is copied from the world.
     */
    public static PixMap fromQDGraphics(QDGraphics world) { return new PixMap(GetGWorldPixMap(ID(world)), world, world.isOffscreen()); }

    
    /**
     * The pixmap handle is read as an int at offset 0x16 of the device's handle; it counts as
     * offscreen when attribute 13 is not set.
     */
    public static PixMap fromGDevice(GDevice gd) { return new PixMap(getIntFromHandle(ID(gd), 0x16), gd, !gd.testAttribute(13)); }
    

    public static PixMap fromTrack(Track t) throws StdQTException {
    	int offscreenPtr = 0;
	synchronized (QTNative.globalsLock) {
		// The matte lookup and the movie-error check share one lock hold, so no other locked
		// native call runs between them.
		offscreenPtr = GetTrackMatte(ID(t));
		StdQTException.checkError(GetMoviesError());
	}
	PixMap p=null;
	// A track without a matte gives null; a matte is always marked offscreen.
	if ((offscreenPtr != 0)) { p = new PixMap(offscreenPtr, null, true); }
    	return p;
    }

    /* Non-Public                         */

    static Class pixMapClass;
    static {
	new PrivelegedAction().establish();
    }

    static Object setLinkage(Object linkage) { PixMap.linkage = linkage; return linkage; }
    
    static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }

    private static Object linkage;
    
    public final static int kNativeSize = 50;

    private boolean isOff;
    
    /**
     * Pixels are locked during construction, before isOff is stored.
     */
    private PixMap(int i, Object pin, boolean isOff) { super(i, pin, true); doLock(); this.isOff = isOff; }

    protected void doLock() { LockPixels(_ID()); }

    protected void doUnlock() {  UnlockPixels(_ID()); }

    
    public boolean isOffscreen() { return isOff; }

    // the top bits of rowBytes are flags
    public int getRowBytes() { int a = getShortAt(4);return  a & 0x3fff; }

    public int getPixelSize() { return getShortAt(32); }

    /**
     * A zero format field falls back to the pixel depth, so a 32-bit map with no format code
     * reports 32.
     */
    public int getPixelFormat() { int f = getIntAt(38); return f == 0 ? getPixelSize() : f; }

    public RawEncodedImage getPixelData() { return RawEncodedImage.fromPixMap(this); }

    public QDRect getBounds() {
	QDRect r;
	// Mac OS X reads bounds through GetPixBounds; other systems copy the 8 rectangle bytes
	// starting at offset 6.
	if (QTSession.isCurrentOS(QTSession.kMacOSX)) { r = new QDRect(); GetPixBounds(_ID(), r.getBytes()); } else { byte b[] = new byte[8];getBytesAt(6,8,b,0); r = QDRect.fromArray(b, 8); };return r;
    }

    public ColorTable getColorTable() { return ColorTable.fromPixMap(this); }

    public String toString() {
	return super.toString() + "[Bounds=" + getBounds() + "]";	
    }


    /* Natively Bound */
    
    private static native void UnlockPixels(int a);
    private static native int GetGWorldPixMap(int a);
    private static native int GetPixBounds(int a,byte[] a1);
    private static native int GraphicsExportGetInputPixmap(int a,int[] a1);
    private static native int GetTrackMatte(int a);
    private static native short GetMoviesError();
    private static native byte LockPixels(int a);
    private static native int getIntFromHandle(int a, int b);

    static class NativeLinker implements PrivilegedAction {
    	private final PrivelegedAction owner;

    	NativeLinker(PrivelegedAction owner) { this.owner = owner; }

    	public Object run() { 
    		// Loads the class object once, caches it in pixMapClass, then hands it to the native
    		// linker.
    		Class p = (PixMap.pixMapClass == null ? 
    		    (PixMap.pixMapClass = PixMap.loadClass("quicktime.qd.PixMap")) : 
    		    PixMap.pixMapClass); 
    		return QTNative.linkNativeMethods(p);
    	    }
    }

    static class PrivelegedAction {
    	void establish() {
    		PixMap.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
    	    }
    }
}
