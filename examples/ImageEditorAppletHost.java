import javax.swing.JFrame;

/**
 * Does an applet viewer's part for ImageEditorApplet: puts the applet in a frame and calls
 * init() and start().
 */
public class ImageEditorAppletHost {
	public static void main(String[] args) {
		ImageEditorApplet applet = new ImageEditorApplet();
		JFrame frame = new JFrame("Image Editor Applet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		frame.setSize(1000, 700);
		frame.setVisible(true);
	}
}
