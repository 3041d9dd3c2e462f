/*
 * Runs the link action with privileges and stores its result in GraphicsMode.linkage.
 */
package quicktime.std.image;

import java.security.AccessController;

class GraphicsModeLinker {

	void establish() {
		GraphicsMode.linkage = AccessController.doPrivileged(new GraphicsModeLinkAction(this));
	}

}
