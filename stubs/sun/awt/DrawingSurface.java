/* Compile-time stand-in for the drawing-surface interface of the old Mac and Windows JDKs' AWT
 * peers. It is never loaded on this JDK: only the Mac and Windows display paths use it. */
package sun.awt;

public interface DrawingSurface {
	DrawingSurfaceInfo getDrawingSurfaceInfo();
}
