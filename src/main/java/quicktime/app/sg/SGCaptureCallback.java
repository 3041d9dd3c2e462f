package quicktime.app.sg;

/**
 * Told when the capture of an SGDrawer has stopped.
 * @see SGDrawer#setSGCaptureCallback
 */
public interface SGCaptureCallback {
	/**
	 * Called on a thread of its own when the sequence grabber of the drawer has stopped.
	 */
	public void finish(SGDrawer drawer);
}
