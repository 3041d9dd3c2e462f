/* Stand-in for the Mac Java runtime's completion-routine notifier (not on this machine): a routine
 * pointer that native interrupt code calls when an asynchronous call completes. The stand-in host
 * never completes anything, so it only hands out the pointer. */
package com.apple.mrj.jdirect;

import nativehost.NativeHost;

public class CompletionRoutineNotifier {
	private final int pointer = NativeHost.newId();

	public CompletionRoutineNotifier(int routineInfo, Object block) {
	}

	public int getPointer() {
		return pointer;
	}
}
