/*
 * Declares native helpers that take AWT components and exchange window and drawing-surface handles
 * as plain ints.
 */
package quicktime;

final class WinNativeHelper {

    static {
        // The QTJava library is loaded only on Win32 when the reported Java version is at least
        // 65540; otherwise this initializer loads nothing.
        if (QTSession.isCurrentOS(QTSession.kWin32)
      && QTSession.getJavaVersion() >= 65540)
      new PrivilegedEstablisher().establish();
    }
             
    static native int getCompHWnd(java.awt.Component comp);

    static native int getDrawingSurface(java.awt.Component comp);

    static native int getDrawingSurfaceHWnd(java.awt.Component comp,int hwnd);

    static native void freeDrawingSurface(java.awt.Component cmp,int dsptr);

    static native void getBounds(java.awt.Component cmp,int dsptr,int[] bounds);

    static native int lockDrawingSurface(java.awt.Component comp,int dsh);

    static native void unlockDrawingSurface(java.awt.Component comp,int dsh);

}
