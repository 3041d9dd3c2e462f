/* Stand-in for the Mac Java runtime's generated Apple Event data-model calls (not on this
 * machine). Descriptors hold their data in handles of the stand-in host's memory; off the Mac no
 * Apple Event arrives, so installing a coercion handler only answers noErr. */
package com.apple.mrj.macos.generated;

import nativehost.Memory;

public class AEDataModelFunctions {
	public static short AECreateDesc(int type, int dataPtr, int size, AEDescStruct result) {
		int h = Memory.newHandle(size);
		Memory.copy(dataPtr, Memory.deref(h), size);
		result.setDescriptorType(type);
		result.setDataHandle(h);
		return 0;
	}

	public static short AECreateDesc(int type, byte[] data, int size, AEDescStruct result) {
		int h = Memory.newHandle(size);
		Memory.copyFromArray(data, 0, Memory.deref(h), size);
		result.setDescriptorType(type);
		result.setDataHandle(h);
		return 0;
	}

	public static short AEDisposeDesc(AEDescStruct desc) {
		if (desc.getDataHandle() != 0)
			Memory.disposeHandle(desc.getDataHandle());
		desc.setDescriptorType(0x6e756c6c);	// 'null'
		desc.setDataHandle(0);
		return 0;
	}

	public static short AEInstallCoercionHandler(int fromType, int toType, AECoercePtrClosureUPP handler,
			int refcon, boolean fromTypeIsDesc, boolean isSysHandler) {
		return 0;
	}
}
