/*
 * Tests the native binder, the host that serves bound calls, and the emulated memory they share.
 * The first test rewrites the Natives class bytes with Binder, loads the result under its own name
 * and calls the bound methods by reflection, including a forced failure. The other tests drive
 * NativeHost.invoke and Memory directly to check byte order, handle resizing and the layout of a
 * new graphics world.
 */
package nativehost;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;

public class BinderAndHostTest {
	/** Bound by the test below, not by the build. */
	static class Natives {
		static native short NewThing(int kind, int[] thing, int[] preset);

		static native float getFloatFromArray(byte[] b, int offset);
	}

	@Test
	public void bindsANativeWithOutArgumentsOnce() throws Exception {
		// Reads the compiled Natives class from the classpath as raw bytes, which are the input
		// Binder.bind rewrites.
		InputStream in = Natives.class.getResourceAsStream("BinderAndHostTest$Natives.class");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0;)
			b.write(c);
		final byte[] bound = Binder.bind(b.toByteArray());
		// Binding bytes that are already bound returns null, which is how the test checks that
		// binding happens once.
		assertNull(Binder.bind(bound));
		// The loader defines only Natives from the rewritten bytes and passes every other name to
		// the test's loader, so the bound copy sits beside the original.
		Class c = new ClassLoader(getClass().getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				return name.equals(Natives.class.getName()) ? defineClass(name, bound, 0, bound.length) : super.loadClass(name, resolve);
			}
		}.loadClass(Natives.class.getName());
		Method m = c.getDeclaredMethod("NewThing", new Class[] { int.class, int[].class, int[].class });
		m.setAccessible(true);
		int[] thing = new int[1], preset = { 42 };
		// Kind 3 returns 0, writes a non-zero value into the out array and leaves the 42 in the
		// preset array untouched.
		assertEquals(Short.valueOf((short) 0), m.invoke(null, new Object[] { new Integer(3), thing, preset }));
		assertTrue(thing[0] != 0);
		assertEquals(42, preset[0]);
		// Sets up a one-off result for the next NewThing call, and -50 comes back as its return
		// value.
		NativeHost.failNext("NewThing", -50);
		assertEquals(Short.valueOf((short) -50), m.invoke(null, new Object[] { new Integer(3), new int[1], preset }));
		m = c.getDeclaredMethod("getFloatFromArray", new Class[] { byte[].class, int.class });
		m.setAccessible(true);
		// The float is read from the four bytes starting at offset 1, so the leading 0 is skipped.
		assertEquals(new Float(1.5f), m.invoke(null, new Object[] { new byte[] { 0, 0x3f, (byte) 0xc0, 0, 0 }, new Integer(1) }));
	}

	@Test
	public void memoryIsBigEndianAndAResizedHandleKeepsItsContents() {
		int p = Memory.newPtr(8);
		// Writes the int big-endian at p + 2, putting bytes 01 02 03 04 at p+2 to p+5, so p+2
		// reads 1 and the short at p+4 reads 0x0304.
		NativeHost.invoke("", "setIntInPointer", "", new Object[] { new Integer(p), new Integer(2), new Integer(0x01020304) });
		assertEquals(new Byte((byte) 1), NativeHost.invoke("", "getByteFromPointer", "", new Object[] { new Integer(p), new Integer(2) }));
		assertEquals(new Short((short) 0x0304), NativeHost.invoke("", "getShortFromPointer", "", new Object[] { new Integer(p), new Integer(4) }));
		int[] a = { 0x0a0b0c0d };
		// Int arrays are read big-endian as well, so byte 1 of 0x0a0b0c0d is 0x0b.
		assertEquals(new Byte((byte) 0x0b), NativeHost.invoke("", "getByteFromArray", "", new Object[] { a, new Integer(1) }));

		int h = Memory.newHandle(4);
		Memory.setInt(Memory.deref(h), 0x11223344);
		int block = Memory.deref(h);
		// Another block is allocated after the handle's block before the resize. The assertions
		// then require that growing the handle to 64 bytes gives it a new block that still holds
		// the old int.
		Memory.newPtr(4);
		Memory.setHandleSize(h, 64);
		assertTrue(Memory.deref(h) != block);
		assertEquals(64, Memory.handleSize(h));
		assertEquals(0x11223344, Memory.getInt(Memory.deref(h)));
	}

	@Test
	public void aNewGraphicsWorldHasAPixelMapAsTheLibraryReadsIt() {
		int[] gw = new int[1];
		byte[] bounds = { 0, 2, 0, 3, 0, 12, 0, 8 };	// top 2, left 3, bottom 12, right 8: 5 x 10
		NativeHost.invoke("", "QTNewGWorld", "", new Object[] { gw, new Integer(16), bounds, new Integer(0), new Integer(0), new Integer(0) });
		assertEquals(0xC001, Memory.get(gw[0] + 6, 2));	// offscreen
		int pm = ((Integer) NativeHost.invoke("", "GetGWorldPixMap", "", new Object[] { new Integer(gw[0]) })).intValue();
		int base = ((Integer) NativeHost.invoke("", "GetPixBaseAddr", "", new Object[] { new Integer(pm) })).intValue();
		assertEquals(Memory.getInt(Memory.deref(pm)), base);
		assertEquals(0x8000 | 12, Memory.get(Memory.deref(pm) + 4, 2));	// 5 pixels of 16 bits, rounded up to 4 bytes
		// The pixel block holds row bytes times height, 12 x 10 = 120.
		assertEquals(120, Memory.ptrSize(base));
		// The pixel size of 16 passed to QTNewGWorld is stored at offset 32 of the pixel map.
		assertEquals(16, Memory.get(Memory.deref(pm) + 32, 2));
		byte[] r = new byte[8];
		// The bounds rectangle is copied byte for byte into the pixel map at offset 6 and into the
		// world itself at offset 16.
		Memory.copyToArray(Memory.deref(pm) + 6, r, 0, 8);
		assertArrayEquals(bounds, r);
		Memory.copyToArray(gw[0] + 16, r, 0, 8);
		assertArrayEquals(bounds, r);
	}
}
