/*
 * Builds a `CompositionApplication` in each test and drives its start-up jobs: the frame with its
 * menus, toolbar, toolbox and palettes, the New, About, Preferences and Help actions, and Quit
 * with a changed image. When an action opens a blocking dialog, `answer` is called first to start
 * a background thread that watches for the dialog and presses its button. `run` then sends the
 * action through `invokeAndWait`, as a menu item would. `find` walks the component tree and
 * `showingWindow` scans the open windows by title. The teardown quits whatever application the
 * `application` field still holds.
 */
package com.jhlabs.ie;

import static org.junit.Assert.*;

import com.jhlabs.app.StatusBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The editor's start-up jobs, run on the application as CompositionApplication.main builds it.
 */
public class EditorJobsTest {
	/**
	 * Set by each test. The teardown quits it only while it is non-null, so a test that has
	 * already quit it sets it back to null.
	 */
	private CompositionApplication application;

	@After
	public void quit() {
		if (application != null) {
			// Exit-on-quit is switched off before `doQuit`, the same setting the quit test uses
			// before its own quit.
			application.setExitOnQuit(false);
			application.doQuit();
		}
	}

	/**
	 * Waits for a dialog with this title to show, then presses its button with this text.
	 * The returned flag tells whether it showed.
	 */
	static boolean[] answer(String title, String button) {
		// With null text, only the button is pressed and no field or slider is touched.
		return answer(title, button, null);
	}

	/**
	 * As answer, typing the text into the dialog's text field, or else setting its slider, first.
	 */
	static boolean[] answer(final String title, final String button, final String text) {
		// A one-element array, so the watcher thread can set the flag and the caller can read it
		// once its action returns. A caller may also set it to true to stop the watch early.
		final boolean[] seen = new boolean[1];
		new Thread() {
			public void run() {
				// Polls up to 200 rounds 50 ms apart, about ten seconds. It stops after the first
				// round that finds the dialog.
				for (int i = 0; i < 200 && !seen[0]; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						Window w = windows[j];
						// Only a showing `Dialog` whose title equals `title` exactly matches.
						// Frames and hidden dialogs are skipped.
						if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle())) {
							seen[0] = true;
							// The lookups run on this watcher thread. Only the typing and the
							// click are queued with `invokeLater`, because the event thread keeps
							// dispatching while a modal dialog is up.
							final AbstractButton b = (AbstractButton)find(w, AbstractButton.class, button);
							final JTextField field = (JTextField)find(w, JTextField.class, null);
							final JSlider slider = (JSlider)find(w, JSlider.class, null);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// A text field is preferred over a slider. With text but no
									// field, the text must parse as an int and the dialog must
									// hold a slider.
									if (text != null && field != null)
										field.setText(text);
									else if (text != null)
										slider.setValue(Integer.parseInt(text));
									// Requires a showing button with that exact text in the
									// dialog; otherwise `b` is null.
									b.doClick();
								}
							});
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();
		// Returned at once, before the dialog can appear. Read it only after the action that shows
		// the dialog has returned.
		return seen;
	}

	/**
	 * The first showing component of the class below c, with this text if text isn't null.
	 */
	static Component find(Component c, Class type, String text) {
		// Depth-first, the parent before its children. When text is given, any match of the type
		// is cast to `AbstractButton`, so text may only be passed together with a button type.
		if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((AbstractButton)c).getText())))
			return c;
		// Children are searched in `getComponents` order, so the result is the earliest match in
		// that order, for example a dialog's first `JTextField`.
		if (c instanceof Container) {
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static Window showingWindow(String title) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			Window w = windows[i];
			// Only `Dialog` and `JFrame` titles are compared. Any other window gets null, which
			// never equals `title`.
			String t = w instanceof Dialog ? ((Dialog)w).getTitle() : w instanceof JFrame ? ((JFrame)w).getTitle() : null;
			if (w.isShowing() && title.equals(t))
				return w;
		}
		return null;
	}

	/**
	 * Runs the application's action on the event thread, as its menu item would.
	 */
	void run(final String name) throws Exception {
		// `invokeAndWait` returns only when the action is done, including any modal dialog it
		// opened and the watcher answered.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.doAction(name);
			}
		});
	}

	@Test
	public void opensWithMenusToolbarToolboxPalettesAndStatusBar() {
		application = new CompositionApplication();
		JFrame frame = application.getFrame();
		assertTrue(frame.isShowing());
		assertNotNull("splash", application.getSplashImage());

		JMenuBar menuBar = frame.getJMenuBar();
		String menus = "";
		for (int i = 0; i < menuBar.getMenuCount(); i++)
			menus += menuBar.getMenu(i).getText() + " ";
		// The titles are joined with a trailing space, so the string fixes both their order and
		// their count: nine menus, with Filter at index 5.
		assertEquals("File Edit Selection Image Layer Filter View Windows Help ", menus);

		assertTrue(application.getCompositionController().toolBar.isShowing());
		assertTrue(application.getCompositionController().toolBar.getComponentCount() > 10);

		assertEquals(29, application.getPluginTools().size());
		// The toolbox's first child holds one component per plugin tool, matching the 29 counted
		// just above.
		assertEquals(29, ((Container)CompositionApplication.toolbox.getComponent(0)).getComponentCount());
		assertTrue(CompositionApplication.toolbox.isShowing());
		assertNotNull(application.getTool());

		Class[] palettes = { com.jhlabs.ie.ui.ColorChooser.class, com.jhlabs.ie.ui.RGBColorChooser.class, com.jhlabs.ie.ui.PaletteColorChooser.class,
			com.jhlabs.ie.ui.ColormapChooser.class, com.jhlabs.ie.ui.LayerPanel.class };
		for (int i = 0; i < palettes.length; i++)
			assertNotNull(palettes[i].getName(), find(frame, palettes[i], null));
		assertNotNull(find(frame, StatusBar.class, null));
	}

	@Test
	public void newOpensTheDialogAndMakesAnImageWindow() throws Exception {
		application = new CompositionApplication();
		// The watcher starts before `run`, because `run` blocks until the New Image dialog is
		// closed.
		boolean[] seen = answer("New Image", "OK");
		run("new");
		assertTrue(seen[0]);
		Enumeration windows = application.getWindows();
		CompositionWindow window = (CompositionWindow)windows.nextElement();
		assertFalse(windows.hasMoreElements());
		assertTrue(window.getInternalFrame().isShowing());
		CompositionDocument document = (CompositionDocument)window.getDocument();
		// OK is pressed on the dialog's untouched defaults, which give a 256 by 256 image.
		assertEquals(256, document.getWidth());
		assertEquals(256, document.getHeight());
	}

	@Test
	public void aboutPreferencesAndHelpOpen() throws Exception {
		application = new CompositionApplication();
		boolean[] seen = answer("About Image Editor", "OK");
		run("about");
		assertTrue(seen[0]);

		run("preferences");
		assertNotNull(showingWindow("Preferences"));

		run("help");
		Window help = showingWindow("Help");
		assertNotNull(help);
		help.dispose();
	}

	@Test
	public void quitAsksToSaveAChangedImageAndEnds() throws Exception {
		application = new CompositionApplication();
		// A 32 by 32 white document marked as changed, so quitting must ask whether to save it.
		application.makeWindow(new CompositionDocument(application, 32, 32, 0xffffffff), null);
		application.getCurrentDocument().setChanged(true);
		application.setExitOnQuit(false);
		// Don't Save lets the quit continue without writing a file.
		boolean[] seen = answer("Save Changes", "Don't Save");
		run("quit");
		assertTrue(seen[0]);
		assertFalse(application.getWindows().hasMoreElements());
		assertFalse(application.getFrame().isDisplayable());
		// The application has already quit here, so clearing the field makes the teardown skip a
		// second `doQuit`.
		application = null;
	}
}
