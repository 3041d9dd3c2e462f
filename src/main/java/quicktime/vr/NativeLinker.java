/*
 * Links VRDispatcher's native methods inside a privileged action. It reuses
 * VRDispatcher.dispatcherClass when that is already set, and otherwise loads and caches the class.
 * It then stores the result of QTNative.linkNativeMethods in VRDispatcher.linkage.
 */
package quicktime.vr;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class NativeLinker {
  void establish() {
	VRDispatcher.linkage = AccessController.doPrivileged(new PrivilegedAction() {
	  public Object run() {
		Class c;
		if (VRDispatcher.dispatcherClass == null) {
		  c = VRDispatcher.classForName("quicktime.vr.VRDispatcher");
		  VRDispatcher.dispatcherClass = c;
		} else {
		  c = VRDispatcher.dispatcherClass;
		}
		return QTNative.linkNativeMethods(c);
	  }
	});
  }
}
