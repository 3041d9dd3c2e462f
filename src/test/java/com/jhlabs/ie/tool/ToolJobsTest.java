/*
 * Drives the registered tools the way the mouse would and checks the pixels they leave behind. One
 * CompositionApplication is shared by the whole class. For each case, open() builds a fresh window
 * on the same test image and selects a tool, and drag() sends synthetic press, drag and release
 * events to that window's view. changedPixels and selectedPixels then compare the active layer or
 * selection mask with a clone taken before the drag. Every Swing call goes through invokeAndWait,
 * so the assertions that follow see the finished work. leaveTool switches to the pan tool, which
 * the transforming and text cases need in order to finish what their tool started.
 */
package com.jhlabs.ie.tool;

import static org.junit.Assert.*;
import static com.jhlabs.ie.EditorCommandsTest.inside;
import static com.jhlabs.ie.EditorCommandsTest.quitDiscarding;

import com.jhlabs.app.DocumentWindow;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.CompositionView;
import com.jhlabs.ie.CompositionWindow;
import com.jhlabs.ie.EditorCommandsTest;
import com.jhlabs.ie.Tool;
import com.jhlabs.ie.layer.TextLayer;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PaintingContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tools as Config.xml registers them, each dragged on a view of a white image with a blue
 * square, as the mouse would.
 */
public class ToolJobsTest {
	/**
	 * Made once in start and used by every test; quit disposes of it after the last test.
	 */
	private static CompositionApplication application;
	/**
	 * The window most recently made by open(). JUnit 4 makes a new instance for each test, so
	 * these three fields start null in every test.
	 */
	private CompositionDocument document;
	private CompositionView view;
	private DocumentWindow window;

	@BeforeClass
	public static void start() {
		application = new CompositionApplication();
	}

	@AfterClass
	public static void quit() {
		quitDiscarding(application);
	}

	/**
	 * Matches on the exact class, not on subclasses, and returns the registered instance rather
	 * than a new one. A class with no registered tool fails the test with its name.
	 */
	static Tool tool(Class type) {
		for (Iterator it = application.getPluginTools().iterator(); it.hasNext();) {
			Object tool = it.next();
			if (tool.getClass() == type)
				return (Tool)tool;
		}
		throw new AssertionError(type.getName() + " isn't registered");
	}

	/**
	 * Opens a new window on a 200x150 white image with a blue square at 60,40 and selects the tool.
	 */
	void open(final Tool tool) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A window whose view is no longer displayable has already been closed elsewhere,
				// so it is skipped. Setting window to null before calling open() keeps the old
				// window open, which the two-window case relies on.
				if (window != null && view.isDisplayable()) {
					document.setChanged(false);
					window.closeWindow(false);
				}
				// A 200x150 opaque white image. The square drawn below covers x 60 to 119 and y 40
				// to 89, which is 3000 pixels.
				document = new CompositionDocument(application, 200, 150, 0xffffffff);
				Composition composition = document.getComposition();
				Graphics2D g = composition.getActiveLayer().getImage().createGraphics();
				g.setColor(new Color(0x3366cc));
				g.fillRect(60, 40, 60, 50);
				g.dispose();
				// The square was drawn straight into the layer's image, so the composition is told
				// to update all of it before a window is made on it.
				composition.startUpdate();
				composition.updateAll();
				composition.endUpdate();
				window = application.makeWindow(document, null);
				view = ((CompositionWindow)window).getCompositionView();
				application.setTool(tool);
				// The foreground is opaque red. The dodge and burn check relies on this exact
				// value.
				PaintingContext.getInstance().setFgColor(0xffff0000);
			}
		});
	}

	/**
	 * Presses at the first point, drags through the others and releases at the last.
	 */
	void drag(final int modifiers, final int... xy) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Every event uses button 1 and the same modifiers, with coordinates in the view's
				// own space.
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, modifiers, xy[0], xy[1], 1, false, MouseEvent.BUTTON1));
				// xy holds x,y pairs. The first pair is the press, each later pair is a drag, and
				// the last pair is also the release. A single pair therefore gives a press and
				// release at one point with no drag, which is how the zoom and text cases click.
				for (int i = 2; i < xy.length; i += 2)
					view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, modifiers, xy[i], xy[i+1], 1, false, MouseEvent.BUTTON1));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, modifiers, xy[xy.length-2], xy[xy.length-1], 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Selects the window's frame, as a click in it does.
	 */
	void select(final DocumentWindow window) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// A veto is rethrown unchecked, so invokeAndWait reports it to the test
					// wrapped in an InvocationTargetException.
					window.getInternalFrame().setSelected(true);
				} catch (PropertyVetoException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Uses the enabled state of Filter > Alpha > Invert Alpha in the controller's menu bar to
	 * judge whether the Filter menu can be used.
	 */
	static boolean filterMenuUsable() {
		JMenu alpha = (JMenu)EditorCommandsTest.item(EditorCommandsTest.menu(application.getCompositionController().menuBar, "Filter"), "Alpha");
		return EditorCommandsTest.item(alpha, "Invert Alpha").isEnabled();
	}

	/**
	 * Choosing the pan tool is how these tests leave whatever tool was active.
	 */
	void leaveTool() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.setTool(tool(PanTool.class));
			}
		});
	}

	/**
	 * Passing 0 means a pixel that became exactly 0 (fully transparent black) is not counted.
	 */
	int changedPixels(BufferedImage before) {
		return changedPixels(before, 0);
	}

	/**
	 * Counts the pixels of the active layer that differ from before, leaving out those now of
	 * colour ignore.
	 */
	int changedPixels(BufferedImage before, int ignore) {
		BufferedImage image = document.getComposition().getActiveLayer().getImage();
		int changed = 0;
		for (int y = 0; y < before.getHeight(); y++)
			for (int x = 0; x < before.getWidth(); x++)
				if (image.getWidth() != before.getWidth() || image.getRGB(x, y) != before.getRGB(x, y) && image.getRGB(x, y) != ignore)
					changed++;
		return changed;
	}

	/**
	 * Any non-zero alpha in the selection mask counts as selected, so partly selected edge pixels
	 * count in full.
	 */
	int selectedPixels() {
		BufferedImage selection = document.getComposition().getSelection();
		int selected = 0;
		for (int y = 0; y < selection.getHeight(); y++)
			for (int x = 0; x < selection.getWidth(); x++)
				if (selection.getRGB(x, y) >>> 24 != 0)
					selected++;
		return selected;
	}

	@Test
	public void paintingToolsDrawOnTheLayerAndUndo() throws Exception {
		Class[] tools = { ArrowsTool.class, BrushTool.class, BurnTool.class, CloneTool.class, DodgeTool.class, EraserTool.class, FillTool.class,
			GradientTool.class, LineTool.class, OvalTool.class, PencilTool.class, RectangleTool.class, RoundRectangleTool.class,
			ShapeTool.class, SmudgeTool.class, StarTool.class, PathTool.class };
		for (int i = 0; i < tools.length; i++) {
			open(tool(tools[i]));
			BufferedImage before = ImageUtils.cloneImage(document.getComposition().getActiveLayer().getImage());
			// The path tool gets three separate drags: 30,30 to 150,40, then 150,40 to 120,110,
			// then back to 150,40. Each drag presses where the previous one ended.
			if (tools[i] == PathTool.class) {
				drag(0, 30, 30, 150, 40);
				drag(0, 150, 40, 120, 110);
				drag(0, 120, 110, 150, 40);
			} else
				drag(0, 30, 30, 60, 50, 90, 70, 150, 110);
			assertTrue(tools[i].getName(), changedPixels(before) > 20);
			if (tools[i] == DodgeTool.class || tools[i] == BurnTool.class)
				assertEquals("the colour isn't painted", 0, changedPixels(before) - changedPixels(ImageUtils.cloneImage(before), 0xffff0000));
			if (tools[i] == EraserTool.class)
				assertEquals("erased to transparent", 0, document.getComposition().getActiveLayer().getImage().getRGB(90, 70) >>> 24);
			// One undo must restore every pixel, so each tool's work, including the path's three
			// drags, has to be a single undo step.
			document.doUndo();
			assertEquals(tools[i].getName(), 0, changedPixels(before));
		}
	}

	@Test
	public void transformingToolsApplyWhenLeft() throws Exception {
		Class[] tools = { ArrowTool.class, WarpTool.class, FieldWarpTool.class, PerspectiveTool.class };
		// Each row pairs with the tool at the same index. The arrow and warp drags start inside
		// the square at 80,60 and 67,50, the field warp starts above it at 43,10, and the
		// perspective drag starts near the image's corner at 1,1.
		int[][] drags = { { 80, 60, 100, 70, 130, 90 }, { 67, 50, 80, 60, 95, 75 }, { 43, 10, 60, 25, 80, 40 }, { 1, 1, 20, 15, 40, 30 } };
		for (int i = 0; i < tools.length; i++) {
			open(tool(tools[i]));
			BufferedImage before = ImageUtils.cloneImage(document.getComposition().getActiveLayer().getImage());
			drag(0, drags[i]);
			// Leaving the tool must end any filtering. Dropping the floating selection must then
			// leave no floating layer and more than 100 changed pixels.
			leaveTool();
			assertFalse(tools[i].getName(), document.isFiltering());
			document.dropFloatingSelection();
			assertNull(tools[i].getName(), document.getComposition().getFloatingLayer());
			assertTrue(tools[i].getName(), changedPixels(before) > 100);
			// Leaving a warping tool records its warp; the arrow's move was dropped here, outside a task.
			if (tools[i] != ArrowTool.class) {
				assertTrue(tools[i].getName(), filterMenuUsable());
				document.doUndo();
				assertEquals(tools[i].getName(), 0, changedPixels(before));
			}
		}
		// With a second window open, whose view the tool was also bound to, the field warp lands
		// only in the window it was made in, and is finished when the other window is selected;
		// leaving the tool there leaves that window's Filter menu usable.
		final CompositionDocument other = document;
		final CompositionView otherView = view;
		final DocumentWindow otherWindow = window;
		BufferedImage otherBefore = ImageUtils.cloneImage(other.getComposition().getActiveLayer().getImage());
		// Clearing window stops open() from closing the perspective window, so a second window
		// opens beside it.
		window = null;
		open(tool(FieldWarpTool.class));
		BufferedImage before = ImageUtils.cloneImage(document.getComposition().getActiveLayer().getImage());
		// The new window is selected, and then the other view is also given the tool's focus
		// before the drag goes to the new view.
		select(window);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				otherView.setToolFocus();
			}
		});
		drag(0, drags[2]);
		// The drag happened in the new window, so the other document must not be filtering.
		assertFalse(other.isFiltering());
		select(otherWindow);
		leaveTool();
		assertFalse(document.isFiltering());
		assertTrue(changedPixels(before) > 100);
		assertFalse(other.isFiltering());
		assertTrue(filterMenuUsable());
		BufferedImage otherAfter = other.getComposition().getActiveLayer().getImage();
		// 150 and 200 are the image size set by open(). Every pixel of the other window must be
		// unchanged.
		for (int y = 0; y < 150; y++)
			for (int x = 0; x < 200; x++)
				assertEquals(otherBefore.getRGB(x, y), otherAfter.getRGB(x, y));
		// The other window is closed with its document marked unchanged, as open() does for its
		// own windows.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				other.setChanged(false);
				otherWindow.closeWindow(false);
			}
		});
		// The window the field warp tool works in closes.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.setTool(tool(FieldWarpTool.class));
				view.setToolFocus();
				document.setChanged(false);
				window.closeWindow(false);
			}
		});
		assertFalse(view.isDisplayable());
	}

	@Test
	public void fieldWarpToolWorksOnAnEmptyLayer() throws Exception {
		// The pan tool is selected first so that nothing is drawn while the layer is cleared.
		open(tool(PanTool.class));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BufferedImage image = document.getComposition().getActiveLayer().getImage();
				Graphics2D g = image.createGraphics();
				// The Clear composite leaves every pixel fully transparent, so the field warp is
				// applied to a layer with no content.
				g.setComposite(AlphaComposite.Clear);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.dispose();
				// This test uses a new FieldWarpTool instance rather than the registered one.
				application.setTool(new FieldWarpTool());
			}
		});
		drag(0, 40, 30, 80, 60);
		leaveTool();
		assertFalse(document.isFiltering());
		assertNull(document.getComposition().getFloatingLayer());
	}

	@Test
	public void selectionToolsSelect() throws Exception {
		Class[] tools = { SelectAreaTool.class, SelectEllipseTool.class, LassooTool.class, WandTool.class };
		// SelectArea covers 120x80 = 9600. The ellipse inside that box is pi*60*40, about 7540.
		// The lasso polygon's shoelace area is about 7100, which is within 5% of 7300. The wand's
		// figure is every white pixel: 200*150 minus the 60*50 square, which is 27000.
		int[] areas = { 120*80, 7540, 7300, 200*150-60*50 };
		for (int i = 0; i < tools.length; i++) {
			open(tool(tools[i]));
			if (tools[i] == LassooTool.class)
				drag(0, 30, 30, 150, 40, 120, 110, 40, 100, 30, 30);
			else
				drag(0, 30, 30, 90, 70, 150, 110);
			// The tolerance is 5% of the expected area, for example 480 for 9600.
			assertEquals(tools[i].getName(), areas[i], selectedPixels(), areas[i]/20);
		}
	}

	@Test
	public void panToolScrollsAZoomedView() throws Exception {
		// Two clicks with the zoom tool, the second at 200,150, are expected to leave the view
		// larger than its viewport, so the pan tool has something to scroll.
		open(tool(ZoomTool.class));
		drag(0, 100, 75);
		drag(0, 200, 150);
		JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, view);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.setTool(tool(PanTool.class));
			}
		});
		Point before = viewport.getViewPosition();
		// A drag of 20 pixels up and to the left. The test only checks that the view position
		// moved.
		drag(0, 300, 300, 290, 290, 280, 280);
		assertFalse(before.equals(viewport.getViewPosition()));
	}

	@Test
	public void textToolFloatsItsTextAsATextLayer() throws Exception {
		open(tool(TextTool.class));
		// A single click at 30,40 with the text tool is expected to place an editable text
		// component inside the view, which the next step finds by class.
		drag(0, 30, 40);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextComponent)inside(view, JTextComponent.class)).setText("Hi");
			}
		});
		// Leaving the tool must turn the typed text into the floating layer, as a TextLayer.
		leaveTool();
		TextLayer layer = (TextLayer)document.getComposition().getFloatingLayer();
		assertEquals("Hi", layer.getText());
		assertNotNull(ImageUtils.getSelectedBounds(layer.getImage()));
		// simplifyLayer must replace the floating TextLayer with a plain layer that keeps the very
		// same image object, and then become disabled. Undo must bring back the original TextLayer
		// instance.
		final javax.swing.Action simplify = application.getCompositionController().getAction("simplifyLayer");
		assertTrue(simplify.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				simplify.actionPerformed(new ActionEvent(view, 0, null));
			}
		});
		assertFalse(document.getComposition().getFloatingLayer() instanceof TextLayer);
		assertSame(layer.getImage(), document.getComposition().getFloatingLayer().getImage());
		assertFalse(simplify.isEnabled());
		document.doUndo();
		assertSame(layer, document.getComposition().getFloatingLayer());
	}

	@Test
	public void shortcutKeysChooseToolsAndCustomizersShow() throws Exception {
		open(tool(PanTool.class));
		// For each registered tool with a shortcut key, the view's action for that key must select
		// a tool with the same key. Tools are compared by key, not by identity.
		for (Iterator it = application.getPluginTools().iterator(); it.hasNext();) {
			final Tool tool = (Tool)it.next();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (tool.getShortcutKey() != 0) {
						view.getActionForKeyStroke(KeyStroke.getKeyStroke(tool.getShortcutKey())).actionPerformed(new ActionEvent(view, 0, null));
						assertEquals(tool.getShortcutKey(), application.getTool().getShortcutKey());
					}
					// The tool is then selected directly. If it has a customizer, a component of
					// that customizer's class must be found in the frame.
					application.setTool(tool);
					if (tool.hasCustomizer())
						assertNotNull(tool.getClass().getName(), inside(application.getFrame(), tool.getCustomizer().getClass()));
				}
			});
		}
	}
}
