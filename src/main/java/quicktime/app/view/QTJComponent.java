package quicktime.app.view;

import javax.swing.JComponent;

import quicktime.QTException;

/** An interface for a Swing JComponent. Can be viewed as an aggregator
    for a GraphicsImporter, MoviePlayer. */
public interface QTJComponent  {
    /**
     * Returns the Swing component to add to a container; the getters return whichever source is
     * currently set.
     */
    public JComponent asJComponent();
    public MoviePlayer getMoviePlayer();
    public GraphicsImporterDrawer getGraphicsImporterDrawer();
    public void setMoviePlayer(MoviePlayer mp) throws QTException;
    public void setGraphicsImporterDrawer(GraphicsImporterDrawer gid) throws QTException;
}
