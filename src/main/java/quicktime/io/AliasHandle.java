/*
 * Wraps a native alias handle and builds one from a QTFile, from a file relative to a target, from
 * an 'alis' data reference, or from raw bytes. Loading the class runs AliasHandleLinker, which
 * binds the native methods before any of them can be called. The file-based factories call a
 * native routine that writes the new handle into a one-element int array, pass the returned error
 * code and the file path to QTIOException.checkError, then wrap the handle. resolve hands the
 * alias back to QTFile.
 */
package quicktime.io;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTHandleRef;
import quicktime.std.StdQTConstants;

public final class AliasHandle 
	extends QTHandleRef
	implements QuickTimeLib {

	static Class aliasHandleClass;

	/**
	 * Set only by the factories that take a min flag; fromDataRef passes false and fromArray
	 * leaves it at its default of false.
	 */
	private boolean minimal;


	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so a lookup failure can
	 * escape the privileged block and the static initializer as an Error.
	 */
	static Class classForName(String s) {
	    try{
	        return Class.forName(s);
	    }
	    catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	static {
		new AliasHandleLinker().establish();
	}


	static Object linkage;

	//===============
	// constructors
	//===============

	static AliasHandle fromQTFile(QTFile f, boolean min) throws QTException {
		int[] b = {0};
		// 0x300 sets both bits that OpenedFile.allocate reads as read (0x100) and write (0x200)
		// access.
		QTIOException.checkError(QTNewAlias(f.getFSSpec(true, 0x300), 
								 b, 
								 (min == true) ? (byte)1 : (byte)0), f.getPath());
		return new AliasHandle(b[0], null, false, min);
	}
	
	static AliasHandle fromTargetQTFile(QTFile f, QTFile target, boolean min) 
		throws QTException {
		int[] b = {0};
		// With no source file the alias is built from the target alone; target must be non-null on
		// both branches.
		int e = (f != null) ? 
				NewAlias(f.getFSSpec(true, 0x300), target.getFSSpec(true, 0x300), b):
		    	NewAlias(null, target.getFSSpec(true, 0x300), b);
		QTIOException.checkError(e, target.getPath());
		return new AliasHandle(b[0], null, false, min);
	}
		
    public static AliasHandle fromDataRef (DataRef dr) throws QTException {
        int type = dr.getType();
        // only 'alis' data references hold an alias
        if (type != StdQTConstants.aliasDataHandlerSubType) 
            throw new QTException(paramErr);
        // Shares the data reference's own handle instead of copying it, keeps dr as the linked
        // object, and takes lifecycle control from dr.isLocked().
        return new AliasHandle(QTObject.ID(dr), dr, dr.isLocked(), false);
    }

    public static AliasHandle fromArray (byte[] a) throws QTException {
        AliasHandle ah = new AliasHandle (a.length, false);
        ah.copyFromArray(0, a, 0, a.length);
        return ah;
    }

	private AliasHandle (int handle, boolean doDispose) throws QTException {
		super(handle, doDispose);
	}

	private AliasHandle(int handle, Object ref, boolean lifecycleControl, boolean min) {
		super(handle, ref, lifecycleControl);
		minimal = min;
	}

	//===========
	// methods
	//===========

	public boolean isMinimal() {return minimal;}
	
	public QTFile resolve() throws QTException {
		return QTFile.resolveAlias(this);
	}

	//==========================
	// native method prototypes 
	//==========================
	private native static short NewAlias(byte[] fromFile, byte[] target, int[] alias);
	private native static short QTNewAlias(byte[] fsspec, int[] alias, byte minimum);
}
