/*
 * Applet that hands its Swing content pane to a CompositionApplication in init.
 */
import com.jhlabs.ie.CompositionApplication;

import javax.swing.JApplet;

public class ImageEditorApplet extends JApplet {
	
	public ImageEditorApplet() {
	}
	
	public void init() {
		new CompositionApplication( getContentPane() );
	}
	
	public void start() {
	}

	public void stop() {
	}
}
