package quicktime.qd;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class PixMap$1 implements PrivilegedAction {
	private final PixMap$1PrivelegedAction owner;

	PixMap$1(PixMap$1PrivelegedAction owner) { this.owner = owner; }

	public Object run() { 
		// Loads and caches the PixMap class once, then links its native methods.
		Class p = (PixMap.pixMapClass == null ? 
		    (PixMap.pixMapClass = PixMap.loadClass("quicktime.qd.PixMap")) : 
		    PixMap.pixMapClass); 
		return QTNative.linkNativeMethods(p);
	    }
}
