/*
 * Holds a native drawing-surface handle obtained for an AWT component, letting callers lock it,
 * read its window handle and bounds, then unlock it. A handle of 0 means none was obtained, and
 * lock and getHWnd then return 0 without native calls. The handle is freed on finalization.
 */
package quicktime;

public class WinJNIDrawingSurface {

	private int drawingSurface = 0;
	private java.awt.Component comp;

	public WinJNIDrawingSurface() {
	}

	public WinJNIDrawingSurface(java.awt.Component comp) {
		this.comp = comp;
		drawingSurface = WinNativeHelper.getDrawingSurface(this.comp);
	}

	public int lock() {
		if (drawingSurface == 0) { return 0; }
		return WinNativeHelper.lockDrawingSurface(this.comp, drawingSurface);
	}

	public void unlock() {
		if (drawingSurface != 0) {
			WinNativeHelper.unlockDrawingSurface(this.comp, drawingSurface);
		}
	}

	public java.awt.Rectangle getBounds() {
		int[] bounds = new int[4];
		WinNativeHelper.getBounds(this.comp, drawingSurface, bounds);
		// The array is read in Rectangle's constructor order: x, y, width, height.
		return new java.awt.Rectangle(bounds[0], bounds[1], bounds[2], bounds[3]);
	}

	public int getHWnd() {
		if (drawingSurface == 0) { return 0; }
		return WinNativeHelper.getDrawingSurfaceHWnd(this.comp, drawingSurface);
	}

	/**
	 * Frees the native drawing surface when this wrapper is collected.
	 */
	protected void finalize() throws Throwable {
		if (drawingSurface != 0) {
			WinNativeHelper.freeDrawingSurface(this.comp, drawingSurface);
		}
		super.finalize();
	}
}
