/*
 * Privileged action run by FlashMediaHandlerEstablisher from FlashMediaHandler's static
 * initializer; it resolves that class and links its native methods.
 */
package quicktime.std.movies.media;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class FlashMediaHandlerLinker implements PrivilegedAction {
	private final FlashMediaHandlerEstablisher establisher;
	FlashMediaHandlerLinker(FlashMediaHandlerEstablisher establisher) {
		this.establisher = establisher;
	}
	public Object run() {
		// The Class is cached in a shared static field, so Class.forName runs only while that
		// field is null.
		Class loadClass = 
			(FlashMediaHandler.flashMediaHandlerClass == null
			? (FlashMediaHandler.flashMediaHandlerClass = FlashMediaHandler.classForName("quicktime.std.movies.media.FlashMediaHandler"))
			: FlashMediaHandler.flashMediaHandlerClass);
		return QTNative.linkNativeMethods(loadClass);
	}
}
