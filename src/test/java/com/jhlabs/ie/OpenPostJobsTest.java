/*
 * Builds one `CompositionApplication` per test and feeds it images and filters from outside the
 * editor. One test drops a file list and an in-memory image through the desktop pane's
 * `DropTarget`. Another answers the open-location prompt with the `file:` URL of a file that does
 * not exist. A third uses a plugin jar whose filter calls a class kept in a separate library jar:
 * both classes are compiled at run time with the system Java compiler and packed into jars. The
 * `pluginsFolder` and `libraryFolder` system properties are pointed at those jar folders before
 * the application is built. Teardown clears both properties and quits, discarding changes.
 */
package com.jhlabs.ie;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

/**
 * Images that come from outside the editor: dropped on its desktop, named by a location, and
 * filters from a plugin jar that needs a library jar.
 */
public class OpenPostJobsTest {
	/**
	 * Null until a test builds it. The teardown quits it only when set.
	 */
	private CompositionApplication application;

	@After
	public void quit() {
		// Cleared even when a test fails, so folders set by the plugin test cannot reach an
		// application built later in the same JVM.
		System.clearProperty("pluginsFolder");
		System.clearProperty("libraryFolder");
		if (application != null)
			EditorCommandsTest.quitDiscarding(application);
	}

	/**
	 * Counts by walking the enumeration to its end, since it offers no size.
	 */
	int windows() {
		int n = 0;
		for (Enumeration e = application.getWindows(); e.hasMoreElements(); e.nextElement())
			n++;
		return n;
	}

	/**
	 * Drops what t holds on the desktop pane, through its drop target, as the toolkit delivers a
	 * drop.
	 */
	void drop(final Transferable t) throws Exception {
		// The pane's own drop target is used, so the drop reaches the editor's handler.
		final DropTarget target = application.getDesktopPane().getDropTarget();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The anonymous subclass overrides `getTransferable` so the drop delivers `t`. The
				// point (50,50) and the copy actions fill in the remaining event fields.
				target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(50, 50), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
					public Transferable getTransferable() {
						return t;
					}
				});
			}
		});
	}

	@Test
	public void anImageFileOrImageDroppedOnTheDesktopOpens() throws Exception {
		application = new CompositionApplication();
		final File file = File.createTempFile("dropped", ".png");
		file.deleteOnExit();
		// An empty 11 by 13 ARGB PNG. Its height of 13 is what the opened document must report.
		ImageIO.write(new BufferedImage(11, 13, BufferedImage.TYPE_INT_ARGB), "png", file);
		drop(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				// Only the file-list flavor is offered, so the drop must be handled as a list of
				// files.
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(new File[] { file });
			}
		});
		assertEquals(1, windows());
		assertEquals(file, application.getCurrentDocument().getFile());
		assertEquals(13, ((CompositionDocument)application.getCurrentDocument()).getHeight());

		// `ImageSelection` is handed a 7 by 5 image. The second window must have width 7, opened
		// from the image itself rather than from a file.
		drop(new ImageSelection(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB)));
		assertEquals(2, windows());
		assertEquals(7, ((CompositionDocument)application.getCurrentDocument()).getWidth());
	}

	@Test
	public void openLocationOfAMissingFileSaysSoAndOpensNothing() throws Exception {
		application = new CompositionApplication();
		File missing = new File(Files.createTempDirectory("missing").toFile(), "none.png");
		missing.getParentFile().deleteOnExit();
		// Answers the Input prompt with the URL of a file never written, inside a folder that does
		// exist.
		EditorJobsTest.answer("Input", "OK", missing.toURI().toString());
		boolean[] told = EditorJobsTest.answer("Can't open URL", "OK");
		// Called on the test thread. Both watchers are already running, each waiting for its own
		// title, so they answer the prompt and then the error in turn.
		application.doAction("openURL");
		assertTrue(told[0]);
		// The error was shown and no window was made.
		assertEquals(0, windows());
	}

	/**
	 * Compiles the source into the folder and returns its class file.
	 */
	static File compile(File folder, String path, String source, String classPath) throws Exception {
		File file = new File(folder, path);
		// The package folders under `folder` are created so the source file can be written at its
		// package path.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(source);
		out.close();
		// `javac` returns 0 on success. `-d` writes the class under `folder` by package, so the
		// same path with `.class` in place of `.java` names the class file.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classPath, "-d", folder.getPath(), file.getPath()));
		return new File(folder, path.replace(".java", ".class"));
	}

	static void jar(File jar, String entry, File classFile, Manifest manifest) throws Exception {
		// `JarOutputStream` writes the manifest first, then the single class-file entry under the
		// given name.
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
		out.putNextEntry(new JarEntry(entry));
		out.write(Files.readAllBytes(classFile.toPath()));
		out.close();
	}

	/**
	 * A plugin jar's bean filter whose code is in a jar of the libraries folder (neither on the
	 * class path) joins the Filter menu and filters.
	 */
	@Test
	public void aPluginJarUsingALibraryJarJoinsTheFilterMenu() throws Exception {
		File folder = Files.createTempDirectory("openpost").toFile();
		File plugins = new File(folder, "plugins"), libraries = new File(folder, "libraries"), classes = new File(folder, "classes");
		plugins.mkdir();
		libraries.mkdir();
		// The class path is where `PointFilter` was loaded from, so the plugin compiles against
		// the image library.
		String classPath = new File(com.jhlabs.image.PointFilter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// `swap` exchanges the red and blue bytes and keeps alpha and green: 0xff0000ff becomes
		// 0xffff0000, the value asserted at the end.
		File library = compile(classes, "openpost/Library.java",
			"package openpost; public class Library { public static int swap(int rgb) { return rgb & 0xff00ff00 | rgb >> 16 & 0xff | (rgb & 0xff) << 16; } }", classPath);
		jar(new File(libraries, "library.jar"), "openpost/Library.class", library, new Manifest());
		// `SwapFilter` is compiled with `classes` on its path so it can see `Library`. Its jar
		// holds only `SwapFilter`, so `Library` has to come from the library jar.
		File filter = compile(classes, "openpost/SwapFilter.java",
			"package openpost; public class SwapFilter extends com.jhlabs.image.PointFilter {"
			+ " public int filterRGB(int x, int y, int rgb) { return Library.swap(rgb); }"
			+ " public String toString() { return \"Plugins/Swap\"; } }", classPath + File.pathSeparator + classes);
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getEntries().put("openpost/SwapFilter.class", new Attributes());
		// The per-entry Java-Bean attribute marks `SwapFilter` as a bean in the plugin jar's
		// manifest.
		manifest.getAttributes("openpost/SwapFilter.class").putValue("Java-Bean", "True");
		jar(new File(plugins, "swap.jar"), "openpost/SwapFilter.class", filter, manifest);
		File[] made = { library, filter, new File(libraries, "library.jar"), new File(plugins, "swap.jar"), filter.getParentFile(), classes, libraries, plugins, folder };
		for (int i = 0; i < made.length; i++)
			made[i].deleteOnExit();

		// Both properties are set before the application is built, and the test looks for the Swap
		// item right after construction.
		System.setProperty("pluginsFolder", plugins.getPath());
		System.setProperty("libraryFolder", libraries.getPath());
		application = new CompositionApplication();
		// A 4 by 4 image filled with opaque blue 0xff0000ff, so after the swap pixel (1,1) must be
		// opaque red.
		CompositionDocument document = new CompositionDocument(application, 4, 4, 0xff0000ff);
		application.makeWindow(document, null);
		JMenu menu = application.getFrame().getJMenuBar().getMenu(5);
		// Filter is the menu bar's sixth menu, index 5. The Plugins submenu inside it is found by
		// its text.
		JMenu group = (JMenu)FiltersJobsTest.item(menu, "Plugins");
		JMenuItem swap = FiltersJobsTest.item(group, "Swap");
		EditorCommandsTest.click(swap);
		assertEquals(0xffff0000, document.getComposition().getActiveImage().getRGB(1, 1));
	}
}
