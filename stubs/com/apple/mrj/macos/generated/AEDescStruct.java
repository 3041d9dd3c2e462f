/* Stand-in for the Mac Java runtime's generated Apple Event descriptor (not on this machine): the
 * descriptor type at 0 and the data handle at 4. */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;

import nativehost.Memory;

public class AEDescStruct extends ByteArrayStruct {
	public AEDescStruct() {
		super(8);
	}

	public int getDescriptorType() {
		return (int) Memory.getFromArray(getBytes(), 0, 4);
	}

	public void setDescriptorType(int type) {
		Memory.setInArray(getBytes(), 0, 4, type);
	}

	public int getDataHandle() {
		return (int) Memory.getFromArray(getBytes(), 4, 4);
	}

	public void setDataHandle(int handle) {
		Memory.setInArray(getBytes(), 4, 4, handle);
	}
}
