/* Stand-in for the Mac Java runtime's file spec (not on this machine): volume at 0, directory id
 * at 2, the file's name as a Pascal string at 6. Off the Mac there are no volumes or directory
 * ids, so the volume is 0 and each directory gets an id the first time a spec names it. */
package com.apple.mrj.macos.toolbox;

import java.io.File;
import java.util.Vector;

import nativehost.Memory;

public class FSSpec {
	private static final Vector directories = new Vector();

	private final byte[] bytes = new byte[70];

	public FSSpec(File file) {
		File f = file.getAbsoluteFile();
		Memory.setInArray(bytes, 2, 4, directoryID(f.getParent()));
		byte[] name = f.getName().getBytes();
		bytes[6] = (byte) Math.min(name.length, 63);
		System.arraycopy(name, 0, bytes, 7, bytes[6]);
	}

	public byte[] getBytes() {
		return bytes;
	}

	static synchronized int directoryID(String path) {
		if (!directories.contains(path))
			directories.addElement(path);
		return directories.indexOf(path) + 1;
	}

	static synchronized String directory(int id) {
		return (String) directories.elementAt(id - 1);
	}
}
