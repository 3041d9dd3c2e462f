package quicktime.qd;

import java.security.AccessController;

class PixMap$1PrivelegedAction {
	void establish() {
		// Stores the result of linking PixMap's native methods with privileges.
		PixMap.setLinkage(AccessController.doPrivileged(new PixMap$1(this)));
	    }
}
