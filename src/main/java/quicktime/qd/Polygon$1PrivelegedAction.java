package quicktime.qd;

import java.security.AccessController;

class Polygon$1PrivelegedAction {
	void establish() {
		// Stores the result of linking Polygon's native methods with privileges.
		Polygon.setLinkage(AccessController.doPrivileged(new Polygon$1(this)));
	    }
}
