package quicktime.app.display;

/**
 * A DrawingNotifier tells its DrawingListeners each time it has completed
 * drawing.
 *
 * @see quicktime.app.display.DrawingListener
 */
public interface DrawingNotifier
{
	void addDrawingListener(DrawingListener listener);
	void removeDrawingListener(DrawingListener listener);
}
