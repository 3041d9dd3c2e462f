package quicktime.std.clocks;

import java.security.PrivilegedAction;

class CBRunner$2 implements PrivilegedAction {
    private final CBRunner$1QTJPrivelegedAction action;

    CBRunner$2(CBRunner$1QTJPrivelegedAction action) 
    {
        this.action = action;
        
    }


    /**
     * Creates but does not start the thread. Its name comes from privActStrCached, set by the
     * CBRunner constructor just before this call.
     */
    public Object run() {
        return new Thread(        CBRunner$1QTJPrivelegedAction.getRunner(action), 
        CBRunner.getPrivActStrCached());
    }
}
