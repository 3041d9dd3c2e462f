/* Stand-in for the Mac Java runtime's generated Memory Manager calls (not on this machine), over
 * the stand-in host's memory. */
package com.apple.mrj.macos.generated;

import nativehost.Memory;

public class MemoryFunctions {
	public static int GetHandleSize(int handle) {
		return Memory.handleSize(handle);
	}

	public static void SetHandleSize(int handle, int size) {
		Memory.setHandleSize(handle, size);
	}
}
