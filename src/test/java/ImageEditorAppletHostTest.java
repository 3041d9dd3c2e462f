/*
 * Starts the applet host through its main method, then finds the showing frame titled "Image
 * Editor Applet" among all frames. It checks that the applet inside that frame carries a menubar
 * whose first menu is File, and that the shared toolbox and the controller's toolbar are visible.
 * It then opens an image window on the event thread, checks the toolbar is still showing, and
 * disposes of the host frame.
 */
import static org.junit.Assert.*;

import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ImageEditorAppletHostTest {

	@Test
	public void theAppletExampleShowsTheEditor() throws Exception {
		ImageEditorAppletHost.main(new String[0]);
		// Every frame is scanned rather than the first match, so if several showing frames share
		// the title, the last one found is used.
		Frame[] frames = Frame.getFrames();
		JFrame host = null;
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isShowing() && "Image Editor Applet".equals(frames[i].getTitle()))
				host = (JFrame)frames[i];
		assertNotNull(host);
		ImageEditorApplet applet = (ImageEditorApplet)host.getContentPane().getComponent(0);
		// The menubar is taken as the last component of the applet's content pane, so adding a
		// component after it would break this lookup.
		JMenuBar menuBar = (JMenuBar)applet.getContentPane().getComponent(applet.getContentPane().getComponentCount()-1);
		assertEquals("File", menuBar.getMenu(0).getText());
		assertTrue(menuBar.isShowing());
		assertTrue(CompositionApplication.toolbox.isShowing());
		final CompositionApplication application = (CompositionApplication)CompositionApplication.getInstance();
		assertTrue(application.getCompositionController().toolBar.isShowing());
		// An image window brings in the document menubar; the toolbar stays beside its menus.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The window is made on the event thread and invokeAndWait blocks until it exists,
				// so the next check sees the finished layout.
				application.makeWindow(new CompositionDocument(application, 20, 20, 0), null);
			}
		});
		assertTrue(application.getCompositionController().toolBar.isShowing());
		host.dispose();
	}
}
