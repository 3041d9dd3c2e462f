package quicktime.std.clocks;

import java.security.AccessController;

class CBRunner$1QTJPrivelegedAction 
{
    private final CBRunner runner;

    CBRunner$1QTJPrivelegedAction(CBRunner runner)
    {
        this.runner = runner;
    }

    /**
     * Static accessor that lets CBRunner$2 reach the runner it should wrap.
     */
    static CBRunner getRunner(CBRunner$1QTJPrivelegedAction action)
    {
        return action.runner;
    }

    /**
     * Returns the new thread, which is not yet started.
     */
    Object doPrivelegedAction() 
    {
        return AccessController.doPrivileged(new CBRunner$2(this));
    }

}
