package com.jhlabs.ie;

import static org.junit.Assert.*;

import com.jhlabs.beans.PropertySheet;
import com.jhlabs.image.LightFilter;
import com.jhlabs.image.QuantizeFilter;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Filter menu's jobs on a running editor: a filter's customizer previews on the canvas, OK
 * applies it, the result undoes and redoes, Show Last Filter reopens it, and presets are saved
 * and loaded through the dialog's Presets menu.
 */
public class FiltersJobsTest {
	private static CompositionApplication application;
	private CompositionDocument document;

	@BeforeClass
	public static void start() {
		application = new CompositionApplication();
		application.setExitOnQuit(false);
	}

	@AfterClass
	public static void quit() {
		application.doQuit();
	}

	/**
	 * A white 20x20 image with a blue square at 5..14 and a darker blue one at 15..19.
	 */
	@Before
	public void newImage() {
		document = new CompositionDocument(application, 20, 20, 0xffffffff);
		application.makeWindow(document, null);
		BufferedImage image = document.getComposition().getActiveImage();
		for (int y = 5; y < 15; y++)
			for (int x = 5; x < 15; x++)
				image.setRGB(x, y, 0xff0000ff);
		for (int y = 15; y < 20; y++)
			for (int x = 15; x < 20; x++)
				image.setRGB(x, y, 0xff0000c0);
	}

	@After
	public void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				document.setChanged(false);
				((CompositionWindow)application.getCurrentDocumentWindow()).doClose(false);
			}
		});
	}

	static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		return null;
	}

	/**
	 * Chooses the item of the frame's Filter menu, in the group's submenu if group isn't null.
	 */
	static void choose(String group, String name) throws Exception {
		JMenu menu = application.getFrame().getJMenuBar().getMenu(5);
		assertEquals("Filter", menu.getText());
		if (group != null)
			menu = (JMenu)item(menu, group);
		EditorCommandsTest.click(item(menu, name));
	}

	static JInternalFrame dialog(String title) {
		JInternalFrame[] frames = application.getDesktopPane().getAllFrames();
		for (int i = 0; i < frames.length; i++)
			if (title.equals(frames[i].getTitle()))
				return frames[i];
		return null;
	}

	static void type(final JTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	static int colours(int a, int b, int c) {
		return a == b || b == c || a == c ? (a == b && b == c ? 1 : 2) : 3;
	}

	int pixel(int x, int y) {
		return document.getComposition().getActiveImage().getRGB(x, y);
	}

	/**
	 * The colour that the image's view shows at this image point.
	 */
	int shown(int x, int y) throws Exception {
		final CompositionView view = ((CompositionWindow)application.getCurrentDocumentWindow()).getCompositionView();
		final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Graphics g = image.createGraphics();
				view.paint(g);
				g.dispose();
			}
		});
		return image.getRGB(view.xToX(x), view.yToY(y));
	}

	/**
	 * Answers the next file dialog with this file, as the user would pick it.
	 */
	static void pick(final File file) {
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						Window[] windows = Window.getWindows();
						for (int j = 0; j < windows.length; j++) {
							if (windows[j] instanceof FileDialog && windows[j].isShowing()) {
								FileDialog d = (FileDialog)windows[j];
								Thread.sleep(300);
								// The toolkit's own dialog keeps its components in the FileDialog, the
								// last text field taking the path as typed; a native one has none.
								TextField field = null;
								Component[] c = d.getComponents();
								for (int k = 0; k < c.length; k++)
									if (c[k] instanceof TextField)
										field = (TextField)c[k];
								if (field == null) {
									d.setDirectory(file.getParent());
									d.setFile(file.getName());
									d.setVisible(false);
								} else {
									field.setText(file.getPath());
									ActionListener[] l = field.getActionListeners();
									for (int k = 0; k < l.length; k++)
										l[k].actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, file.getPath()));
								}
								return;
							}
						}
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}

	@Test
	public void aCustomizerPreviewsOkAppliesUndoRedoAndShowLastFilterReopens() throws Exception {
		choose("Colors", "Quantize...");
		JInternalFrame frame = dialog("Colors/Quantize...");
		type((JTextField)EditorJobsTest.find(frame, JTextField.class, null), "2");
		// The canvas shows the three colours in two; the image is still as it was.
		assertEquals(2, colours(shown(1, 1), shown(7, 7), shown(17, 17)));
		assertEquals(3, colours(pixel(1, 1), pixel(7, 7), pixel(17, 17)));

		EditorCommandsTest.click((AbstractButton)EditorJobsTest.find(frame, AbstractButton.class, "OK"));
		assertEquals(2, colours(pixel(1, 1), pixel(7, 7), pixel(17, 17)));
		int filtered = pixel(1, 1);
		assertEquals(2, ((QuantizeFilter)application.getLastFilter()).getNumColors());
		document.doUndo();
		assertEquals(3, colours(pixel(1, 1), pixel(7, 7), pixel(17, 17)));
		document.doRedo();
		assertEquals(2, colours(pixel(1, 1), pixel(7, 7), pixel(17, 17)));

		choose(null, "Show Last Filter");
		frame = dialog("Colors/Quantize...");
		assertEquals("2", ((JTextField)EditorJobsTest.find(frame, JTextField.class, null)).getText());
		EditorCommandsTest.click((AbstractButton)EditorJobsTest.find(frame, AbstractButton.class, "Cancel"));
		assertNull(dialog("Colors/Quantize..."));
		assertNull(document.getComposition().getPreviewFilter());
		assertEquals(filtered, pixel(1, 1));
	}

	/**
	 * Types the values into the first rows of the open property sheet, each ended with Enter.
	 */
	static void enter(JInternalFrame frame, final String[] values) throws Exception {
		final PropertySheet sheet = (PropertySheet)EditorJobsTest.find(frame, PropertySheet.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < values.length; i++) {
					JTextField field = (JTextField)sheet.getComponent(2*i+1);
					field.setText(values[i]);
					field.postActionEvent();
				}
			}
		});
	}

	/**
	 * A filter with a property sheet opens it, previews the values typed in it and applies them
	 * on OK. The warps take their lines and grids from their tools only, and aren't on the menu.
	 */
	@Test
	public void sheetsPreviewAndApplyTheTypedValues() throws Exception {
		choose("Distort", "Offset...");
		JInternalFrame frame = dialog("Distort/Offset...");
		enter(frame, new String[] { "10", "5" });
		// The blue square's (7,7) moves to (17,12); the darker one's (15,15) wraps round to (5,0).
		assertEquals(0xff0000ff, shown(17, 12));
		assertEquals(0xffffffff, pixel(17, 12));
		EditorCommandsTest.click((AbstractButton)EditorJobsTest.find(frame, AbstractButton.class, "OK"));
		assertEquals(0xff0000ff, pixel(17, 12));
		assertEquals(0xff0000c0, pixel(5, 0));
		document.doUndo();

		// Turned by 180 degrees, the darker square is at the top left; by the default 90 it isn't.
		choose("Distort", "Rotate...");
		frame = dialog("Distort/Rotate...");
		enter(frame, new String[] { "180" });
		assertEquals(0xff0000c0, shown(2, 2));
		EditorCommandsTest.click((AbstractButton)EditorJobsTest.find(frame, AbstractButton.class, "OK"));
		assertEquals(0xff0000c0, pixel(2, 2));
		document.doUndo();

		// A radius of 8 reaches (1,10), four pixels left of the blue square; the default 2 doesn't.
		choose("Blur", "Gaussian Blur...");
		frame = dialog("Blur/Gaussian Blur...");
		enter(frame, new String[] { "8" });
		EditorCommandsTest.click((AbstractButton)EditorJobsTest.find(frame, AbstractButton.class, "OK"));
		assertTrue((pixel(1, 10) & 0xff0000) < 0xf00000);

		JMenu distort = (JMenu)item(application.getFrame().getJMenuBar().getMenu(5), "Distort");
		assertNull(item(distort, "Field Warp..."));
		assertNull(item(distort, "Mesh Warp..."));
		assertNull(item(distort, "Perspective..."));
	}

	static void slide(final JSlider slider, final int value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				slider.setValue(value);
			}
		});
	}

	/**
	 * A preset saved from the light customizer's bump height, then loaded back over another
	 * height, sets the customizer and the filter that OK applies; a file that isn't a preset
	 * changes nothing.
	 */
	@Test
	public void presetsAreSavedAndLoaded() throws Exception {
		File preset = new File(Files.createTempDirectory("presets").toFile(), "light.xml");
		preset.deleteOnExit();
		preset.getParentFile().deleteOnExit();
		choose("Stylize", "Light Effects...");
		JInternalFrame frame = dialog("Stylize/Light Effects...");
		final JTabbedPane tabs = (JTabbedPane)EditorJobsTest.find(frame, JTabbedPane.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(2);
			}
		});
		JSlider height = (JSlider)EditorJobsTest.find(frame, JSlider.class, null);
		slide(height, 300);
		JMenu presets = (JMenu)EditorJobsTest.find(frame, JMenu.class, null);
		pick(preset);
		EditorCommandsTest.click(item(presets, "Save..."));
		assertTrue(preset.exists());

		slide(height, -100);
		boolean[] error = EditorJobsTest.answer("Error", "OK");
		pick(preset);
		EditorCommandsTest.click(item(presets, "Load..."));
		boolean failed = error[0];
		// Ends the watch, so that it answers no later test's dialog.
		error[0] = true;
		assertFalse(failed);
		assertEquals(300, height.getValue());

		// a file that makes another class is refused before any of it is made
		File made = new File(preset.getParentFile(), "made");
		Files.write(preset.toPath(), ("<java><object class=\"java.io.FileOutputStream\"><string>" + made + "</string></object></java>").getBytes());
		error = EditorJobsTest.answer("Error", "OK");
		pick(preset);
		EditorCommandsTest.click(item(presets, "Load..."));
		failed = error[0];
		error[0] = true;
		assertTrue(failed);
		assertFalse(made.exists());
		assertEquals(300, height.getValue());
		EditorCommandsTest.click((AbstractButton)EditorJobsTest.find(frame, AbstractButton.class, "OK"));
		assertEquals(3.0f, ((LightFilter)application.getLastFilter()).getBumpHeight(), 0);
	}
}
