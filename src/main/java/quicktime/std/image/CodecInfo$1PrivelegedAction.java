package quicktime.std.image;

import quicktime.jdirect.QTNative;

class CodecInfo$1PrivelegedAction
{

    void establish()
    {
        // Linking runs privileged, so it uses this code's permissions rather than the caller's.
        CodecInfo.linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public Object run() {
                return QTNative.linkNativeMethods(CodecInfo.class);
            }
        });
    }
}
