/* Compile-time stand-in for the Windows JDK's drawing surface, which gives the window handle of a
 * peer. It is never loaded on this JDK: only the Windows display path uses it. */
package sun.awt;

public interface Win32DrawingSurface extends DrawingSurface {
	int getHWnd();
}
