package quicktime.std.clocks;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Clock$1 implements PrivilegedAction {
    private final Clock$1PrivelegedAction action;

    Clock$1(Clock$1PrivelegedAction action) 
    {
        this.action = action;
    }

    /**
     * Loads Clock only once and caches it in clockClass, then links its native methods. A missing
     * class raises NoClassDefFoundError.
     */
    public Object run() {
    	Class clazz;
	    if (Clock.clockClass == null) {
		    clazz =  Clock.loadClass("quicktime.std.clocks.Clock");
			Clock.clockClass = clazz;
    		} else {
    			clazz = Clock.clockClass;
    		}
        return QTNative.linkNativeMethods(clazz);
    }
}
