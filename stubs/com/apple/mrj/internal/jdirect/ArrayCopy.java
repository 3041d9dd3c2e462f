/* Stand-in for the Mac Java runtime's copies between Java arrays and native memory (not on this
 * machine), over the stand-in host's memory. */
package com.apple.mrj.internal.jdirect;

import nativehost.Memory;

public class ArrayCopy {
	public static void copyArrayToPointer(byte[] src, int srcOffset, int ptr, int ptrOffset, int len) {
		Memory.copyFromArray(src, srcOffset, ptr + ptrOffset, len);
	}

	public static void copyHandleToArray(int handle, int handleOffset, byte[] dst, int dstOffset, int len) {
		Memory.copyToArray(Memory.deref(handle) + handleOffset, dst, dstOffset, len);
	}
}
