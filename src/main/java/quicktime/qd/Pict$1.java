package quicktime.qd;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Pict$1 implements PrivilegedAction {
	private final Pict$1PrivelegedAction owner;

	Pict$1(Pict$1PrivelegedAction owner) { this.owner = owner; }

	/**
	 * Loads and caches the Pict class once, then links its native methods.
	 */
	public Object run() { 
		Class p = (Pict.pictClass == null ? 
		    (Pict.pictClass = Pict.loadClass("quicktime.qd.Pict")) : 
		    Pict.pictClass); 
		return QTNative.linkNativeMethods(p);
	    }
}
