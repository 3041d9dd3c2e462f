/* Stand-in for the Mac Java runtime's generated file-spec struct (not on this machine): volume at
 * 0, directory id at 2, the name as a Pascal string at 6. */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;

public class FSSpecStruct extends ByteArrayStruct {
	public FSSpecStruct() {
		super(70);
	}
}
