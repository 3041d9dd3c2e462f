/* Stand-in for the native media framework of the media library (quicktime.*), which this machine does not have. */
package nativehost;

import java.util.Hashtable;

/**
 * Stand-in for the native memory manager of the media framework: one flat, big-endian address
 * space. Pointers are addresses; a handle is the address of a master pointer that holds the
 * address of its block, so resizing a handle may move the block while the handle stays. The first
 * page stays zero and is never handed out, so address 0 is null. Freed blocks are not reused.
 * Java arrays passed to the natives are read and written as the big-endian bytes of their elements.
 */
public final class Memory {
	private static byte[] mem = new byte[1 << 16];
	private static int top = 4096;
	private static final Hashtable sizes = new Hashtable();	// block address -> Integer size
	private static int lastError = 0;

	private Memory() {
	}

	/** Allocates a zeroed block; returns 0 only for a negative size. */
	public static synchronized int newPtr(int size) {
		if (size < 0) {
			lastError = -108;	// memFullErr
			return 0;
		}
		int p = top;
		top = (top + size + 7) & ~7;
		if (top > mem.length) {
			byte[] m = new byte[Math.max(top, mem.length * 2)];
			System.arraycopy(mem, 0, m, 0, mem.length);
			mem = m;
		}
		sizes.put(new Integer(p), new Integer(size));
		lastError = 0;
		return p;
	}

	public static synchronized void disposePtr(int p) {
		sizes.remove(new Integer(p));
	}

	public static synchronized int ptrSize(int p) {
		Integer s = (Integer) sizes.get(new Integer(p));
		return (s == null) ? 0 : s.intValue();
	}

	/** A block cannot move, so it only grows when it is the last one allocated. */
	public static synchronized void setPtrSize(int p, int size) {
		int old = ptrSize(p);
		if (size > old && ((p + old + 7) & ~7) != top) {
			lastError = -108;
			return;
		}
		if (size > old) {
			top = p;
			newPtr(size);
		}
		sizes.put(new Integer(p), new Integer(size));
		lastError = 0;
	}

	public static synchronized int newHandle(int size) {
		int h = newPtr(4);
		setInt(h, newPtr(size));
		return h;
	}

	public static synchronized int deref(int h) {
		return getInt(h);
	}

	public static synchronized int handleSize(int h) {
		return ptrSize(deref(h));
	}

	/** Moves the block to one of the new size, keeping the contents that fit. */
	public static synchronized void setHandleSize(int h, int size) {
		int old = deref(h);
		int n = newPtr(size);
		if (n == 0)
			return;
		copy(old, n, Math.min(ptrSize(old), size));
		disposePtr(old);
		setInt(h, n);
	}

	public static synchronized void disposeHandle(int h) {
		disposePtr(deref(h));
		disposePtr(h);
	}

	/** The result of the last allocation or resize: 0, or memFullErr. */
	public static synchronized int memError() {
		return lastError;
	}

	public static synchronized void copy(int src, int dst, int len) {
		System.arraycopy(mem, src, mem, dst, len);
	}

	public static synchronized long get(int addr, int width) {
		long v = 0;
		for (int i = 0; i < width; i++)
			v = (v << 8) | (mem[addr + i] & 0xff);
		return v;
	}

	public static synchronized void set(int addr, int width, long v) {
		for (int i = width - 1; i >= 0; i--, v >>= 8)
			mem[addr + i] = (byte) v;
	}

	public static int getInt(int addr) {
		return (int) get(addr, 4);
	}

	public static void setInt(int addr, int v) {
		set(addr, 4, v);
	}

	/** Copies len bytes from memory into the big-endian bytes of a Java array. */
	public static synchronized void copyToArray(int addr, Object array, int offset, int len) {
		if (array instanceof byte[])
			System.arraycopy(mem, addr, array, offset, len);
		else
			for (int i = 0; i < len; i++)
				setArrayByte(array, offset + i, mem[addr + i]);
	}

	/** Copies len bytes from the big-endian bytes of a Java array into memory. */
	public static synchronized void copyFromArray(Object array, int offset, int addr, int len) {
		if (array instanceof byte[])
			System.arraycopy(array, offset, mem, addr, len);
		else
			for (int i = 0; i < len; i++)
				mem[addr + i] = getArrayByte(array, offset + i);
	}

	public static long getFromArray(Object array, int offset, int width) {
		long v = 0;
		for (int i = 0; i < width; i++)
			v = (v << 8) | (getArrayByte(array, offset + i) & 0xff);
		return v;
	}

	public static void setInArray(Object array, int offset, int width, long v) {
		for (int i = width - 1; i >= 0; i--, v >>= 8)
			setArrayByte(array, offset + i, (byte) v);
	}

	private static int elementWidth(Object array) {
		if (array instanceof byte[]) return 1;
		if (array instanceof short[] || array instanceof char[]) return 2;
		if (array instanceof int[] || array instanceof float[]) return 4;
		return 8;
	}

	private static long element(Object a, int i) {
		if (a instanceof byte[]) return ((byte[]) a)[i];
		if (a instanceof short[]) return ((short[]) a)[i];
		if (a instanceof char[]) return ((char[]) a)[i];
		if (a instanceof int[]) return ((int[]) a)[i];
		if (a instanceof float[]) return Float.floatToRawIntBits(((float[]) a)[i]);
		if (a instanceof long[]) return ((long[]) a)[i];
		return Double.doubleToRawLongBits(((double[]) a)[i]);
	}

	private static void setElement(Object a, int i, long v) {
		if (a instanceof byte[]) ((byte[]) a)[i] = (byte) v;
		else if (a instanceof short[]) ((short[]) a)[i] = (short) v;
		else if (a instanceof char[]) ((char[]) a)[i] = (char) v;
		else if (a instanceof int[]) ((int[]) a)[i] = (int) v;
		else if (a instanceof float[]) ((float[]) a)[i] = Float.intBitsToFloat((int) v);
		else if (a instanceof long[]) ((long[]) a)[i] = v;
		else ((double[]) a)[i] = Double.longBitsToDouble(v);
	}

	private static byte getArrayByte(Object a, int off) {
		int w = elementWidth(a);
		return (byte) (element(a, off / w) >> (8 * (w - 1 - off % w)));
	}

	private static void setArrayByte(Object a, int off, byte b) {
		int w = elementWidth(a);
		int shift = 8 * (w - 1 - off % w);
		long e = element(a, off / w) & ~(0xffL << shift);
		setElement(a, off / w, e | ((b & 0xffL) << shift));
	}
}
