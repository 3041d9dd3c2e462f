/* Compile-time stand-in for the drawing-surface info of the old Mac and Windows JDKs' AWT peers.
 * It is never loaded on this JDK: only the Mac and Windows display paths use it. */
package sun.awt;

import java.awt.Rectangle;

public interface DrawingSurfaceInfo {
	int lock();

	void unlock();

	DrawingSurface getSurface();

	Rectangle getBounds();
}
