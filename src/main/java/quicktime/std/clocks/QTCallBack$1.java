package quicktime.std.clocks;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class QTCallBack$1 implements PrivilegedAction {
    private final QTCallBack$1PrivelegedAction action;

    QTCallBack$1(QTCallBack$1PrivelegedAction action) 
    {
        this.action = action;
        
    }


    /**
     * Loads QTCallBack only once and caches it in qtCallBackClass, then links its native methods.
     * A missing class raises NoClassDefFoundError.
     */
    public Object run() {
    	Class clazz;
	    if (QTCallBack.qtCallBackClass == null) {
		    clazz =  QTCallBack.loadClass("quicktime.std.clocks.QTCallBack");
			QTCallBack.qtCallBackClass = clazz;
    		} else {
    			clazz = QTCallBack.qtCallBackClass;
    		}
        return QTNative.linkNativeMethods(clazz);
    }
}
