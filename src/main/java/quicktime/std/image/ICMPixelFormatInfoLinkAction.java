/*
 * Resolves the ICMPixelFormatInfo class inside a privileged block and returns the result of
 * QTNative.linkNativeMethods for it.
 */
package quicktime.std.image;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class ICMPixelFormatInfoLinkAction implements PrivilegedAction {
	private final ICMPixelFormatInfoLinker linker;
	
	ICMPixelFormatInfoLinkAction(ICMPixelFormatInfoLinker linker) {
		this.linker = linker;
	}
	
	public Object run() {
		Class t = ICMPixelFormatInfo.pixelFormatInfoClass;
		// Loads the class only on the first run and caches it in the shared static for later runs.
		if (t == null) {
			ICMPixelFormatInfo.pixelFormatInfoClass = t = ICMPixelFormatInfo.classForName("quicktime.std.image.ICMPixelFormatInfo");
		}
		return QTNative.linkNativeMethods(t);
	}

}
