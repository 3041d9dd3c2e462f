/*
 * Links MPEGMediaHandler's native methods inside a privileged action and stores the returned
 * linkage.
 */
package quicktime.std.movies.media;

import java.security.AccessController;

class MPEGMediaHandlerEstablisher {
	void establish() {
		MPEGMediaHandler.setLinkage(
			AccessController.doPrivileged(new MPEGMediaHandlerLinker(this)));
	}
}
