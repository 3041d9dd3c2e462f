package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
   Links the native methods of SoundCompressionDialog.
*/
class SoundCompressionDialog$1PrivelegedAction {
    void establish(){
 // doPrivileged runs the linking with this library's permissions rather than those of the code
 // whose first use loaded the class.
 SoundCompressionDialog.setLinkage(AccessController.doPrivileged(new PrivilegedAction(){
            public Object run(){
                if(SoundCompressionDialog.soundCompressionDialogClass == null) {
                    SoundCompressionDialog.soundCompressionDialogClass = SoundCompressionDialog.loadClass("quicktime.std.qtcomponents.SoundCompressionDialog");
                }
                
                return QTNative.linkNativeMethods(SoundCompressionDialog.soundCompressionDialogClass);
            }
        }));
}


}
