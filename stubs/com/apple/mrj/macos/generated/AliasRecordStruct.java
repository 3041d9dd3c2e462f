/* Stand-in for the Mac Java runtime's generated alias record (not on this machine): an alias held
 * in a handle of the stand-in host's memory. */
package com.apple.mrj.macos.generated;

public class AliasRecordStruct {
	final int handle;

	public AliasRecordStruct(int handle) {
		this.handle = handle;
	}
}
