/*
 * Resolves the GraphicsMode class inside a privileged block and returns the result of
 * QTNative.linkNativeMethods for it.
 */
package quicktime.std.image;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class GraphicsModeLinkAction implements PrivilegedAction {
	private final GraphicsModeLinker linker;
	
	GraphicsModeLinkAction(GraphicsModeLinker linker) {
		this.linker = linker;
	}
	
	public Object run() {
		Class t = GraphicsMode.graphicsModeClass;
		// Loads the class only on the first run and caches it for later runs.
		if (t == null) {
			GraphicsMode.graphicsModeClass = t = GraphicsMode.classForName("quicktime.std.image.GraphicsMode");
		}
		return QTNative.linkNativeMethods(t);
	}

}
