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
 * int, and each call in HANDED_BACK, returns a fresh id. It decodes, draws and plays nothing, and
 * never calls back.
 */
public final class NativeHost {
	/** The framework version that Gestalt answers for 'qtim': 7.0. */
	public static final int kVersion = 0x07000000;

	private static final Hashtable failures = new Hashtable();	// native name -> Integer code
	private static int lastRefNum = 0;
	/** Calls that hand back an object (a movie, a pixel map, a media handler) as their int result. */
	private static final String HANDED_BACK = " CutMovieSelection CopyMovieSelection GetGWorldPixMap GetMediaHandler ";	// file reference numbers handed out through short[] out-arguments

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
		} else if (name.equals("FSMakeFSSpec"))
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
