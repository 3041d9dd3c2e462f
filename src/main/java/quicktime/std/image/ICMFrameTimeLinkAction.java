/*
 * Resolves the ICMFrameTime class inside a privileged block and returns the result of
 * QTNative.linkNativeMethods for it.
 */
package quicktime.std.image;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class ICMFrameTimeLinkAction implements PrivilegedAction {
	private final ICMFrameTimeLinker linker;
	
	ICMFrameTimeLinkAction(ICMFrameTimeLinker linker) {
		this.linker = linker;
	}
	
	public Object run() {
		Class t = ICMFrameTime.frameTimeClass;
		// Loads the class only on the first run and caches it for later runs.
		if (t == null) {
			ICMFrameTime.frameTimeClass = t = ICMFrameTime.classForName("quicktime.std.image.ICMFrameTime");
		}
		return QTNative.linkNativeMethods(t);
	}

}
