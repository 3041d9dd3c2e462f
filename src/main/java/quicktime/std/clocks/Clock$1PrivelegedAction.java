package quicktime.std.clocks;

import java.security.AccessController;

class Clock$1PrivelegedAction {
    void establish() 
    {
	    // Links the natives with privileges and keeps the result as Clock's linkage.
	    Clock.setLinkage(
	        AccessController.doPrivileged(new Clock$1(this)));
    }
}
