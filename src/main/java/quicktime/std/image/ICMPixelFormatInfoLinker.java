/*
 * Runs the link action with privileges and stores its result in ICMPixelFormatInfo.linkage.
 */
package quicktime.std.image;

import java.security.AccessController;

class ICMPixelFormatInfoLinker {

	void establish() {
		ICMPixelFormatInfo.linkage = AccessController.doPrivileged(new ICMPixelFormatInfoLinkAction(this));

	}

}
