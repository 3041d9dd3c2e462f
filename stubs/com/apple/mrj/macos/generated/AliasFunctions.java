/* Stand-in for the Mac Java runtime's generated alias calls (not on this machine). Off the Mac a
 * file has no identity beyond its spec, so an alias is a handle holding the file spec. */
package com.apple.mrj.macos.generated;

import nativehost.Memory;

public class AliasFunctions {
	public static short NewAliasMinimal(byte[] target, int[] alias) {
		alias[0] = Memory.newHandle(target.length);
		Memory.copyFromArray(target, 0, Memory.deref(alias[0]), target.length);
		return 0;
	}

	public static short ResolveAlias(FSSpecStruct fromFile, AliasRecordStruct alias, FSSpecStruct target, byte[] wasChanged) {
		byte[] spec = target.getBytes();
		Memory.copyToArray(Memory.deref(alias.handle), spec, 0, Math.min(spec.length, Memory.handleSize(alias.handle)));
		wasChanged[0] = 0;
		return 0;
	}
}
