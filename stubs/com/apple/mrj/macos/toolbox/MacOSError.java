/* Stand-in for the Mac Java runtime's toolbox error (not on this machine): a non-zero OSErr. */
package com.apple.mrj.macos.toolbox;

public class MacOSError extends RuntimeException {
	private final int error;

	public MacOSError(int error) {
		super("MacOS error " + error);
		this.error = error;
	}

	public static void checkResult(int result) {
		if (result != 0)
			throw new MacOSError(result);
	}

	public int getErrorNumber() {
		return error;
	}
}
