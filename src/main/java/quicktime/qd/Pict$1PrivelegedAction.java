package quicktime.qd;

import java.security.AccessController;

class Pict$1PrivelegedAction {
	void establish() {
		// Stores the result of linking Pict's native methods with privileges.
		Pict.setLinkage(AccessController.doPrivileged(new Pict$1(this)));
	    }
}
