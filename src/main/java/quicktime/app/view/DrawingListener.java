package quicktime.app.view;

/**
 * A DrawingListener is told each time a Presentable that it listens to
 * has completed drawing.
 *
 * @see quicktime.app.view.DrawingNotifier
 */
public interface DrawingListener {
    void drawingComplete(Presentable p);
}
