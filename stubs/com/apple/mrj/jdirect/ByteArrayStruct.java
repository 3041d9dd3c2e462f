/* Stand-in for the Mac Java runtime's native-struct base class (not on this machine): a struct
 * kept in a Java byte array, big-endian like the Mac. */
package com.apple.mrj.jdirect;

public class ByteArrayStruct {
	private final byte[] bytes;

	public ByteArrayStruct(int size) {
		bytes = new byte[size];
	}

	/** The struct's own bytes, not a copy. */
	public byte[] getBytes() {
		return bytes;
	}
}
