/*
 * Privileged action that links the QTFile class's native methods through QTNative and returns that
 * call's result.
 */
package quicktime.io;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class LinkNativeMethods implements PrivilegedAction {
    private final NativeLinker outer;
    LinkNativeMethods(NativeLinker outer) {
	this.outer = outer;
    }
    @Override
    public Object run() {
	Class c;
	// Looks the class up by name only while the cached field is null, then stores it for later
	// runs.
	if (QTFile.quicktimeIoQTFileClass == null) {
	    c = QTFile.loadClass("quicktime.io.QTFile");
	    QTFile.quicktimeIoQTFileClass = c;
	} else {
	    c = QTFile.quicktimeIoQTFileClass;
	}
	return QTNative.linkNativeMethods(c);
    }
}
