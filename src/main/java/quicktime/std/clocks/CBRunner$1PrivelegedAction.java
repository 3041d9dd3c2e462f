package quicktime.std.clocks;

import java.security.AccessController;

class CBRunner$1PrivelegedAction {
    void establish() 
    {
	    // Links the natives with privileges and keeps the result as CBRunner's linkage.
	    CBRunner.setLinkage(
	        AccessController.doPrivileged(new CBRunner$1(this)));
	    
    }
}
