package quicktime.app.display;

/**
 * A DrawingListener is told each time a QTDrawable that it listens to
 * has completed drawing.
 *
 * @see quicktime.app.display.DrawingNotifier
 */
public interface DrawingListener
{
	/**
	 * Called after the drawable has drawn a frame.
	 */
	void drawingComplete(QTDrawable drawable);
}
