/*
 * Drives the editor as a user would, through the controller's actions, the view's mouse events,
 * the Edit, Filter, File and Windows menus and the palettes. Every test works on one
 * CompositionApplication made before the tests, and each test closes all its windows afterwards.
 * Most tests start from newImage and check pixels, sizes or selection bounds after each step.
 * Dialogs are answered in advance with EditorJobsTest.answer, and all Swing work is done on the
 * event thread through invokeAndWait.
 */
package com.jhlabs.ie;

import static org.junit.Assert.*;
import static com.jhlabs.ie.EditorJobsTest.answer;

import com.jhlabs.ie.layer.Layer;
import com.jhlabs.ie.tool.DropperTool;
import com.jhlabs.ie.tool.PencilTool;
import com.jhlabs.ie.tool.SelectAreaTool;
import com.jhlabs.ie.tool.ZoomTool;
import com.jhlabs.image.InvertAlphaFilter;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The editor's menu commands, tools and palettes, run on one application as a user would
 * reach them: through the controller's registered actions, the views and the menus it builds.
 */
public class EditorCommandsTest {
	/**
	 * Shared by every test and quit once after the last one.
	 */
	private static CompositionApplication application;
	private static CompositionController controller;

	@BeforeClass
	public static void start() {
		application = new CompositionApplication();
		// Exit on quit is switched off before any test runs, because quit() calls doQuit at the
		// end.
		application.setExitOnQuit(false);
		controller = application.getCompositionController();
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// getWindows is read again on each pass, so the loop ends only once doClose has
				// taken every window out of it; marking each document unchanged first keeps the
				// close from being held up by unsaved work.
				while (application.getWindows().hasMoreElements()) {
					CompositionWindow window = (CompositionWindow)application.getWindows().nextElement();
					window.getDocument().setChanged(false);
					window.doClose(false);
				}
			}
		});
	}

	@AfterClass
	public static void quit() {
		application.doQuit();
	}

	/**
	 * A new 40x30 image window, transparent with an opaque red square at 5..14.
	 */
	static CompositionDocument newImage() {
		CompositionDocument document = new CompositionDocument(application, 40, 30, 0);
		application.makeWindow(document, null);
		BufferedImage image = document.getComposition().getActiveImage();
		// The loops end before 15, so the square covers 5..14 in x and y, and its bounds are (5,
		// 5, 10, 10).
		for (int y = 5; y < 15; y++)
			for (int x = 5; x < 15; x++)
				image.setRGB(x, y, 0xffff0000);
		return document;
	}

	/**
	 * Runs the action on the event thread, as a menu would.
	 */
	static void run(final String name) throws Exception {
		final Action action = controller.getAction(name);
		// A disabled action fails the test with its name before anything runs.
		assertTrue(name + " enabled", action.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The event carries the controller as source and the action's name as command.
				action.actionPerformed(new ActionEvent(controller, ActionEvent.ACTION_PERFORMED, name));
			}
		});
	}

	static void click(final javax.swing.AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static int pixel(CompositionDocument document, int x, int y) {
		// Reads from the active image, which is the active layer's image, not a merged view of all
		// layers.
		return document.getComposition().getActiveImage().getRGB(x, y);
	}

	static CompositionView view() {
		return ((CompositionWindow)application.getCurrentDocumentWindow()).getCompositionView();
	}

	/**
	 * Presses at the first image point, drags to the second and releases there.
	 */
	static void drag(final Tool tool, final int x0, final int y0, final int x1, final int y1, final int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.setTool(tool);
				CompositionView v = view();
				long now = System.currentTimeMillis();
				// Image points are turned into view points with xToX and yToY, so the drag works
				// at any zoom; the modifiers go only on the press and the release.
				v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK | modifiers, v.xToX(x0), v.yToY(y0), 1, false, MouseEvent.BUTTON1));
				// One drag event is sent halfway, e.g. at (11, 7) for a drag from (2, 3) to (20,
				// 12), and then one at the end point.
				v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK, v.xToX((x0+x1)/2), v.yToY((y0+y1)/2), 0, false, 0));
				v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK, v.xToX(x1), v.yToY(y1), 0, false, 0));
				v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_RELEASED, now, modifiers, v.xToX(x1), v.yToY(y1), 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	static Tool tool(Class type) {
		// Finds a plugin tool by its exact class; a subclass does not match, and null is returned
		// if there is none.
		for (Iterator it = application.getPluginTools().iterator(); it.hasNext();) {
			Tool t = (Tool)it.next();
			if (t.getClass() == type)
				return t;
		}
		return null;
	}

	public static JMenu menu(JMenuBar menuBar, String text) {
		for (int i = 0; i < menuBar.getMenuCount(); i++)
			if (text.equals(menuBar.getMenu(i).getText()))
				return menuBar.getMenu(i);
		return null;
	}

	public static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		return null;
	}

	static void open(JMenu menu) {
		// Calls each menuSelected listener directly, so menus that fill themselves when selected
		// get their items without being shown.
		MenuListener[] listeners = menu.getMenuListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].menuSelected(new MenuEvent(menu));
	}

	@Test
	public void everyMenuItemHasItsLabel() {
		JMenuBar menuBar = controller.makeMenubar(null);
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenu menu = menuBar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				JMenuItem item = menu.getItem(j);
				// An item fails if it has no text, or if its text is still the action's internal
				// name.
				if (item != null && item.getAction() != null)
					assertFalse(menu.getText() + " " + j, item.getText() == null || item.getText().equals(item.getAction().getValue(com.jhlabs.app.ActionHandler.INTERNAL_NAME)));
			}
		}
	}

	@Test
	public void editAndSelection() throws Exception {
		CompositionDocument document = newImage();
		Composition composition = document.getComposition();
		run("selectionFromAlpha");
		// The selection from alpha covers exactly the opaque red square.
		assertEquals(new Rectangle(5, 5, 10, 10), composition.getSelectedBounds());
		answer("Grow Selection", "OK", "5");
		run("growSelection");
		Rectangle grown = composition.getSelectedBounds();
		// Growing by 5 must give a wider selection that still holds the square.
		assertTrue(grown.width > 10 && grown.contains(5, 5, 10, 10));
		run("shrinkSelection");
		assertTrue(composition.getSelectedBounds().width < grown.width);
		run("selectionFromAlpha");

		run("copy");
		BufferedImage copied = (BufferedImage)CompositionApplication.clipboard.getData(DataFlavor.imageFlavor);
		// The copy holds only the selected 10x10 area.
		assertEquals(10, copied.getWidth());
		run("cut");
		assertEquals(0, pixel(document, 7, 7));
		run("paste");
		assertTrue(composition.hasFloatingSelection());
		run("selectNone");
		assertFalse(composition.hasFloatingSelection());
		assertNull(composition.getSelectedBounds());

		run("selectAll");
		run("selectInverse");
		// Inverting a full selection leaves nothing selected, so the bounds are null.
		assertNull(composition.getSelectedBounds());
		run("selectAll");
		int layers = composition.getNumLayers();
		run("newLayerFromSelection");
		assertEquals(layers + 1, composition.getNumLayers());
		run("selectAll");
		run("floatSelection");
		assertTrue(composition.hasFloatingSelection());
		application.setFgColor(0xff00ff00);
		run("selectAll");
		run("fillSelection");
		// With everything selected, fill covers the transparent pixel at (1, 1) with the
		// foreground green.
		assertEquals(0xff00ff00, pixel(document, 1, 1));
		run("clear");
		assertEquals(0, pixel(document, 1, 1));
		// Delete and Backspace are both bound to the same clear action on the view.
		assertSame(controller.getAction("clear"), view().getActionForKeyStroke(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0)));
		assertSame(controller.getAction("clear"), view().getActionForKeyStroke(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_BACK_SPACE, 0)));
	}

	@Test
	public void undoAndRedoToggleTheLastCommand() throws Exception {
		CompositionDocument document = newImage();
		JMenu edit = menu(controller.menuBar, "Edit");
		run("selectAll");
		run("clear");
		assertEquals(0, pixel(document, 7, 7));
		// The menu items on controller.menuBar are clicked, so they must be wired to the same undo
		// state as the actions.
		click(item(edit, "Undo"));
		assertEquals(0xffff0000, pixel(document, 7, 7));
		click(item(edit, "Redo"));
		assertEquals(0, pixel(document, 7, 7));
		run("undo");
		assertEquals(0xffff0000, pixel(document, 7, 7));
		run("clear");
		// Running a new command after an undo disables Redo.
		assertFalse(item(edit, "Redo").isEnabled());
	}

	@Test
	public void imageAndView() throws Exception {
		CompositionDocument document = newImage();
		Composition composition = document.getComposition();
		run("flipDiagonalImage");
		// A diagonal flip swaps the sides, so 40x30 becomes 30x40.
		assertEquals(30, composition.getWidth());
		assertEquals(40, composition.getHeight());
		run("newLayer");
		run("rotate90cw");
		run("deleteLayer");
		run("selectionFromAlpha");
		run("cropImage");
		// Cropping to the alpha selection leaves the 10x10 square, even after the rotation and the
		// layer changes.
		assertEquals(10, composition.getWidth());
		assertEquals(10, composition.getHeight());
		run("undo");
		assertEquals(30, composition.getWidth());
		run("selectNone");
		// With no selection, crop followed by undo and redo must leave the width at 30.
		run("cropImage");
		run("undo");
		run("redo");
		assertEquals(30, composition.getWidth());
		// Resize Image is answered with 20 for the new width.
		answer("Resize Image", "OK", "20");
		run("resizeImage");
		assertEquals(20, composition.getWidth());
		run("zoom-4");
		assertEquals(4, view().getScale(), 0);
		run("zoomIn");
		// zoom-4 sets the scale to 4 and zoomIn doubles it to 8.
		assertEquals(8, view().getScale(), 0);
		run("showGrid");
		assertTrue(view().getShowGrid());
	}

	@Test
	public void layers() throws Exception {
		CompositionDocument document = newImage();
		Composition composition = document.getComposition();
		run("newLayer");
		run("duplicateLayer");
		// The base layer, the new layer and its duplicate make 3.
		assertEquals(3, composition.getNumLayers());
		answer("Rename Layer", "OK", "Top");
		run("renameLayer");
		assertEquals("Top", composition.getActiveLayer().getName());
		run("moveLayerDown");
		// Moving the top layer down takes it from index 2 to index 1.
		assertEquals(1, composition.getLayers().indexOf(composition.getActiveLayer()));
		run("mergeLayerDown");
		run("deleteLayer");
		// Merging down and then deleting a layer leave 1 of the 3.
		assertEquals(1, composition.getNumLayers());
	}

	@Test
	public void filterMenuListsTheFiltersAndAppliesOne() throws Exception {
		CompositionDocument document = newImage();
		// makeMenubar builds a fresh menubar, and enableCommands then sets which of its items are
		// enabled for the current image.
		JMenu filters = menu(controller.makeMenubar(null), "Filter");
		JMenu blur = (JMenu)item(filters, "Blur");
		assertNotNull(item(blur, "Gaussian Blur..."));
		controller.enableCommands();
		JMenuItem invert = item((JMenu)item(filters, "Alpha"), "Invert Alpha");
		assertTrue(invert.isEnabled());
		click(invert);
		// Inverting alpha turns the opaque red into fully transparent red, 0x00ff0000.
		assertEquals(0xffff0000 & 0xffffff, pixel(document, 7, 7));
		assertTrue(application.getLastFilter() instanceof InvertAlphaFilter);
		run("undo");
		assertEquals(0xffff0000, pixel(document, 7, 7));
		run("repeatFilter");
		// Repeating the last filter, Invert Alpha, turns the transparent corner pixel 0 into
		// opaque black.
		assertEquals(0xff000000, pixel(document, 0, 0));
	}

	/**
	 * Fire has a property sheet: it previews on the canvas while its frame is open; Cancel
	 * restores the image, OK applies the filter, and the result can be undone.
	 */
	@Test
	public void aFilterSheetPreviewsAndAppliesOnOk() throws Exception {
		CompositionDocument document = newImage();
		Composition composition = document.getComposition();
		// Pass 0 closes the sheet with Cancel and pass 1 with OK; a new menubar is made each pass.
		for (int pass = 0; pass < 2; pass++) {
			JMenu render = (JMenu)item(menu(controller.makeMenubar(null), "Filter"), "Render");
			controller.enableCommands();
			click(item(render, "Fire..."));
			assertTrue(document.isFiltering());
			assertNotNull(composition.getPreviewFilter());
			javax.swing.JInternalFrame[] frames = application.getDesktopPane().getAllFrames();
			javax.swing.JInternalFrame sheet = null;
			for (int i = 0; i < frames.length; i++)
				if ("Render/Fire...".equals(frames[i].getTitle()))
					sheet = frames[i];
			click((javax.swing.AbstractButton)EditorJobsTest.find(sheet, javax.swing.AbstractButton.class, pass == 0 ? "Cancel" : "OK"));
			assertFalse(document.isFiltering());
			assertNull(composition.getPreviewFilter());
			// Only after Cancel does the transparent pixel at (1, 1) stay 0; after OK the fire has
			// painted it.
			assertEquals(pass == 0, pixel(document, 1, 1) == 0);
		}
		// Undo takes back the filter applied with OK.
		run("undo");
		assertEquals(0, pixel(document, 1, 1));
	}

	@Test
	public void toolsWorkOnTheView() throws Exception {
		CompositionDocument document = newImage();
		Composition composition = document.getComposition();
		// The z key binding selects the zoom tool.
		view().getActionForKeyStroke(javax.swing.KeyStroke.getKeyStroke('z')).actionPerformed(null);
		assertTrue(application.getTool() instanceof ZoomTool);
		drag(tool(SelectAreaTool.class), 2, 3, 20, 12, 0);
		// A drag from (2, 3) to (20, 12) gives a rectangle 18 wide and 9 high.
		assertEquals(new Rectangle(2, 3, 18, 9), composition.getSelectedBounds());
		run("selectNone");

		application.setFgColor(0xff0000ff);
		drag(tool(PencilTool.class), 20, 20, 30, 20, 0);
		// The pencil stroke along y = 20 from x = 20 to 30 paints (25, 20) in the foreground blue.
		assertEquals(0xff0000ff, pixel(document, 25, 20));

		// With Alt held, the pencil picks the colour at (7, 7), the red square, instead of
		// painting.
		drag(tool(PencilTool.class), 7, 7, 7, 7, InputEvent.ALT_DOWN_MASK);
		assertEquals(0xffff0000, application.getFgColor());
		drag(tool(DropperTool.class), 25, 20, 25, 20, 0);
		assertEquals(0xff0000ff, application.getFgColor());

		float scale = view().getScale();
		drag(tool(ZoomTool.class), 10, 10, 10, 10, 0);
		// A single click with the zoom tool doubles the scale.
		assertEquals(2*scale, view().getScale(), 0);
	}

	@Test
	public void recentFilesAndTheWindowsMenu() throws Exception {
		File file = File.createTempFile("editor", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB), "png", file);
		newImage();
		application.doOpen(file);
		CompositionDocument opened = (CompositionDocument)application.getCurrentDocument();
		// The opened file becomes the current document, with its width of 12.
		assertEquals(12, opened.getWidth());

		JMenuBar menuBar = controller.makeMenubar(null);
		JMenu recent = (JMenu)item(menu(menuBar, "File"), "Open Recent");
		open(recent);
		// The file just opened is the first Open Recent entry.
		assertEquals(file.getName(), recent.getItem(0).getText());

		JMenu windows = menu(menuBar, "Windows");
		open(windows);
		int count = 0;
		for (Enumeration e = application.getWindows(); e.hasMoreElements(); e.nextElement())
			count++;
		int items = 0;
		for (int i = 0; i < windows.getItemCount(); i++)
			if (windows.getItem(i) instanceof com.jhlabs.app.WindowMenuItem)
				items++;
		// The Windows menu shows one WindowMenuItem for each open window.
		assertEquals(count, items);
	}

	@Test
	public void saveLeavesTheImageChangedWhenTheFileIsNotWritten() throws Exception {
		CompositionDocument document = newImage();
		File file = File.createTempFile("editor", ".png");
		file.deleteOnExit();
		// Picks the PNG format by name, so the saved file can be read back with ImageIO.
		for (Enumeration e = application.fileFormats.elements(); e.hasMoreElements();) {
			FileFormat format = (FileFormat)e.nextElement();
			if (format.getName().equals("PNG"))
				document.setFileFormat(format);
		}
		document.setChanged(true);
		// The target sits in a directory that does not exist, so the write must fail, the Error
		// dialog is answered, and the image stays changed.
		document.setFile(new File(file.getPath() + ".missing", "a.png"));
		boolean[] error = answer("Error", "OK");
		run("save");
		assertTrue(error[0]);
		assertTrue(document.isChanged());
		document.setFile(file);
		run("save");
		assertFalse(document.isChanged());
		// The second save writes the 40-pixel-wide image and clears the changed flag.
		assertEquals(40, ImageIO.read(file).getWidth());
	}

	@Test
	public void openLocationAndNewFromClipboard() throws Exception {
		File file = File.createTempFile("editor", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(9, 7, BufferedImage.TYPE_INT_ARGB), "png", file);
		// The file's URI is typed into the Input dialog that Open Location shows.
		answer("Input", "OK", file.toURI().toString());
		run("openURL");
		assertEquals(9, ((CompositionDocument)application.getCurrentDocument()).getWidth());

		// Text on the clipboard leaves New From Clipboard disabled.
		CompositionApplication.clipboard.setContents(new java.awt.datatransfer.StringSelection(""), null);
		CompositionDocument document = newImage();
		JMenuItem fromClipboard = item(menu(controller.menuBar, "File"), "New From Clipboard");
		assertFalse(fromClipboard.isEnabled());
		run("selectionFromAlpha");
		// The image reaches the clipboard as from another program: no command of the editor's runs.
		document.doCopy(false);
		// Waits up to 50 times 100 ms, 5 s in all, for the item to be enabled by the new clipboard
		// contents.
		for (int i = 0; i < 50 && !fromClipboard.isEnabled(); i++)
			Thread.sleep(100);
		click(fromClipboard);
		// The new image is made from the 10-pixel-wide selection that was copied.
		assertEquals(10, ((CompositionDocument)application.getCurrentDocument()).getWidth());
	}

	@Test
	public void postImageSendsAPng() throws Exception {
		final byte[][] body = new byte[1][];
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				// The request body is read byte by byte until -1, so the whole PNG is kept.
				for (int b; (b = in.read()) != -1;)
					out.write(b);
				body[0] = out.toByteArray();
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().close();
			}
		});
		server.start();
		try {
			newImage();
			answer("Input", "OK", "http://localhost:" + server.getAddress().getPort() + "/post");
			run("postURL");
			BufferedImage posted = ImageIO.read(new java.io.ByteArrayInputStream(body[0]));
			assertEquals(40, posted.getWidth());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aClassInThePluginsFolderBecomesAFilter() throws Exception {
		File folder = Files.createTempDirectory("plugins").toFile();
		File classFile = new File(folder, "EditorPluginFilter.class");
		// The compiled filter is copied from the test resources into a fresh folder, which
		// registerPlugins then scans.
		Files.copy(getClass().getResourceAsStream("/EditorPluginFilter.class"), classFile.toPath());
		classFile.deleteOnExit();
		folder.deleteOnExit();
		application.registerPlugins(folder);
		boolean found = false;
		for (Iterator it = application.getFilters().iterator(); it.hasNext();)
			found |= it.next().getClass().getName().equals("EditorPluginFilter");
		assertTrue(found);
	}

	/**
	 * The first component of the type inside c, shown or not (a palette may be collapsed).
	 */
	/**
	 * Quits the editor without asking to save the images a test changed.
	 */
	public static void quitDiscarding(CompositionApplication application) {
		// Every document is marked unchanged first, so the quit does not ask about saving.
		for (Enumeration e = application.getWindows(); e.hasMoreElements();)
			((com.jhlabs.app.DocumentWindow)e.nextElement()).getDocument().setChanged(false);
		application.setExitOnQuit(false);
		application.doQuit();
	}

	public static java.awt.Component inside(java.awt.Component c, Class type) {
		// Searches depth first and returns c itself when it matches, or null if nothing in the
		// tree does.
		if (type.isInstance(c))
			return c;
		if (c instanceof java.awt.Container)
			for (int i = 0; i < ((java.awt.Container)c).getComponentCount(); i++) {
				java.awt.Component found = inside(((java.awt.Container)c).getComponent(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void palettes() throws Exception {
		CompositionDocument document = newImage();
		Layer layer = document.getComposition().getActiveLayer();
		// The layer palette is found inside the application frame and its own menubar is used, not
		// the main one.
		com.jhlabs.ie.ui.LayerPanel panel = (com.jhlabs.ie.ui.LayerPanel)inside(application.getFrame(), com.jhlabs.ie.ui.LayerPanel.class);
		JMenu layersMenu = ((JMenuBar)inside(panel, JMenuBar.class)).getMenu(0);
		click(item((JMenu)item(layersMenu, "Blend Mode"), "Multiply"));
		// The layer's operation is an index into RULE_NAMES, which must name Multiply after that
		// item is clicked.
		assertEquals("Multiply", com.jhlabs.composite.MiscComposite.RULE_NAMES[layer.getOperation()]);
		click(item(layersMenu, "New Layer"));
		assertEquals(2, document.getComposition().getNumLayers());

		int gradients = application.getColormaps().size();
		com.jhlabs.ie.ui.ColormapChooser chooser = (com.jhlabs.ie.ui.ColormapChooser)inside(application.getFrame(), com.jhlabs.ie.ui.ColormapChooser.class);
		JMenu gradientMenu = ((JMenuBar)inside(chooser, JMenuBar.class)).getMenu(0);
		click(item(gradientMenu, "New"));
		// New in the gradient palette's menu adds one colormap.
		assertEquals(gradients + 1, application.getColormaps().size());
	}
}
