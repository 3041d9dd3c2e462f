/* Stand-in for the Mac Java runtime's generated callback pointer for an Apple Event coercion
 * handler (not on this machine). Off the Mac no Apple Event arrives, so it only keeps the handler. */
package com.apple.mrj.macos.generated;

public class AECoercePtrClosureUPP {
	private final AECoercePtrInterface handler;

	public AECoercePtrClosureUPP(AECoercePtrInterface handler) {
		this.handler = handler;
	}
}
