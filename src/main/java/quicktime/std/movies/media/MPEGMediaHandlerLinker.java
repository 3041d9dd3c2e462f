/*
 * Privileged action run by MPEGMediaHandlerEstablisher from MPEGMediaHandler's static initializer;
 * it resolves that class and links its native methods.
 */
package quicktime.std.movies.media;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class MPEGMediaHandlerLinker implements PrivilegedAction {
	private final MPEGMediaHandlerEstablisher establisher;
	MPEGMediaHandlerLinker(MPEGMediaHandlerEstablisher establisher) {
		this.establisher = establisher;
	}
	public Object run() {
		// The Class is cached in a shared static field, so Class.forName runs only while that
		// field is null.
		Class loadClass = 
			(MPEGMediaHandler.mpegMediaHandlerClass == null
			? (MPEGMediaHandler.mpegMediaHandlerClass = MPEGMediaHandler.classForName("quicktime.std.movies.media.MPEGMediaHandler"))
			: MPEGMediaHandler.mpegMediaHandlerClass);
		return QTNative.linkNativeMethods(loadClass);
	}
}
