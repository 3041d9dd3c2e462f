package quicktime.app.view;

/**
 * A DrawingNotifier tells its DrawingListeners each time it has completed
 * drawing.
 *
 * @see quicktime.app.view.DrawingListener
 */
public interface DrawingNotifier {
    void addDrawingListener(DrawingListener dl);
    void removeDrawingListener(DrawingListener dl);
}
