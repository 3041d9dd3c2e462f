package quicktime.qd;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Polygon$1 implements PrivilegedAction {
	private final Polygon$1PrivelegedAction owner;

	Polygon$1(Polygon$1PrivelegedAction owner) { this.owner = owner; }

	public Object run() { 
		// Loads and caches the Polygon class once, then links its native methods.
		Class p = (Polygon.polygonClass == null ? 
		    (Polygon.polygonClass = Polygon.loadClass("quicktime.qd.Polygon")) : 
		    Polygon.polygonClass); 
		return QTNative.linkNativeMethods(p);
	    }
}
