/*
 * Wraps a native color table handle so Java code can read its header fields. The static factories
 * ask native routines for the handle from an image description, a movie, a pixel map or a
 * compression dialog, then wrap it. All four factories wrap the handle with isOwner false. Native
 * methods are linked when the class initializes, through ColorTableLinkage. The accessors read the
 * seed at offset 0, the flags at offset 4 and the entry count at offset 6 of the handle's data.
 */
package quicktime.qd;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.qtcomponents.ImageCompressionDialog;
import quicktime.util.QTHandleRef;
import quicktime.std.StdQTConstants;

/**
 * The ColorTable class is a wrapper class for native
 * OS colortable handles.  ColorTable creates an easy to use
 * Java interface for doing common colortable functions.
 *
 *@see PixMap
 */

public final class ColorTable extends QTHandleRef implements QuickTimeLib { 
	
	
	// lazy native linkage
	static Class colorTableClass;
	static Object linkage;

	static {
		// Runs during class initialization, so the native methods are linked before any factory
		// can call them.
		new ColorTableLinkage().establish();
	}
	    
	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so the privileged
	 * action in ColorTableLinkage needs no checked-exception handling.
	 */
	static Class classForName(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
		}


	public static final int kNativeSize = 16;


	public static ColorTable fromImageDescription(ImageDescription id) throws QTException {
		ColorTable ct = null;	
		int[] t = new int[1];
		
		// A clut ID of -1 or 0 returns null before any native call is made.
		if (id.getClutID() == -1 || id.getClutID() == 0)
			return null;
			
		// The native call writes the handle into t[0]; a nonzero error code makes checkError throw
		// instead.
		StdQTException.checkError(GetImageDescriptionCTable(QTObject.ID(id), t));
	
		if (t[0] != -1 && t[0] != 0)
			return new ColorTable(t[0], false);
			
		return ct;
	}


	public static ColorTable fromMovie(Movie m) throws QTException {
		ColorTable ct = null;	
		int[] t = new int[1];
		
		StdQTException.checkError(GetMovieColorTable(QTObject.ID(m), t));
		
		// A returned handle of -1 or 0 is treated as "no table" here.
		if (t[0] != -1 && t[0] != 0)
			ct = new ColorTable(t[0], false);
			
		return ct;
	}

	public static ColorTable fromPixMap(PixMap pm) {
		// Uses the int at byte offset 42 of the pixel map's handle as the table handle and passes
		// pm as the owner object; no zero check is made here.
		return new ColorTable(getIntFromHandle(QTObject.ID(pm), 42), pm, false);
	}

	public static ColorTable fromCompressionDialog(ImageCompressionDialog ic) throws QTException {
		int[] t = { 0 };
		// selector 'clut'
		int result = SCGetInfo(QTObject.ID(ic), StdQTConstants.scColorTableType, t);
		StdQTException.checkError(result);
		// Only 0 counts as no table here, while fromImageDescription and fromMovie also reject -1.
		if (t[0] == 0)
			return null;
		else
			return new ColorTable(t[0],false);
	}

	private ColorTable(int id, boolean isOwner) throws QTException {
		super(id, null, isOwner);
	}


	private ColorTable(int id, Object owner, boolean isOwner) {
		super(id, owner, isOwner);
	}


	public int getCtSeed() {
		return getIntAt(0);
	}

	public int getCtSize() {
		// ctSize is read as a short at offset 6, after the 4-byte seed and the 2-byte flags at
		// offset 4.
		return getShortAt(6);
	}


	public String toString() {
		String str = super.toString();
		return str + "[ctSeed=" + getCtSeed() +
				",ctFlags=0x" + Integer.toHexString(getShortAt(4)) +
				",numEntries=" + getCtSize() + "]";
	}

	private static native int getIntFromHandle(int pixMap, int offset);
	private static native short GetImageDescriptionCTable(int imgdesc, int[] colortab);
	private static native short GetMovieColorTable(int mov, int[] colortab);  
	private static native int SCGetInfo(int ic, int selector, int[] info);  

}
