/* Stand-in for the native media framework of the media library (quicktime.*), which this machine does not have. */
package nativehost;

import java.util.Hashtable;

/**
 * Stand-in host for the native media framework, which this machine does not have. The binder
 * (see Binder) turns every native method of the library into a call of invoke with the owner,
 * name, descriptor and boxed arguments of the call. The host does the memory calls for real (see
 * Memory), answers Gestalt for the framework version, builds file specs, and answers 0 (noErr) to
 * every other call, filling each one-element int[] out-argument that is still 0 with a fresh
 * non-zero id (a one-element short[] with a fresh reference number); a New call that returns an
 * int, and each call in HANDED_BACK, returns a fresh id. A graphics world that it creates gets a
 * port and a pixel map in memory as the library reads them (see newGWorld), with a zeroed pixel
 * buffer that only Java code writes. It decodes, draws and plays nothing, and never calls back.
 */
public final class NativeHost {
	/** The framework version that Gestalt answers for 'qtim': 7.0. */
	public static final int kVersion = 0x07000000;

	private static final Hashtable failures = new Hashtable();	// native name -> Integer code
	private static int lastRefNum = 0;	// file reference numbers handed out through short[] out-arguments
	/** Calls that hand back an object (a movie, a track, a media, a pixel map, a media handler) as their int result. */
	private static final String HANDED_BACK = " CutMovieSelection CopyMovieSelection GetMovieTrack GetMovieIndTrack GetMovieIndTrackType"
		+ " GetMediaTrack GetTrackMedia GetGWorldPixMap GetMediaHandler ";

	private NativeHost() {
	}

	/** Makes the next call of the named native answer the given error code and do nothing else. */
	public static void failNext(String name, int errorCode) {
		failures.put(name, new Integer(errorCode));
	}

	/** A fresh non-zero id: the address of a small zeroed block, so reads through it give 0. */
	public static int newId() {
		return Memory.newPtr(16);
	}

	public static Object invoke(String owner, String name, String desc, Object[] a) {
		Object failure = failures.remove(name);
		if (failure != null)
			return failure;
		int n = name.lastIndexOf("From");
		if (name.startsWith("get") && n > 0 && a.length == 2)
			return get(name.substring(3, n), name.substring(n + 4), a[0], i(a[1]));
		n = name.lastIndexOf("In");
		if (name.startsWith("set") && n > 0 && a.length == 3) {
			set(name.substring(3, n), name.substring(n + 2), a[0], i(a[1]), a[2]);
			return null;
		}
		if (name.equals("copyArrayToPointer"))
			Memory.copyFromArray(a[0], i(a[1]), i(a[2]) + i(a[3]), i(a[4]));
		else if (name.equals("copyPointerToArray"))
			Memory.copyToArray(i(a[0]) + i(a[1]), a[2], i(a[3]), i(a[4]));
		else if (name.equals("NewPtr") || name.equals("NewPtrClear"))
			return new Integer(Memory.newPtr(i(a[0])));
		else if (name.equals("NewHandle") || name.equals("NewHandleClear"))
			return new Integer(Memory.newHandle(i(a[0])));
		else if (name.equals("NewEmptyHandle"))
			return new Integer(Memory.newHandle(0));
		else if (name.equals("DisposePtr"))
			Memory.disposePtr(i(a[0]));
		else if (name.equals("DisposeHandle"))
			Memory.disposeHandle(i(a[0]));
		else if (name.equals("GetHandleSize"))
			return new Integer(Memory.handleSize(i(a[0])));
		else if (name.equals("SetHandleSize"))
			Memory.setHandleSize(i(a[0]), i(a[1]));
		else if (name.equals("SetPtrSize"))
			Memory.setPtrSize(i(a[0]), i(a[1]));
		else if (name.equals("MemError"))
			return new Integer(Memory.memError());
		else if (name.equals("BlockMove"))
			Memory.copy(i(a[0]), i(a[1]), i(a[2]));
		else if (name.equals("PtrToHand")) {
			int h = Memory.newHandle(i(a[2]));
			Memory.copy(i(a[0]), Memory.deref(h), i(a[2]));
			((int[]) a[1])[0] = h;
		} else if (name.equals("HandAndHand")) {
			int src = i(a[0]), dst = i(a[1]), size = Memory.handleSize(dst);
			Memory.setHandleSize(dst, size + Memory.handleSize(src));
			Memory.copy(Memory.deref(src), Memory.deref(dst) + size, Memory.handleSize(src));
		} else if (name.equals("Gestalt")) {
			if (i(a[0]) == 0x7174696d)	// 'qtim'
				((int[]) a[1])[0] = kVersion;
		} else if (name.equals("QTNewGWorld"))
			((int[]) a[0])[0] = newGWorld(i(a[1]), (byte[]) a[2]);
		else if (name.equals("SCNewGWorld"))
			((int[]) a[1])[0] = newGWorld(32, (byte[]) a[2]);
		else if (name.equals("NewImageGWorld")) {
			int id = Memory.deref(i(a[1]));	// an image description: width at 32, height at 34, depth at 82
			byte[] r = new byte[8];
			Memory.setInArray(r, 4, 2, Memory.get(id + 34, 2));
			Memory.setInArray(r, 6, 2, Memory.get(id + 32, 2));
			((int[]) a[0])[0] = newGWorld((int) Memory.get(id + 82, 2), r);
		} else if (name.equals("GetGWorldPixMap") && Memory.getInt(i(a[0]) + 2) != 0)
			return new Integer(Memory.getInt(i(a[0]) + 2));
		else if (name.equals("GetPixBaseAddr"))
			return new Integer(Memory.getInt(Memory.deref(i(a[0]))));
		else if (name.equals("FSMakeFSSpec"))
			makeFSSpec(((Number) a[0]).shortValue(), i(a[1]), (byte[]) a[2], (byte[]) a[3]);
		else {
			for (int k = 0; k < a.length; k++)
				if (a[k] instanceof int[] && ((int[]) a[k]).length == 1 && ((int[]) a[k])[0] == 0)
					((int[]) a[k])[0] = newId();
				else if (a[k] instanceof short[] && ((short[]) a[k]).length == 1 && ((short[]) a[k])[0] == 0)
					((short[]) a[k])[0] = (short) ++lastRefNum;
			if ((name.startsWith("New") || HANDED_BACK.indexOf(" " + name + " ") >= 0) && desc.endsWith(")I"))
				return new Integer(newId());
		}
		return new Integer(0);
	}

	/**
	 * An offscreen port: the pixel map handle at 2, 0xC001 (offscreen) at 6, the bounds at 16. Its
	 * pixel map: the address of a zeroed buffer of rowBytes * height bytes at 0, the row bytes at 4
	 * with the pixel map flag 0x8000, the bounds at 6, the pixel size at 32 and the format at 38. A
	 * format of 1 to 32 is a pixel size; any other (a four-character code) has 32-bit pixels.
	 */
	private static int newGWorld(int format, byte[] bounds) {
		if (bounds == null)
			bounds = new byte[8];
		int size = (format > 0 && format <= 32) ? format : 32;
		int height = (short) Memory.getFromArray(bounds, 4, 2) - (short) Memory.getFromArray(bounds, 0, 2);
		int width = (short) Memory.getFromArray(bounds, 6, 2) - (short) Memory.getFromArray(bounds, 2, 2);
		int rowBytes = (width * size + 31) / 32 * 4;
		int pm = Memory.newHandle(50), port = Memory.newPtr(108), p = Memory.deref(pm);
		Memory.setInt(p, Memory.newPtr(rowBytes * height));
		Memory.set(p + 4, 2, 0x8000 | rowBytes);
		Memory.copyFromArray(bounds, 0, p + 6, 8);
		Memory.set(p + 32, 2, size);
		Memory.setInt(p + 38, format);
		Memory.setInt(port + 2, pm);
		Memory.set(port + 6, 2, 0xC001);
		Memory.copyFromArray(bounds, 0, port + 16, 8);
		return port;
	}

	/** A file spec: volume at 0, directory at 2, the name as a Pascal string at 6. */
	private static void makeFSSpec(short vRefNum, int dirID, byte[] name, byte[] spec) {
		Memory.setInArray(spec, 0, 2, vRefNum);
		Memory.setInArray(spec, 2, 4, dirID);
		System.arraycopy(name, 0, spec, 6, Math.min(name.length, Math.min((name[0] & 0xff) + 1, spec.length - 6)));
	}

	private static int width(String type) {
		return type.equals("Byte") ? 1 : type.equals("Short") ? 2 : type.equals("Int") || type.equals("Float") ? 4 : 8;
	}

	private static int address(String where, Object base, int offset) {
		return (where.equals("Handle") ? Memory.deref(i(base)) : i(base)) + offset;
	}

	private static Object get(String type, String where, Object base, int offset) {
		long v = where.equals("Array") ? Memory.getFromArray(base, offset, width(type))
			: Memory.get(address(where, base, offset), width(type));
		if (type.equals("Byte")) return new Byte((byte) v);
		if (type.equals("Short")) return new Short((short) v);
		if (type.equals("Int")) return new Integer((int) v);
		if (type.equals("Float")) return new Float(Float.intBitsToFloat((int) v));
		if (type.equals("Long")) return new Long(v);
		return new Double(Double.longBitsToDouble(v));
	}

	private static void set(String type, String where, Object base, int offset, Object value) {
		long v;
		if (value instanceof Float) v = Float.floatToRawIntBits(((Float) value).floatValue());
		else if (value instanceof Double) v = Double.doubleToRawLongBits(((Double) value).doubleValue());
		else v = ((Number) value).longValue();
		if (where.equals("Array"))
			Memory.setInArray(base, offset, width(type), v);
		else
			Memory.set(address(where, base, offset), width(type), v);
	}

	private static int i(Object o) {
		return ((Number) o).intValue();
	}
}
