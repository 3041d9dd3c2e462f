/*
 * Drives MRJCoercionHandler.AECoercePtr over native memory from Memory. A NUL-terminated path is
 * coerced to a file spec and to an alias, the alias is coerced back to text, and a coercion from
 * LIST is refused.
 */
package com.apple.mrj;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import nativehost.Memory;

public class MRJCoercionHandlerTest {
	/**
	 * Four-byte type codes passed as the from and to arguments of AECoercePtr.
	 */
	static final int TEXT = 0x54455854, FSS = 0x66737320, ALIS = 0x616c6973, LIST = 0x6c697374;

	/** Coerces the data at ptr; returns the data handle of the resulting descriptor. */
	static int coerce(MRJCoercionHandler handler, int from, int ptr, int size, int to) {
		// The 8-byte descriptor holds the result type at offset 0 and the data handle at offset 4,
		// and both are read back below.
		int desc = Memory.newPtr(8);
		assertEquals(0, handler.AECoercePtr(from, ptr, size, to, 0, desc));
		assertEquals(to, Memory.getInt(desc));
		return Memory.getInt(desc + 4);
	}

	@Test
	public void coercesPathsToFileSpecsAndAliasesAndBack() {
		MRJCoercionHandler handler = new MRJCoercionHandler();
		String path = new File("/tmp/clip.mov").getPath();
		int text = Memory.newPtr(path.length() + 1);
		Memory.copyFromArray((path + "\0").getBytes(), 0, text, path.length() + 1);
		// The size passed counts the trailing NUL, so for "/tmp/clip.mov" it is 14.
		int spec = coerce(handler, TEXT, text, path.length() + 1, FSS);
		byte[] b = new byte[70];
		Memory.copyToArray(Memory.deref(spec), b, 0, 70);
		// Byte 6 of the spec holds the name's length and the name starts at byte 7, so for
		// clip.mov b[6] must be 8.
		assertEquals("clip.mov", new String(b, 7, b[6]));

		int alias = coerce(handler, TEXT, text, path.length() + 1, ALIS);
		// The alias is coerced from its dereferenced data with the handle's full size, and the
		// text that comes back has no trailing NUL, since it must equal the path exactly.
		int back = coerce(handler, ALIS, Memory.deref(alias), Memory.handleSize(alias), TEXT);
		byte[] p = new byte[Memory.handleSize(back)];
		Memory.copyToArray(Memory.deref(back), p, 0, p.length);
		assertEquals(path, new String(p));

		// Coercing a LIST to TEXT must return -1700 rather than 0.
		assertEquals(-1700, handler.AECoercePtr(LIST, text, 4, TEXT, 0, Memory.newPtr(8)));
	}
}
