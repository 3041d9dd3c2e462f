/*
 * Links MPEGMediaHandler's... no — links FlashMediaHandler's native methods inside a privileged
 * action and stores the returned linkage.
 */
package quicktime.std.movies.media;

import java.security.AccessController;

class FlashMediaHandlerEstablisher {
	void establish() {
		FlashMediaHandler.setLinkage(
			AccessController.doPrivileged(new FlashMediaHandlerLinker(this)));
	}
}
