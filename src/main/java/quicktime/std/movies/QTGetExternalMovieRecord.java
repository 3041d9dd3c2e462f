package quicktime.std.movies;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.QTPointerRef;

/**
 * Accessor class to the memory pointed to by a GetExternalMovieTargetTypeRecord. 
 */
public final class QTGetExternalMovieRecord extends QTPointerRef implements PrimitivesLib {
	static Class qtGetExternalMovieRecordClass;
	static private Object linkage = AccessController.doPrivileged(
	new PrivilegedAction() {
		public Object run() {
			if (qtGetExternalMovieRecordClass == null) qtGetExternalMovieRecordClass = classForName("quicktime.std.movies.QTGetExternalMovieRecord");
			return QTNative.linkNativeMethods(qtGetExternalMovieRecordClass);
		}
	});

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	QTGetExternalMovieRecord(int id, Object owner) {
		super(id, kNativeSize, owner);
	}

	/**
	 * Five 4-byte fields at offsets 0, 4, 8, 12 and 16 make up the 20 bytes.
	 */
	static public final int kNativeSize = 20;
	
	/**
	 * Returns the target type for the operation.
	 */
	public int getTargetType() {
		return getIntAt(0);
	}
	
	/** 
	 * Returns the name for the target movie.
	 */
	public String getMovieName() {
		// The field at offset 4 points to a Pascal string. The length byte (0-255) is followed by
		// that many characters, which are decoded with the platform default charset.
		int p = getIntAt(4);
		// Pascal string: the length byte is unsigned
		int len = getByteFromPointer(p, 0) & 0xff;
		byte[] chars = new byte[len];
		copyPointerToArray(p, 1, chars, 0, len);
		return new String(chars);
	}

	/** 
	 * The id for the external movie 
	 */
	public int getMovieID() {
		return getIntAt(8);
	}

	/**
	 * The external movie.
	 */
	public Movie getMovie() {
		return new Movie(getIntAt(12),this);
	}

	/**
	 * The external movie controller.
	 */
	public MovieController getMovieController() {
		return new MovieController(getIntAt(16),this);
	}

	private static native byte getByteFromPointer(int p, int offset);
	private static native void copyPointerToArray(int src, int src_offset, byte[] dest, int dest_offset, int len);
}
