/* Stand-in for the Mac Java runtime's conversions between paths and file specs (not on this
 * machine), with the file specs of the FSSpec stand-in. */
package com.apple.mrj.macos.toolbox;

import java.io.File;

import com.apple.mrj.macos.generated.FSSpecStruct;

import nativehost.Memory;

public class VMFunctions {
	public static short Path2FSSpec(byte[] path, FSSpecStruct spec) {
		byte[] b = new FSSpec(new File(new String(path))).getBytes();
		System.arraycopy(b, 0, spec.getBytes(), 0, b.length);
		return 0;
	}

	/** Returns a handle to the full path with a closing 0 byte, or 0 for an unknown directory. */
	public static int Spec2FullPath(FSSpecStruct spec) {
		byte[] b = spec.getBytes();
		int dir = (int) Memory.getFromArray(b, 2, 4);
		if (dir <= 0)
			return 0;
		byte[] path = new File(FSSpec.directory(dir), new String(b, 7, b[6] & 0xff)).getPath().getBytes();
		int h = Memory.newHandle(path.length + 1);
		Memory.copyFromArray(path, 0, Memory.deref(h), path.length);
		return h;
	}
}
