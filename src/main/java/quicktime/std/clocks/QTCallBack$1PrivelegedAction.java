package quicktime.std.clocks;

import java.security.AccessController;

class QTCallBack$1PrivelegedAction {
    void establish() 
    {
	    // Links the natives with privileges and keeps the result as QTCallBack's linkage.
	    QTCallBack.setLinkage(
	        AccessController.doPrivileged(new QTCallBack$1(this)));
	    
    }
}
