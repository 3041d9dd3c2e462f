/*
 * Runs the link action with privileges and stores its result in ICMFrameTime.linkage.
 */
package quicktime.std.image;

import java.security.AccessController;

class ICMFrameTimeLinker {

	void establish() {
		ICMFrameTime.linkage = AccessController.doPrivileged(new ICMFrameTimeLinkAction(this));

	}

}
