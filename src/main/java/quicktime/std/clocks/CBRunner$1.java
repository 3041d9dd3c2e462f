package quicktime.std.clocks;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CBRunner$1 implements PrivilegedAction 
{
    private final CBRunner$1PrivelegedAction action;
    
    CBRunner$1(CBRunner$1PrivelegedAction action)
    {
        this.action = action;
    }


    /**
     * Loads the class only once and caches it in cbRunnerClass, then links its native methods. A
     * missing class raises NoClassDefFoundError.
     */
    public Object run() {
        Class clazz = null;;
        if (CBRunner.cbRunnerClass == null) {
            clazz = 
                CBRunner.loadClass("quicktime.std.clocks.CBRunner");
            CBRunner.cbRunnerClass = clazz;
                } else {
                    clazz = CBRunner.cbRunnerClass;
                }
        return QTNative.linkNativeMethods(clazz);
    }
}
