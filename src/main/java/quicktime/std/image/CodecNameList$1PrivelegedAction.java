package quicktime.std.image;

import quicktime.jdirect.QTNative;

class CodecNameList$1PrivelegedAction
{

    void establish()
    {
        // Linking runs privileged, under this code's permissions rather than the caller's.
        CodecNameList.linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public Object run() {
                return QTNative.linkNativeMethods(CodecNameList.class);
            }
        });
    }
}
