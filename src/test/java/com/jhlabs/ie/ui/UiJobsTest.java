/*
 * Drives the registered palettes and the general preferences page with synthetic clicks, menu item
 * clicks and direct setText or setValue calls. Each of these runs on the event thread through
 * invokeAndWait. One application and one 120x90 document are shared by every test, and both are
 * made in start. The left half of the image is 0x3366cc and the right half is 0xcc9900. Results
 * are read back from PaintingContext, the application's colormap list, the document's layer and
 * the application's properties. File dialogs are answered from a background thread that
 * answerFileChooser starts, and it must be called before the menu item that opens the dialog.
 */
package com.jhlabs.ie.ui;

import static org.junit.Assert.*;
import static com.jhlabs.ie.EditorCommandsTest.inside;
import static com.jhlabs.ie.EditorCommandsTest.quitDiscarding;

import com.jhlabs.app.DocumentWindow;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.Gradient;
import com.jhlabs.image.PaintingContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The palettes as Config.xml registers them, used on an image of two colours, and the general
 * page of the preferences.
 */
public class UiJobsTest {
	private static CompositionApplication application;
	/**
	 * Shared by every test. The switching-documents test makes this document current again when it
	 * finishes, so later tests still act on it.
	 */
	private static CompositionDocument document;

	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		application = new CompositionApplication();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Opaque white, then two filled halves, so the image holds exactly these two
				// colours when a palette reads it.
				document = new CompositionDocument(application, 120, 90, 0xffffffff);
				Graphics2D g = document.getComposition().getActiveLayer().getImage().createGraphics();
				g.setColor(new Color(0x3366cc));
				g.fillRect(0, 0, 60, 90);
				g.setColor(new Color(0xcc9900));
				g.fillRect(60, 0, 60, 90);
				g.dispose();
				application.makeWindow(document, null);
			}
		});
	}

	@AfterClass
	public static void quit() {
		quitDiscarding(application);
	}

	static Component palette(Class type) {
		return inside(application.getFrame(), type);
	}

	static void click(final Component c, final int x, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Chooses the item of the palette's menu.
	 */
	static void choose(Component palette, final String item) throws Exception {
		// Only the palette's first JMenu is searched. getItem returns null for separators, hence
		// the null check. If no item has that text, the test fails with the item name.
		JMenu menu = (JMenu)inside(palette, JMenu.class);
		for (int i = 0; i < menu.getItemCount(); i++) {
			final JMenuItem it = menu.getItem(i);
			if (it != null && item.equals(it.getText())) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						it.doClick();
					}
				});
				return;
			}
		}
		fail(item);
	}

	/**
	 * Answers the next file chooser with this file.
	 */
	static void answerFileChooser(final File file) {
		// The polling thread is started here, before the caller's choose() opens the dialog.
		application.useFileChooser = true;
		new Thread() {
			public void run() {
				// Checks every window up to 200 times, 50 ms apart, for about 10 seconds in all.
				// If no chooser is shown in that time, it gives up without failing.
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						final JFileChooser chooser = (JFileChooser)inside(windows[j], JFileChooser.class);
						if (chooser != null && chooser.isShowing()) {
							// The modal chooser runs its own event loop inside choose's
							// invokeAndWait call. The approval posted here is handled by that
							// loop, which closes the dialog and lets choose return.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									chooser.setSelectedFile(file);
									chooser.approveSelection();
								}
							});
							return;
						}
					}
					try {
						// An interrupt only cuts one wait short; polling carries on.
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();
	}

	@Test
	public void colourAndRGBPalettesSetTheForeground() throws Exception {
		ColorChooser colors = (ColorChooser)palette(ColorChooser.class);
		// The foreground starts at opaque black, so any other value afterwards shows that the
		// click set it.
		PaintingContext.getInstance().setFgColor(0xff000000);
		Component canvas = inside(colors, ColorCanvas.class);
		click(canvas, canvas.getWidth()/2, canvas.getHeight()/4);
		assertTrue(PaintingContext.getInstance().getFgColor() != 0xff000000);

		final RGBColorChooser rgb = (RGBColorChooser)palette(RGBColorChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first text field is taken as red. Its siblings at indices 3 and 5 in the
				// same parent are taken as green and blue.
				JTextField red = (JTextField)inside(rgb, JTextField.class);
				Container fields = red.getParent();
				red.setText("10");
				((JTextField)fields.getComponent(3)).setText("200");
				((JTextField)fields.getComponent(5)).setText("30");
			}
		});
		// 10, 200 and 30 in hex are 0a, c8 and 1e, with opaque alpha, which gives 0xff0ac81e.
		assertEquals(0xff0ac81e, PaintingContext.getInstance().getFgColor());
	}

	@Test
	public void swatchesLoadTheImagesColoursAndSetTheForeground() throws Exception {
		PaletteColorChooser swatches = (PaletteColorChooser)palette(PaletteColorChooser.class);
		// After loading the colours from the image, the first three cells in the top row are
		// clicked at x 4, 11 and 18, 7 pixels apart. Bit 1 marks the blue and bit 2 marks the
		// other colour, so 3 means both were found in any order, whatever else the cells hold.
		choose(swatches, "Load From Image");
		ColorSwatches grid = (ColorSwatches)inside(swatches, ColorSwatches.class);
		int found = 0;
		for (int col = 0; col < 3; col++) {
			click(grid, 4+col*7, 4);
			int fg = PaintingContext.getInstance().getFgColor();
			if (fg == 0xff3366cc || fg == 0xffcc9900)
				found |= fg == 0xff3366cc ? 1 : 2;
		}
		assertEquals(3, found);
	}

	@Test
	public void gradientsAreMadeEditedDuplicatedRemovedSavedAndLoaded() throws Exception {
		ColormapChooser gradients = (ColormapChooser)palette(ColormapChooser.class);
		DefaultListModel colormaps = application.getColormaps();
		// n is the colormap count before the test. Each menu item below is checked against it.
		int n = colormaps.size();
		choose(gradients, "New");
		Gradient gradient = (Gradient)colormaps.lastElement();
		assertSame(gradient, PaintingContext.getInstance().getColormap());

		choose(gradients, "Edit");
		GradientEditor editor = (GradientEditor)palette(GradientEditor.class);
		Component strip = editor.getComponent(0);
		// A click at mid-width of the editor's first component, 20 pixels down, must make 4 knots.
		// The dialog's button at index 2 must then make 5.
		click(strip, strip.getWidth()/2, 20);
		assertEquals(4, gradient.getNumKnots());
		final Container dialog = editor.getParent();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The button panel is child 0 of the dialog's second component. The test depends
				// on this layout.
				Container buttons = (Container)((Container)dialog.getComponent(1)).getComponent(0);
				((JButton)buttons.getComponent(2)).doClick();
			}
		});
		assertEquals(5, gradient.getNumKnots());

		// Duplicate must append a distinct copy with the same 5 knots, giving n+2. Remove must
		// then bring the count back to n+1.
		choose(gradients, "Duplicate");
		assertEquals(n+2, colormaps.size());
		assertNotSame(gradient, colormaps.lastElement());
		assertEquals(5, ((Gradient)colormaps.lastElement()).getNumKnots());
		choose(gradients, "Remove");
		assertEquals(n+1, colormaps.size());

		File file = new File(folder.getRoot(), "gradients.xml");
		// Each file dialog needs its own answer, so answerFileChooser is called again before Load.
		answerFileChooser(file);
		choose(gradients, "Save...");
		answerFileChooser(file);
		choose(gradients, "Load");
		// The saved file holds all n+1 colormaps, and loading appends all of them, which doubles
		// the count.
		assertEquals(2*(n+1), colormaps.size());
		Gradient loaded = (Gradient)colormaps.lastElement();
		// Colours are compared at i/255 for i = 0, 15, ..., 255, which is 18 samples.
		for (int i = 0; i < 256; i += 15)
			assertEquals(gradient.getColor(i/255f), loaded.getColor(i/255f));
	}

	@Test
	public void layersPaletteSetsVisibilityAndOpacity() throws Exception {
		final LayerPanel layers = (LayerPanel)palette(LayerPanel.class);
		final JList list = (JList)inside(layers, JList.class);
		Layer layer = document.getComposition().getActiveLayer();
		Rectangle cell = list.getCellBounds(0, 0);
		// A click 8 pixels from the right edge of the first row, at mid-height, must toggle the
		// layer's visibility. The second click must restore it.
		click(list, cell.x+cell.width-8, cell.y+cell.height/2);
		assertFalse(layer.isVisible());
		click(list, cell.x+cell.width-8, cell.y+cell.height/2);
		assertTrue(layer.isVisible());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JSlider)inside(layers, JSlider.class)).setValue(100);
			}
		});
		assertEquals(100, layer.getOpacity());
	}

	@Test
	public void switchingDocumentsKeepsTheirActiveLayerAndFloatingSelection() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CompositionDocument[] d = new CompositionDocument[2];
				DocumentWindow[] w = new DocumentWindow[2];
				for (int i = 0; i < 2; i++) {
					d[i] = new CompositionDocument(application, 40, 30, 0xffffffff);
					w[i] = application.makeWindow(d[i], null);
				}
				try {
					// d[1] is made current before d[0]'s selection is floated. Switching back to
					// d[0] must then keep that exact floating layer, and switching away must leave
					// d[1] with an active layer.
					application.setCurrentDocument(d[1]);
					d[0].getComposition().selectAll();
					Layer floating = d[0].getComposition().floatSelection(false);
					application.setCurrentDocument(d[0]);
					assertSame(floating, d[0].getComposition().getFloatingLayer());
					application.setCurrentDocument(d[1]);
					assertNotNull(d[1].getComposition().getActiveLayer());
				} finally {
					for (int i = 0; i < 2; i++) {
						d[i].setChanged(false);
						w[i].closeWindow(false);
					}
					// Both extra windows are closed even if an assertion fails. The shared
					// document is then made current again for the other tests.
					application.setCurrentDocument(document);
				}
			}
		});
	}

	@Test
	public void preferencesGeneralPageStoresItsChoicesOnOk() throws Exception {
		// Starting from false, one click on the page's first check box must turn useFileChooser on
		// when the dialog is confirmed.
		application.useFileChooser = false;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.doAction("preferences");
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					GeneralPanel panel = (GeneralPanel)inside(windows[i], GeneralPanel.class);
					if (panel != null && panel.isShowing()) {
						((JTextField)inside(panel, JTextField.class)).setText("myplugins");
						((JCheckBox)inside(panel, JCheckBox.class)).doClick();
						// The dialog window's first button is taken as Cancel, and its sibling at
						// index 1 is clicked as OK.
						JButton cancel = (JButton)inside(windows[i], JButton.class);
						((JButton)cancel.getParent().getComponent(1)).doClick();
					}
				}
			}
		});
		assertTrue(application.useFileChooser);
		assertEquals("myplugins", application.getProperty("pluginsFolder", null));
	}
}
