package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
   Links the native methods of SCSequence.
*/
class SCSequence$1PrivelegedAction {
    void establish(){
 // doPrivileged lets native linking run with this code's permissions, whichever caller first
 // loaded the class.
 SCSequence.setLinkage(AccessController.doPrivileged(new PrivilegedAction(){
            public Object run(){
                if(SCSequence.sequenceClass == null) {
                    SCSequence.sequenceClass = SCSequence.loadClass("quicktime.std.qtcomponents.SCSequence");
                }
                
                return QTNative.linkNativeMethods(SCSequence.sequenceClass);
            }
        }));
}


}
