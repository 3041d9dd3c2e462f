/*
 * Provides the base of a desktop document application. It builds either one shared frame holding
 * an internal-frame desktop (MDI) or a hidden off-screen frame with one JFrame per document, then
 * loads library jars and plugins from several folders and config XML. The constructor is the main
 * path: resources, actions, platform checks, look and feel, frame, splash, libraries, plugins,
 * toolbar, focus manager, MDI layout, and finally the startup hook. Open windows, the current
 * window and document, and recent files are shared state, and changes to them are announced
 * through property change events. Subclasses supply readDocument and makeWindow, which doOpen
 * calls in turn.
 */
package com.jhlabs.app;

import ch.randelshofer.quaqua.QuaquaManager;

import com.jhlabs.swing.DocumentOutputStream;
import com.jhlabs.xml.XMLParser;
import com.jhlabs.xml.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class Application extends ActionHandler implements StatusDisplay, DropTargetListener {
	/**
	 * Bit positions in visibleUIElements and the type codes passed to ShowUIElementAction and
	 * setUIElementVisible.
	 */
	public static final int MENUBAR = 0;
	public static final int TOOLBAR = 1;
	public static final int STATUSBAR = 2;
	
	/**
	 * Property names fired through changeSupport; listeners added with addPropertyChangeListener
	 * receive them.
	 */
	public final static String CURRENT_DOCUMENT_PROPERTY = "currentDocument";  
	public final static String RECENT_FILES_PROPERTY = "recentFiles";  
	public final static String CURRENT_WINDOW_PROPERTY = "currentWindow";  
	public final static String WINDOWS_PROPERTY = "windows";  
	
	/**
	 * Any value above zero makes plugin, library and open failures print stack traces, and makes
	 * closeWindow dump window state; doOpen prints for any non-zero value.
	 */
	public static int debugLevel = 0;
	/**
	 * Set at the start of the constructor, so code run during construction, including plugins, can
	 * already reach this object through getInstance.
	 */
	protected static Application instance;
	
	/**
	 * Static and filled in by the constructor from os.name, so isMacintosh() reads false until the
	 * first Application is built.
	 */
	private static boolean isMacintosh;

	/**
	 * DocumentWindows in the order they were added; getWindow searches it newest first, and doQuit
	 * closes from the end.
	 */
	protected Vector windows = new Vector();
	protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	protected Document currentDocument;
	protected DocumentWindow currentDocumentWindow;
	public ResourceBundle commonResources = null;
	private boolean exitOnQuit = true;
    public boolean useFileChooser = true;
    public boolean inPaint = false;
    /**
     * All bits set at -1, so every UI element counts as visible until setUIElementVisible clears
     * its bit.
     */
    protected int visibleUIElements = -1;
	public boolean isMDI = true;
	protected String lastDirectory = null;
	/**
	 * Paths of the ten most recent files, newest at index 0, with null for empty slots;
	 * addRecentFile keeps a path from appearing twice.
	 */
	private String []recentFiles = new String [10];
	private boolean hasToolbar = false;
	private boolean verbosePlugins = false;
	private static Font smallSystemFont = new Font("dialog", Font.PLAIN, 11); 

	public MenuBarTag appMenuBarConfig, menuBarConfig;
	private JFileChooser fileChooser;
	/**
	 * Absolute folders already scanned by registerPlugins(File), used as a set so each folder is
	 * visited once.
	 */
	private Hashtable pluginsFolders = new Hashtable();
	protected Container container;
	private PluginsManager pluginsManager;
	/**
	 * Null until registerLibraries loads a jar; after that it is the newest loader in a chain that
	 * getClassLoader hands out.
	 */
	private ClassLoader libraryLoader;
	public Properties properties, preferences;
	private Vector pluginActions, plugins;
	private JMenuBar menubar;
	protected JMenuBar currentMenubar;
	private JFrame frame;
	protected JToolBar currentToolBar;
	protected StatusBar statusBar;
	protected JLabel statusLabel;
	protected JPanel desktopPanel;
	protected JDesktopPane desktopPane;
	protected JToolBar applicationToolBar;
	protected DocumentController mainController;
	protected SplashWindow splashWindow;
	public Vector toolbarItems;

	public Action helpAction, aboutAction, preferencesAction, quitAction, newAction, openAction;

	/**
	 * Shared marker instance; MenuItemTag.write compares by identity to print a separator, and the
	 * config handler adds this same object for each separator tag.
	 */
	public final MenuItemTag SEPARATOR = new MenuItemTag("-", null, null, false);

	public Application() {
		this(null);
	}

	public Application(Container c) {
		container = c;
		instance = this;

		// Loaded before registerActions because each action takes its label and icon key from this
		// bundle.
		commonResources = ResourceBundle.getBundle("com.jhlabs.app.CommonResourceBundle");

		registerActions();
		// Must be set before isMDI() and the look-and-feel choice below, both of which call
		// isMacintosh().
		isMacintosh = System.getProperty("os.name").startsWith("Mac OS"); 
		if (isMacintosh) {
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("com.apple.macos.useScreenMenuBar", "true");
		}
		
		// Registers the "action" plugin type.
		pluginsManager = new PluginsManager();
		pluginsManager.registerType("action", "Actions");

		properties = new Properties();
		preferences = new Properties();
		pluginActions = new Vector();
		plugins = new Vector();
		
		// With the getProperty shown here, preferences and properties are still the empty objects
		// created just above, so only a system property or the platform default can decide this.
		isMDI = isMDI();
		
		String lookAndFeel = getProperty("lookAndFeel", null);
		if (lookAndFeel != null)
			setLookAndFeel(lookAndFeel);
		else {
			try {
				String laf;
				// Quaqua is used only when the application owns its frame on Mac OS; otherwise the
				// platform look and feel is used. Any failure leaves the current look and feel as
				// it is.
				if (c == null && isMacintosh())
					laf = QuaquaManager.getLookAndFeelClassName();
				else
					laf = UIManager.getSystemLookAndFeelClassName();
				UIManager.setLookAndFeel(laf);
			} catch (Exception e) {
			}
		}

		String css = "<head>" +
					"<style type=\"text/css\">b { font: 13pt \"Lucida Grande\" }p { font: 11pt \"Lucida Grande\"; margin-top: 8px }</style>" +
					"</head>";
		UIManager.put("OptionPane.css", css);
		
		// Replaces the field's initial value, so the AWT FileDialog is used unless the property
		// turns the Swing chooser on.
		useFileChooser = getBooleanProperty("useFileChooser", false);

		frame = new JFrame(getApplicationName());
		if (!isMDI) {
			frame.setResizable(false);
			frame.setUndecorated(true);
			// Set before setBounds places the undecorated frame far off screen. This frame then
			// serves only as an owner, for example for the splash window.
			System.setProperty("apple.awt.window.position.forceSafeProgrammaticPositioning", "false");
			frame.setBounds(-10000, 10000, 0, 0);	// keep the hidden frame off screen
			frame.pack();
		}
		
		// Shown before library and plugin loading so setSplashMessage can report progress; it is a
		// no-op when getSplashImage returns null.
		showSplashScreen();


		if (isMDI) {
			// Closing the frame goes through doQuit, which may keep the application open if a
			// window refuses to close.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new ApplicationCloser());
		}

		setSplashMessage("Registering plugins");
		registerLibraries();
		registerPlugins();

		// Each action collected by registerPlugin is registered with the action handler before any
		// plugin starts.
		if (pluginActions != null)
			for (int i = 0; i < pluginActions.size(); i++) {
				Action a = (Action)pluginActions.elementAt(i);
				registerAction(a);
			}
		// Only objects given to addPlugin are in this list. They get startup here, and finish
		// calls shutdown on the same list.
		if (plugins != null)
			for (int i = 0; i < plugins.size(); i++) {
				Plugin p = (Plugin)plugins.elementAt(i);
				p.startup(this);
			}
		setSplashMessage("");

		Container contentPane;
		if (c != null)
			contentPane = c;
		else
			contentPane = frame.getContentPane();
		// Uses the host container when one was given, otherwise the frame's own content pane; both
		// get the same BorderLayout setup.
		contentPane.setLayout(new BorderLayout());
		applicationToolBar = currentToolBar = makeToolbar();
		try {
			KeyboardFocusManager oldManager = FocusManager.getCurrentKeyboardFocusManager();
			// The argument is true only for a Mac OS application without MDI. Copying the old
			// default traversal policy keeps focus order unchanged. A SecurityException, raised
			// when the manager cannot be replaced, leaves the old manager in place.
			KeyboardFocusManager newManager = new BetterFocusManager(isMacintosh && !isMDI);
			newManager.setDefaultFocusTraversalPolicy(oldManager.getDefaultFocusTraversalPolicy());
			KeyboardFocusManager.setCurrentKeyboardFocusManager(newManager);
		} catch (SecurityException e) {
		}

		if (isMDI) {
			// Toolbar at NORTH, status bar at SOUTH, desktop in CENTER of the content pane.
			if (hasToolbar)
				contentPane.add(applicationToolBar, BorderLayout.NORTH);

			statusBar = new StatusBar();
			contentPane.add(statusBar, BorderLayout.SOUTH);
			statusLabel = new StatusLabel(this);
			statusBar.add(statusLabel);
			statusLabel.setOpaque(true);

			desktopPanel = new JPanel();
			desktopPanel.setLayout(new BorderLayout());
			contentPane.add(desktopPanel, BorderLayout.CENTER);
            desktopPanel.add(desktopPane = new JDesktopPane(), BorderLayout.CENTER);
			// Files dropped on the desktop or the status bar go to drop() on this object, which
			// opens them.
			desktopPane.setDropTarget(new DropTarget(desktopPane, DnDConstants.ACTION_COPY, this));
			statusBar.setDropTarget(new DropTarget(statusBar, DnDConstants.ACTION_COPY, this));

			if (c == null) {
				Toolkit toolkit = frame.getToolkit();
				Dimension screenSize = toolkit.getScreenSize();
				// Fills nearly the whole screen, leaving a 16-pixel width and 46-pixel height
				// margin; this is skipped when hosted in a container, which decides its own size.
				frame.setSize(screenSize.width - 16, screenSize.height - 46);
			}
		}
		// Subclass hook, called last so the whole UI already exists.
		startup();
	}

	public static Application getInstance() {
		return instance;
	}

	public static Font getSmallSystemFont() {
		return smallSystemFont;
	}


	public void makeMenuBar() {
		menubar = new JMenuBar();
		// The config's "application" menubar wins over the plain one. Both are filled by
		// ConfigDocumentHandler, so a config file must have been loaded for either to be non-null.
		makeMenuBar(menubar, null, appMenuBarConfig != null ? appMenuBarConfig : menuBarConfig);
		if (container != null)
			container.add(menubar, BorderLayout.NORTH);
		else
			frame.setJMenuBar(menubar);
		// Remembered so activateWindow can remove it from the container when a document window
		// brings its own menubar.
		currentMenubar = menubar;
	}

    public void setModal(boolean modal) {
        // Only the shared MDI menubar is disabled while a modal operation runs.
        if (isMDI)
            menubar.setEnabled(!modal);
    }


	public void startup() {
	}

	public void shutdown() {
	}

	protected boolean isMDI() {
		// A host container forces MDI. Otherwise the application.isMDI property decides,
		// defaulting to MDI everywhere but Mac OS.
		return container != null || getBooleanProperty("application.isMDI", !isMacintosh());
	}
	
	public PluginsManager getPluginsManager() {
		return pluginsManager;
	}

	public void registerActions() {
		newAction = new NewAction();
		registerAction(newAction);
		openAction = new OpenAction();
		registerAction(openAction);
		quitAction = new QuitAction();
		registerAction(quitAction);
		preferencesAction = new PreferencesAction();
		registerAction(preferencesAction);
		helpAction = new HelpAction();
		registerAction(helpAction);
		aboutAction = new AboutAction();
		registerAction(aboutAction);

		registerAction(new ShowUIElementAction(MENUBAR));
		if (hasToolbar)
			registerAction(new ShowUIElementAction(TOOLBAR));
		registerAction(new ShowUIElementAction(STATUSBAR));
	}

	public void registerFileHandlers() {
		// Register this application with the OSXAdapter through reflection, if it is available
		try {
			// Loaded by name through reflection so this class has no compile-time link to the Mac
			// adapter. If the class is missing, the problem is logged and the rest of the
			// application runs without its menu handling.
			Class osxAdapter = getClass().getClassLoader().loadClass("com.jhlabs.app.mac.OSXAdapter");
			Class[] defArgs = new Class[1];
			defArgs[0] = Application.class;
			Method registerMethod = osxAdapter.getDeclaredMethod("registerMacOSXApplication", defArgs);
			if (registerMethod != null) {
				Object[] args = { this };
				// Both methods are static, so the class object passed as target is ignored by
				// invoke.
				registerMethod.invoke(osxAdapter, args);
			}
			// Tell the adapter to enable the Preferences menu item
			defArgs[0] = boolean.class;
			Method prefsEnableMethod = osxAdapter.getDeclaredMethod("enablePrefs", defArgs);
			if (prefsEnableMethod != null) {
				Object args[] = { Boolean.TRUE };    
				prefsEnableMethod.invoke(osxAdapter, args);
			}
		} catch (NoClassDefFoundError e) {
			System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled ("+ e +")");
		} catch (ClassNotFoundException e) {
			System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled ("+ e +")");
		} catch (Exception e) {
		}
	}

	public void setLookAndFeel(String lookAndFeel) {
		// Does nothing when the requested class is already the current look and feel.
		String currentLaf = UIManager.getLookAndFeel().getClass().getName();
		boolean equals = lookAndFeel.equals(currentLaf);
		try {
			if (!equals) {
				String osName = System.getProperty("os.name");
				// os.name is changed for the duration of setLookAndFeel so a look and feel that
				// checks the platform will load. The finally block restores the real value even
				// when loading fails.
				if (lookAndFeel.indexOf("Windows") != -1) {			// switch to Windows emulation, when needed
					System.getProperties().put("os.name", "Windows");
				} else if (lookAndFeel.indexOf("Mac") != -1) {		// switch to MacOS emulation, when needed
					System.getProperties().put("os.name", "Mac OS");
				}
				try {
					UIManager.setLookAndFeel(lookAndFeel);
					if (getFrame() != null)
						SwingUtilities.updateComponentTreeUI(getFrame());
				} finally {
					System.getProperties().put("os.name", osName);
				}
			}
		} catch (Exception e) {
			// A failure is shown to the user and the old look and feel stays active.
			reportException("Can't load the specified look and feel: " + e.getMessage(),
						"Warning", e);
		}
	}

	/**
	 * In MDI the shared frame takes over the window's menubar and, when enabled, its toolbar. The
	 * toolbar keeps the current TOOLBAR visibility. In a container, a toolbar that stands in the
	 * menubar moves to the new one. Without MDI the frame field is switched to the window's own
	 * JFrame, so getFrame() follows the active window.
	 */
	public void activateWindow(DocumentWindow f) {
		if (isMDI) {
			JFrame frame = getFrame();
			JMenuBar mb = f.getFrameMenuBar();
			if (container != null) {
				// In a host container the menubar is a child component at NORTH, so it is swapped
				// by removing and adding rather than with setJMenuBar.
				container.remove(currentMenubar);
				container.add(mb, BorderLayout.NORTH);
				if (currentToolBar.getParent() == currentMenubar)
					mb.add(currentToolBar);
			} else
				frame.setJMenuBar(mb);
			currentMenubar = mb;

			if (hasToolbar) {
				frame.getContentPane().remove(currentToolBar);
				frame.getContentPane().add(currentToolBar = f.getFrameToolBar(), BorderLayout.NORTH);
				// The new window's toolbar inherits the user's current toolbar visibility choice.
				currentToolBar.setVisible(isUIElementVisible(TOOLBAR));
			}
			// Re-lays out the frame after its bars were swapped.
			frame.invalidate();
			frame.validate();
		}
		else
			frame = f.getJFrame();
		// Fires the document and window change events and then lets the window update its command
		// states.
		setCurrentDocumentWindow(f);
		f.enableCommands();
	}

	public JFrame getFrame() {
		return frame;
	}

	public Component getDialogParent() {
		// Null outside MDI so dialogs do not attach to the hidden off-screen frame.
		return isMDI ? (Component)frame : null;
	}

	public void busyCursor(boolean busy) {
		// MDI shows the cursor on the shared frame; otherwise it goes to the current window, and
		// nothing happens when there is none.
		if (isMDI)
			frame.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		else if (currentDocumentWindow != null)
			currentDocumentWindow.busyCursor(busy);
	}

	public Container getContentPane() {
		return container != null ? container : getFrame().getContentPane();
	}
	
	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	public void addInternalFrame(JInternalFrame frame, Integer layer) {
		desktopPane.add(frame, layer);
		// After any of these frames closes, the listener moves focus to the frame the desktop now
		// has selected.
		frame.addInternalFrameListener(new FrameListener());
	}

    public abstract DocumentWindow makeWindow(Document d, Object args, boolean show);

	public DocumentWindow makeWindow(Document d, Object args) {
		return makeWindow(d, args, true);
	}

	public void showInternalDialog(DialogController dialog) {
		dialog.setVisible(true);
	}

	public void showInternalDialog(JInternalFrame dialog) {
		// The palette layer keeps the dialog above document frames in the default layer.
		addInternalFrame(dialog, JDesktopPane.PALETTE_LAYER);

		Dimension dialogSize = dialog.getPreferredSize();
		Dimension deskSize = desktopPane.getSize();
		// Centers in the desktop. For example, an 800x600 desktop and a 300x200 dialog give x=250,
		// y=200; a dialog larger than the desktop gets negative coordinates.
		dialog.setBounds((deskSize.width - dialogSize.width)/2,
					(deskSize.height-dialogSize.height)/2,
					dialogSize.width, dialogSize.height);

		desktopPane.validate();

		// A vetoed selection is ignored; the dialog stays visible but unselected.
		try {
		 	dialog.moveToFront();
			dialog.setVisible(true);
			dialog.setSelected(true);
		} catch (PropertyVetoException e) { }
	}


	public Properties getProperties() {
		return properties;
	}

	protected void loadConfigFile(InputStream is) {
		// Uses the library loader when libraries were loaded, so beans named in the config can
		// come from library jars.
		loadConfigFile(is, getClassLoader());
	}

	protected void loadConfigFile(InputStream is, ClassLoader cl) {
		// Any error, even a Throwable, is only printed, so a broken config file never stops
		// startup.
		try {
			XMLParser xp = new XMLParser();
			xp.setDocumentHandler(createDocumentHandler(cl));
			xp.parse(new InputSource(is));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public File getApplicationFolder() {
		return new File(System.getProperty("user.dir"));
	}

	public String getApplicationName() {
		return "Application";
	}

	public String getApplicationVersion() {
		return "0.0";
	}

	public static boolean isMacintosh() {
		return isMacintosh;
	}

	public ClassLoader getClassLoader() {
		// Falls back to the loader of the concrete class when no library jar was loaded.
		return libraryLoader != null ? libraryLoader : getClass().getClassLoader();
	}

	public Vector getPluginActions() {
		return pluginActions;
	}

	public void addPlugin(Plugin o) {
		plugins.addElement(o);
	}

	public void registerPlugin(Object o) {
		if (verbosePlugins)
			System.out.println(" Registering Plugin: " + o);
		// Decides by type. An ApplicationAction is registered and remembered, a PluginFactory is
		// replaced by the plugin it creates and dispatched again, and a MetalTheme becomes the
		// current Metal theme. Plugin and File objects are accepted here without further action,
		// and any other type produces an error dialog.
		if (o instanceof ApplicationAction) {
			ApplicationAction a = (ApplicationAction) o;
			registerAction(a);
			pluginActions.addElement(o);
		} else if (o instanceof PluginFactory) {
			PluginFactory pf = (PluginFactory) o;
			registerPlugin(pf.createPlugin());
		} else if (o instanceof MetalTheme) {
			MetalLookAndFeel.setCurrentTheme((MetalTheme)o);
		} else if (!(o instanceof Plugin) && !(o instanceof File)){
			String message = MessageFormat.format(commonResources.getString("cantGetPlugin"),
					new Object[] { o.getClass().getName(), "Unknown plugin type" });
			JOptionPane.showMessageDialog(getDialogParent(), message, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void registerPlugins() {
		// Each folder is handled on its own, so a SecurityException in one folder does not stop
		// the scan of the rest.
		for (Iterator i = getPluginsSearchPath("plugins"); i.hasNext();) {
			try {
				File f = (File) i.next();
				if (verbosePlugins) System.out.println("Looking for plugins in folder " + f);
				registerPlugins(f);
			} catch (SecurityException e) {
			}
		}
	}

	public void registerPlugins(File file) {
		// Made absolute so the same folder reached through different relative paths is scanned
		// once.
		file = file.getAbsoluteFile();
		try {
			if (pluginsFolders.get(file) != null)
				return;
			// Marked before the exists check, so a missing folder is not looked at again either.
			pluginsFolders.put(file, file);
			if (!file.exists())
				return;
			// Only the folder's own entries are read, without recursion; a subdirectory usually
			// ends up passed to registerPlugin as a File and ignored there.
			String list[] = file.list();
			for (int i = 0; i < list.length; i++) {
				File f = new File(file, list[i]);
				String fileName = f.getPath();

				// Hidden files and names starting with a tilde are skipped.
				if (f.getName().startsWith(".") || f.getName().startsWith("~"))
					continue;

				int lastDot = fileName.lastIndexOf('.');
				// The extension includes the dot and is lowercased, e.g. "/p/Tool.CLASS" gives
				// ".class" and "/p/Tool". Without a dot in the path both are empty strings.
				String extension = (lastDot<0) ? "" : fileName.substring(lastDot).toLowerCase();
				String withoutExtension = (lastDot<0) ? "" : fileName.substring(0, lastDot);

				String contentType = null;
				// Sniffs the first bytes so a file with a wrong or missing extension is still
				// recognized. A file that cannot be read, such as a directory, leaves contentType
				// null.
				try {
					InputStream fis = new BufferedInputStream(new FileInputStream(f));
					try {
						contentType = guessContentTypeFromStream(fis);
					} finally {
						fis.close();
					}
				} catch (IOException e) {
				}

				try {
					if (extension.equals(".class") || "application/java-vm".equals(contentType)) {
						// Turns the path into a class name relative to the folder: in folder "/p",
						// "/p/Tool" becomes "Tool". Each class gets its own loader rooted at the
						// folder, with the application loader as parent.
						withoutExtension = withoutExtension.substring(file.getPath().length() + 1).replace(File.separatorChar, '.');
						Object o = Beans.instantiate(new URLClassLoader(new URL[] { file.toURI().toURL() }, getClassLoader()), withoutExtension);
						registerPlugin(o);
					} else if (extension.equals(".ser") || "application/x-java-serialized-object".equals(contentType)) {
						ObjectInputStream ois = null;
						try {
							ois = new ObjectInputStream(new FileInputStream(f));
							Object o = ois.readObject();
							// Closed before registerPlugin. Setting ois to null keeps the finally
							// block from closing it again, while a failed read still closes it
							// there.
							ois.close();
							registerPlugin(o);
							ois = null;
						} finally {
							if (ois != null)
								ois.close();
						}
					} else if (extension.equals(".xml") || "application/xml".equals(contentType)) {
						// loadConfigFile already catches its own parse errors, so this catch
						// mainly sees failures opening or closing the stream.
						try {
							InputStream is = new BufferedInputStream(new FileInputStream(f));
							loadConfigFile(is, getClassLoader());
							is.close();
						} catch (Throwable e) {
							String message = MessageFormat.format(commonResources.getString("cantGetPlugin"),
									new Object[] { fileName, e.getMessage() == null ? "?" : e.getMessage() });
							reportException(message, "Error", e);
						}
					} else if (extension.equals(".jar") || extension.equals(".zip") || "application/zip".equals(contentType)) {
						// A jar URL to the archive root, used both for class loading and to read
						// the manifest.
						URL url = new URL("jar:file:" + f.getPath() + "!/");
						if (verbosePlugins) System.out.println(" Looking for plugins in jar file " + url);
						URLClassLoader ucl = new URLClassLoader(new URL[] { url }, getClassLoader());
						// Parse jar manifest for Java Beans to load in
						JarURLConnection conn = (JarURLConnection)url.openConnection();
						Manifest mf = conn.getManifest();
						// Only manifest sections marked "Java-Bean: True" are loaded. A jar
						// without a manifest fails here and is reported as an error for that file.
						for (Iterator iter = mf.getEntries().keySet().iterator(); iter.hasNext(); ) {
							String key = (String)iter.next();
							Attributes attrs = mf.getEntries().get(key);
							String javaBean = attrs.getValue("Java-Bean");
							if (javaBean != null && javaBean.equalsIgnoreCase("True")) {
								try {
									if (key.endsWith(".class"))
										// Replace /'s by .'s, and strip off .class
										key = key.substring(0, key.length()-6);
									// For example "com/x/Tool.class" becomes "com.x.Tool", which
									// is loaded through the jar's loader and built with its
									// no-argument constructor.
									key = key.replace('/', '.');
									Object o = Class.forName(key, true, ucl).newInstance();
									registerPlugin(o);
								} catch (Exception e) {
									String message = MessageFormat.format(commonResources.getString("cantGetPlugin"),
										new Object[] { key, e.getMessage() == null ? "?" : e.getMessage() });
									reportException(message, "Error", e);
								}
							}
						}
					} else
						registerPlugin(f);
				} catch (Exception e) {
					if (debugLevel > 0)
						e.printStackTrace();
					String message = MessageFormat.format(commonResources.getString("cantGetPlugin"),
							new Object[] { fileName, e.getMessage() == null ? "?" : e.getMessage() });
					reportException(message, "Error", e);
				}
			}
		} catch (SecurityException e) {
		} catch (Exception e) {
			e.printStackTrace();
			showMessage(e.getMessage());
		}
	}
	
//	Returns the folders searched for plugins, in order: next to the application jar,
//	the configured "pluginsFolder", the Mac OS X Library folders and the user's .imageeditor folder.
	public Iterator getPluginsSearchPath(String pluginTypeName) {
		Vector searchPath = new Vector();
		
		// The default "plugins" folder is relative to jar location
		try {
			// Finds the jar or class folder this class was loaded from and adds a folder with the
			// given name next to it. A location that is not a file URI throws and is skipped.
			String path = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
			File f = new File(new URI(path));
			if (f != null) {
				String parent = f.getParent();
				if (parent != null) {
					File appFolder = new File(parent, pluginTypeName);
					searchPath.add(appFolder);
				}
			}
		} catch (Exception e) {
			// Unable to find default "plugins" folder, not a problem. Carry on...
		}

		// Get the configured plugin folder, if any is defined 
		String configuredFolder = getProperty("pluginsFolder", null);
		if (configuredFolder != null)
			searchPath.add(new File(configuredFolder));

		// Add the Library folder on MacOS X, if applicable
		if (isMacintosh()) {
			// Added once under the user's home and once as an absolute system path.
			String s = "/Library/Application Support/" + getApplicationName() + "/" + pluginTypeName;
			try {
				searchPath.add(new File(System.getProperty("user.home"), s));		// the user library folder
			} catch (SecurityException e) {
			}
			searchPath.add(new File(s));										// the system library folder
		} 

		// Add the plugin folder from the user's .imageeditor folder
		try {
			searchPath.add(new File(new File(System.getProperty("user.home"), ".imageeditor"), pluginTypeName));
		} catch (SecurityException e) {
		}
		
		// Folders are returned whether or not they exist; callers must handle missing ones.
		return searchPath.iterator();
	}

	/**
	 * Flattens the files of every search-path folder, subfolders included, into one sequence.
	 */
	private class PluginIterator implements Iterator {
		private final Application application = Application.this;
		private FileIterator iterator;
		private Iterator roots;
		private String base;

		public PluginIterator(String base) {
			this.base = base;
			roots = getPluginsSearchPath(base);
			advance();
		}

		/**
		 * Skips roots that produce no files. The iterator ends up null only when every remaining
		 * root is exhausted, which is what hasNext tests.
		 */
		private void advance() {
			do {
				if (roots.hasNext()) {
					iterator = new FileIterator((File)roots.next());
				} else {
					iterator = null;
				}
			} while (iterator != null && !iterator.hasNext());
		}

		public boolean hasNext() {
			return iterator != null;
		}

		public Object next() {
			// Moves to the next non-empty root as soon as the current one runs out, so hasNext
			// stays accurate.
			Object o = iterator.next();
			if (!iterator.hasNext())
				advance();
			return o;
		}

		/**
		 * Removal is not supported and does nothing.
		 */
		public void remove() {
		}
	}	// class PluginIterator


	/**
	 * Walks a folder depth-first and returns only regular files; a folder that does not exist or
	 * cannot be listed yields nothing.
	 */
	private static class FileIterator implements Iterator {
		private File dir;
		private String []files;
		private int index = 0;
		private Object nextFile;
		private FileIterator subIterator;

		public FileIterator(File dir) {
			this.dir = dir;
			files = dir.list();
			advance();
		}
	
		public boolean hasNext() {
			return nextFile != null;
		}
	
		public Object next() {
			Object f = nextFile;
			advance();
			return f;
		}

		/**
		 * Finds the next file ahead of time. A plain file is returned directly, while a subfolder
		 * becomes a sub-iterator whose files are used first. An empty subfolder's iterator fails
		 * hasNext at once and is dropped.
		 */
		private boolean advance() {
			nextFile = null;
			while (subIterator == null || !subIterator.hasNext()) {
				subIterator = null;
				if (files != null && index < files.length) {
					File f = new File(dir, files[index++]);
					if (!f.isDirectory()) {
						nextFile = f;
						return true;
					} else {
						subIterator = new FileIterator(f);
					}
				} else
					return false;
			}
			nextFile = subIterator.next();
			return true;
		}

		public void remove() {
		}
	}	// class FileIterator

	/**
	 * Each library jar is put on the class loader that plugins and the config file are loaded
	 * with. Failures are reported per file.
	 */
	public void registerLibraries() {
		try {
			// The folder comes from the libraryFolder property and defaults to "libraries"
			// relative to the working directory.
			File libraryDir = new File(getProperty("libraryFolder", "libraries"));
			if (libraryDir.exists()) {
				String list[] = libraryDir.list();
				for (int i = 0; i < list.length; i++) {
					File f = new File(libraryDir, list[i]);
					try {
						URL url = new URL("jar:file:" + f.getPath() + "!/");	// verify that the JVM can handle it
						// getClassLoader returns the previous loader once one exists, so loaders
						// chain: with a.jar then b.jar, b's loader delegates to a's, which
						// delegates to the application's.
						libraryLoader = new URLClassLoader(new URL[] { url }, getClassLoader());
					} catch (Exception e) {
						if (debugLevel > 0)
							e.printStackTrace();
						String message = MessageFormat.format(commonResources.getString("cantGetLibrary"),
								new Object[] { f.getName(), e.getMessage() == null ? "?" : e.getMessage() });
						reportException(message, "Error", e);
					}
				}
			}
		} catch (SecurityException e) {
		} catch (Exception e) {
			e.printStackTrace();
			showMessage(e.getMessage());
		}
	}

	protected DocumentHandler createDocumentHandler(ClassLoader classLoader) {
		// Subclasses can override this to handle extra config tags.
		return new ConfigDocumentHandler(classLoader);
	}
	
    public String guessContentTypeFromStream(InputStream is) throws IOException {
        // See if it's a class file (0xcafebabe)
        is.mark(10);
        int w1 = is.read();
        int w2 = is.read();
        int w3 = is.read();
        int w4 = is.read();
        is.read(); // skip minor version number
        is.read();
        is.read(); // skip major version number
        is.read();
        is.reset();

        // A file shorter than the pattern reads -1 for the missing bytes and so matches nothing.
        if (w1 == 0xca && w2 == 0xfe && w3 == 0xba && w4 == 0xbe)
        	return "application/java-vm";

        // See if it's a serialized Java object (0xaced)
        if (w1 == 0xac && w2 == 0xed)
        	return "application/x-java-serialized-object";
        
        // See if it's a zip file (aka jar)
        if (w1 == 0x50 && w2 == 0x4b)
        	return "application/zip";
        
        // See if it's a gzip file
        if (w1 == 0x1f && w2 == 0x8b)
        	return "application/gzip";
        	
        // Null means no known signature; callers then rely on the file extension alone.
        return null;
   }

	public void setUIElementVisible(int which, boolean visible) {
		// Sets or clears the element's bit. For example, hiding TOOLBAR from -1 gives -1 & ~2,
		// after which isUIElementVisible(TOOLBAR) returns false.
		if (visible)
			visibleUIElements = visibleUIElements | (1 << which);
		else
			visibleUIElements = visibleUIElements & ~(1 << which);
		JFrame frame = getFrame();
		switch (which) {
		case MENUBAR:
			// Assumes the frame has a JMenuBar installed.
			frame.getJMenuBar().setVisible(visible);
			break;
		case TOOLBAR:
			if (hasToolbar)
				currentToolBar.setVisible(visible);
			break;
		case STATUSBAR:
			if (statusBar != null)
				statusBar.setVisible(visible);
			break;
		}
		// Re-lays out the frame so the space of a hidden bar is reclaimed.
		frame.invalidate();
		frame.validate();
	}

	public boolean isUIElementVisible(int which) {
		return (visibleUIElements & (1 << which)) != 0;
	}

	public JFileChooser getFileChooser() {
		// Created once in the working directory and reused, so later dialogs start where the last
		// one ended.
		if (fileChooser == null)
			fileChooser = new JFileChooser(System.getProperty("user.dir"));
		return fileChooser;
	}

	public void doNew() {
	}

	public File getFileToOpen() {
		File file = null;
		if (useFileChooser) {
			JFileChooser fileChooser = getFileChooser();
			// Rescans so files created since the last dialog are listed.
			fileChooser.rescanCurrentDirectory();
			if (fileChooser.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION)
				file = fileChooser.getSelectedFile();
		} else {
			FileDialog dialog = new FileDialog(frame, "File to open", FileDialog.LOAD);
			if (lastDirectory != null)
				dialog.setDirectory(lastDirectory);
			dialog.setVisible(true);
			String directory = dialog.getDirectory();
			// The directory is remembered even when the dialog is cancelled; a cancel leaves
			// getFile null and the method returns null.
			lastDirectory = directory;
			String filename = dialog.getFile();
			if (filename != null)
				file = new File(directory, filename);
		}
		return file;
	}

	public File getFileToSave() {
		File file = null;
		if (useFileChooser) {
			JFileChooser fileChooser = getFileChooser();
			fileChooser.rescanCurrentDirectory();
			if (fileChooser.showSaveDialog(getFrame()) == JFileChooser.APPROVE_OPTION)
				file = fileChooser.getSelectedFile();
		} else {
			FileDialog dialog = new FileDialog(frame, "File to save", FileDialog.SAVE);
			if (lastDirectory != null)
				dialog.setDirectory(lastDirectory);
			dialog.setVisible(true);
			String directory = dialog.getDirectory();
			lastDirectory = directory;
			String filename = dialog.getFile();
			if (filename != null)
				file = new File(directory, filename);
		}
		return file;
	}

    /**
     * Subclasses turn a file into a Document; any exception here is reported by doOpen as a failed
     * open.
     */
    public abstract Document readDocument(File f) throws IOException;

	public void doOpen() {
		File file = getFileToOpen();
		// A cancelled dialog opens nothing.
		if (file != null)
			doOpen(file);
	}

	public void doOpen(File file) {
		busyCursor(true);
		// A file that is already open brings its window to the front instead of being read again.
		// Documents with no file never match, since equals(null) is false.
		for (int i = 0; i < windows.size(); i++) {
			DocumentWindow w = (DocumentWindow)windows.elementAt(i);
			Document document = w.getDocument();
			if (file.equals(document.getFile())) {
				w.toFront();
				busyCursor(false);
				return;
			}
		}
		
		try {
			Document document = readDocument(file);
			document.setFile(file);
			makeWindow(document, null);
			// Only a successful open is added to the recent files.
			addRecentFile(file);
		} catch (Exception e) {
            	if (debugLevel != 0)
            		e.printStackTrace();
            	String msg = e.getMessage();
            	// Falls back to toString for exceptions with no message, so the error text never
            	// shows "null".
            	if (msg == null)
                	msg = e.toString();
            	Object []arguments = { file.getName(), msg };
 			reportException(MessageFormat.format(commonResources.getString("cantOpenFile"), arguments), "Error", e);
		}
		// Reached after both success and failure, so the busy cursor is always cleared.
		busyCursor(false);
	}


	protected JToolBar makeToolbar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// A comma-separated list of action names from the applicationToolbar property; "-" adds a
		// separator and unknown names are skipped.
		String [] itemList = getStringListProperty("applicationToolbar", "");
		if (itemList != null) {
			for (int i = 0; i < itemList.length; i++) {
				String name = itemList[i];
				if (name.equals("-"))
					toolBar.addSeparator();
				else {
					Action action = getAction(name);
					if (action != null) {
						JButton b = makeToolbarButton(action);
						toolBar.add(b);
					}
				}
			}
		}
		return toolBar;
	}

    protected JButton makeToolbarButton(Action action) {
    	String name = (String)action.getValue(Action.NAME);
    	Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
    	JButton b;
    	// The icon is preferred; the action name becomes the text only when there is no icon, and
    	// it is always the tooltip.
    	if (icon != null)
    		b = new JButton(icon);
    	else
    		b = new JButton(name);
     	b.setMargin(DocumentController.noInsets);
     	b.setToolTipText(name);
    	b.addActionListener(action);
     	return b;
    }
	
    public String localize(String name) {
        try {
            // Returns the key itself when the bundle has no entry for it.
            name = commonResources.getString(name);
        } catch (MissingResourceException e) {
        }
        return name;
    }

    protected void addMenuItem(JMenu menu, Action action, char mnemonic) {
		addMenuItem(menu, action, mnemonic, '\0');
	}

	protected BufferedImage getSplashImage() {
		return null;
	}
	
	protected String getDocumentWindowImage() {
		return null;
	}

	public String getVersionString() {
		return "";
	}

	public void showSplashScreen() {
		if (splashWindow == null) {
			BufferedImage splashImage = getSplashImage();
			if (splashImage != null) {
				// The splash runs on its own thread. A second call only brings the existing splash
				// to the front.
				splashWindow = new SplashWindow(this, frame, splashImage);
				(new Thread(splashWindow)).start();
			}
		} else
			splashWindow.toFront();
	}

	public void hideSplashScreen() {
		if (splashWindow != null)
			splashWindow.dispose();
		// Cleared so a later showSplashScreen builds a new splash.
		splashWindow = null;
	}

	public void setSplashMessage(String message) {
		if (splashWindow != null)
			splashWindow.setMessage(message);
	}

	public void doAbout() {
		Object [] arguments = { getApplicationName(), getApplicationVersion() };
		String title = MessageFormat.format(commonResources.getString("aboutTitle"), arguments);
		String about = MessageFormat.format(commonResources.getString("aboutMessage"), arguments);
		JOptionPane.showMessageDialog(getDialogParent(), about, title,
				JOptionPane.INFORMATION_MESSAGE, null);
	}

	public void doPreferences() {
	}

	public void setExitOnQuit(boolean exitOnQuit) {
		this.exitOnQuit = exitOnQuit;
	}

	public boolean getExitOnQuit() {
		return exitOnQuit;
	}

	public void doQuit() {
		// Closes from the newest window back. The first window that refuses to close stops the
		// loop and leaves the remaining windows open.
		for (int i = windows.size() - 1; i >= 0; i--) {
			DocumentWindow f = (DocumentWindow)windows.elementAt(i);
			if (!f.confirmClose(true))
				break;
			f.doClose(true);
		}
		// Only quit if all the windows were closed.
		if (windows.size() == 0)
			finish();
	}

	protected void finish() {
		// Plugins shut down before the subclass shutdown hook, and both run before exit.
		if (plugins != null)
			for (int i = 0; i < plugins.size(); i++) {
				Plugin p = (Plugin)plugins.elementAt(i);
				p.shutdown();
			}
		shutdown();
		// With exitOnQuit off the JVM keeps running and only the shared frame is disposed.
		if (exitOnQuit)
			System.exit(0);
		else
			frame.dispose();
	}

	public void closeLastWindow(DocumentWindow window) {
		removeWindow(window);
		setCurrentDocumentWindow(null);
		window.dispose();
		// Without MDI, closing the last window ends the application, except on Mac OS where it
		// stays running with no windows.
		if (!isMDI && !isMacintosh())
			finish();
	}

	public void closeWindow(DocumentWindow window, boolean quitting) {
		if (isMDI) {
			removeWindow(window);
			// The current window is cleared only when it is the one closing.
			if (window == getCurrentDocumentWindow())
				setCurrentDocumentWindow(null);
			window.dispose();
		} else {
			// While quitting, or when other windows remain, the window is simply removed; a lone
			// window closed otherwise goes through closeLastWindow.
			if (quitting || windows.size() != 1) {
				removeWindow(window);
				setCurrentDocumentWindow(null);
				window.dispose();
			} else
				closeLastWindow(window);
		}
		System.gc();
		System.runFinalization();
		if (debugLevel > 0)
			dump(System.out);
	}

	protected void addWindow(DocumentWindow window) {
		// A window already in the list is ignored, so it is shown and announced once.
		if (!windows.contains(window)) {
			windows.addElement(window);
			if (isMDI) {
				JInternalFrame frame = window.getInternalFrame();
				addInternalFrame(frame, JLayeredPane.DEFAULT_LAYER);
				frame.moveToFront();
				try {
					// A vetoed selection is ignored; the frame stays added and in front.
					frame.setSelected(true);
				} catch (PropertyVetoException e) {
				}
			} else
				window.getJFrame().setVisible(true);
			windowsChanged();
		}
	}

	protected void removeWindow(DocumentWindow window) {
		windows.removeElement(window);
		windowsChanged();
	}

	protected void windowsChanged() {
		// An old value of null makes PropertyChangeSupport always fire, even though the same
		// vector object is passed each time.
		changeSupport.firePropertyChange(WINDOWS_PROPERTY, null, windows);
	}

	public Enumeration getWindows() {
		return windows.elements();
	}

	public DocumentWindow getWindow(int id) {
		// Searches newest first and returns null when no window has that id.
		for (int i = windows.size() - 1; i >= 0; i--) {
			DocumentWindow window = (DocumentWindow)windows.elementAt(i);
			if (id == window.getUniqueID())
				return window;
		}
		return null;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	public void setCurrentDocument(Document document) {
		Document oldValue = currentDocument;
		currentDocument = document;
		changeSupport.firePropertyChange(CURRENT_DOCUMENT_PROPERTY, oldValue, currentDocument);
		// mainController must be set before the first document change, since it is used without a
		// null check.
		mainController.enableCommands();
	}

	public Document getCurrentDocument() {
		return currentDocument;
	}

	public void setCurrentDocumentWindow(DocumentWindow window) {
		DocumentWindow oldValue = currentDocumentWindow;
		currentDocumentWindow = window;
		// The document event fires before the window event, so window listeners see the new
		// document already set.
		if (window != null)
			setCurrentDocument(window.getDocument());
		else
			setCurrentDocument(null);
		changeSupport.firePropertyChange(CURRENT_WINDOW_PROPERTY, oldValue, currentDocumentWindow);
	}

	public DocumentWindow getCurrentDocumentWindow() {
		return currentDocumentWindow;
	}

	public String getProperty(String name, String defaultValue) {
		// Preferences override the loaded properties, which override system properties; the
		// default is used only when none has the name. For example, "x" in both preferences and
		// properties gives the preferences value.
		String value = preferences.getProperty(name, null);
		if (value != null) {
			defaultValue = value;
		} else  {
			value = properties.getProperty(name, null);
			if (value != null) {
				defaultValue = value;
			} else {
				try {
					defaultValue = System.getProperty(name, defaultValue);
				} catch (SecurityException e) {
				}
			}
		}
		return defaultValue;
	}

	public void setProperty(String name, String value) {
		// Values set here go into preferences and so win over everything else in getProperty.
		preferences.setProperty(name, value);
	}

	public void setProperty(String name, int value) {
		preferences.setProperty(name, Integer.toString(value));
	}

    public String [] getStringListProperty(String name, String defaultValue) {
    	String s = getProperty(name, defaultValue);
		// Returns null only when no value is found and the default is null.
		if (s != null)
			return StringUtils.stringToArray(s, ",", true);
		else
			return null;
    }

	public int getIntegerProperty(String name, int defaultValue) {
		try {
			String s = getProperty(name, null);
			// A value that is not an integer, such as "12x", leaves the default.
			if (s != null)
				defaultValue = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}
	
	public Color getColorProperty(String name, Color defaultValue) {
		String s = getProperty(name, null);
		if (s != null) {
			// "255,0,0" goes to parseRGB. Otherwise Integer.decode accepts forms such as
			// "0xFF0000" or "#FF0000", both red; an unparseable value keeps the default.
			if (s.indexOf(',') != -1)
				defaultValue = parseRGB(s, defaultValue);
			else {
				try {
					defaultValue = new Color(Integer.decode(s).intValue());
				} catch (NumberFormatException e) {
				}
			}
		}
		return defaultValue;
	}
	
	public Color parseRGB(String s, Color defaultValue) {
		String []args = StringUtils.stringToArray(s, ",", true);
		// Needs exactly three parts, each an integer from 0 to 255; any other count or a
		// non-number leaves the default.
		if (args.length == 3) {
			try {
				int r = Integer.parseInt(args[0]);
				int g = Integer.parseInt(args[1]);
				int b = Integer.parseInt(args[2]);
				defaultValue = new Color(r, g, b);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}
	
    public double getDoubleProperty(String name, double defaultValue) {
		try {
			String s = getProperty(name, null);
			// A value that is not a number keeps the default.
			if (s != null)
				defaultValue = Double.valueOf(s).doubleValue();
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		String s = getProperty(name, null);
		// Only "true", "on" or "yes", in any case, count as true; any other set value, such as
		// "1", gives false.
		return s != null ? (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equalsIgnoreCase("yes")) : defaultValue;
	}

	public void openFiles(String[] fileNames) {
		for (int i = 0; i < fileNames.length; i++) {
			File file = new File(fileNames[i]);
			doOpen(file);
		}
	}

    public void openFiles(Collection col) {
		for (Iterator i = col.iterator(); i.hasNext(); ) {
			File file = (File)i.next();
			doOpen(file);
		}
    }

	public void addRecentFile(File file) {
		String path = file.getPath();
		// Moves entries down one slot until the old slot of this path is reached. With [a,b,c]
		// adding b gives [b,a,c]. A new path shifts everything, and the entry in the last slot
		// falls off.
		String next = recentFiles[0];
		recentFiles[0] = path;
		for (int i = 1; i < recentFiles.length && !path.equals(next); i++) {
			String t = next;
			next = recentFiles[i];
			recentFiles[i] = t;
		}
		// Saved and announced after every change.
		writeRecentFilesToPreferences();
		changeSupport.firePropertyChange(RECENT_FILES_PROPERTY, null, recentFiles);
	}

	public void readRecentFilesFromPreferences() {
		try
		{
			// The node belongs to the runtime class's package, so each subclass keeps its own
			// list. Missing keys become null slots.
			Preferences preferences = Preferences.userNodeForPackage(getClass());
			for (int i = 0; i < recentFiles.length; i++)
				recentFiles[i] = preferences.get("recentFile" + i, null);
			changeSupport.firePropertyChange(RECENT_FILES_PROPERTY, null, recentFiles);
		} catch (SecurityException e) {
		}
	}

	public void writeRecentFilesToPreferences() {
		try {
			Preferences preferences = Preferences.userNodeForPackage(getClass());
			for (int i = 0; i < recentFiles.length; i++) {
				String key = "recentFile" + i;
				// Empty slots remove their key so stale entries from a longer list do not come
				// back.
				if (recentFiles [i] != null)
					preferences.put(key, recentFiles[i]);
				else
					preferences.remove(key);
			}
		} catch (SecurityException e) {
		}
	}

	public void makeRecentFilesMenu(JMenu menu) {
		// Rebuilt from scratch each time; items show the file name only but open the full path.
		menu.removeAll();
		for (int i = 0; i < recentFiles.length; i++) {
			if (recentFiles[i] != null) {
				JMenuItem item = new OpenMenuItem(recentFiles[i]);
				menu.add(item);
			}
		}
	}

	public void showMessage(String message) {
		if (isMDI) {
			if (statusLabel != null) {
				// An empty message is replaced by a space so the label keeps a line of text.
				String s = message.length() == 0 ? " " : message;
				statusLabel.setText(s);
				// Paints at once so messages appear during long work on the event thread; it is
				// skipped while inPaint is set.
				if (!inPaint)
                    statusLabel.paintImmediately(new Rectangle(statusLabel.getSize()));
			}
		} else {
			// Without MDI there is no shared status bar, so the message goes to the current window
			// or is dropped.
			DocumentWindow w = getCurrentDocumentWindow();
			if (w != null)
				w.showMessage(message);
		}
	}

	public void showProgress(int percent) {
		// For example 42 shows "42%".
		showMessage(percent + "%");
	}
	
	public void showHelpTopic(String topic) {
		new HelpWindow(topic).setVisible(true);
	}

	public static void reportException(String message, String title, Throwable e) {
		// Index 1 is the "Details" button; OK or closing the dialog ends here. Details prints the
		// message and full stack trace into a text area. Needs getInstance() to be set for the
		// second dialog's parent.
		if (JOptionPane.showOptionDialog(null, message, title, -1, JOptionPane.ERROR_MESSAGE,
                null, new Object[] { "OK", "Details" }, "OK") == 1) {
			JTextArea text = new JTextArea();
			PrintStream pw = new PrintStream(new DocumentOutputStream(text.getDocument()));
			pw.println(message);
			pw.println("The full stack trace follows:");
			pw.println();
			e.printStackTrace(pw);
			pw.close();
			JScrollPane sp = new JScrollPane(text);
			JOptionPane.showMessageDialog(getInstance().getDialogParent(), sp, "Error Details", -1);
	    }
	}

	public Iterator getPluginIterator(String base) {
		return new PluginIterator(base);
	}


    public void dragEnter(DropTargetDragEvent dtde) {
     	// Only file lists are accepted, and only as a copy.
     	if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
           dtde.acceptDrag(DnDConstants.ACTION_COPY);
        else
           dtde.rejectDrag();

    }

    public void dragOver(DropTargetDragEvent dtde) {
     	if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
           dtde.acceptDrag(DnDConstants.ACTION_COPY);
        else
           dtde.rejectDrag();

	}

    public void dragScroll(DropTargetDragEvent dtde) { }
	public void dragExit(DropTargetEvent dte) { }
	public void dropActionChanged(DropTargetDragEvent dtde) { }

	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tr = dtde.getTransferable();
			// Other data flavors are neither accepted nor rejected; the drop is still completed in
			// the finally block.
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				Collection collection = (Collection)tr.getTransferData(DataFlavor.javaFileListFlavor);
				// Each dropped file goes through doOpen, so already open files come to the front.
				openFiles(collection);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dtde.rejectDrop();
		} finally {
             try {
                // Always signals completion; a failure here is ignored.
                dtde.getDropTargetContext().dropComplete(true);
             } catch (Exception ex) {
             }
		}
	}

	public void dump(PrintStream out) {
		out.println("Windows: " + windows);
		out.println("Current Window: " + getCurrentDocumentWindow());
		out.println("Current Document: " + getCurrentDocument());
	}

	class NewAction extends ApplicationAction {
		private final Application application = Application.this;

		public NewAction() {
			// Label, tooltip and the named icon come from the common resource bundle under the
			// given key.
			super("new", Application.this.commonResources, "New24");
		}

		public void actionPerformed(ActionEvent e) {
			application.doNew();
		}
	}

	class OpenAction extends ApplicationAction {
		private final Application application = Application.this;

		public OpenAction() {
			super("open", Application.this.commonResources, "Open24");
		}

		public void actionPerformed(ActionEvent e) {
			application.doOpen();
		}
	}

	class QuitAction extends ApplicationAction {
		private final Application application = Application.this;

		public QuitAction() {
			super("quit", Application.this.commonResources);
		}

		public void actionPerformed(ActionEvent e) {
			application.doQuit();
		}
	}

	class PreferencesAction extends ApplicationAction {
		private final Application application = Application.this;

		public PreferencesAction() {
			super("preferences", Application.this.commonResources, "Preferences24");
		}

		public void actionPerformed(ActionEvent e) {
			application.doPreferences();
		}
	}

	class HelpAction extends ApplicationAction {
		private final Application application = Application.this;

		public HelpAction() {
			super("help", Application.this.commonResources, "Help24");
		}

		public void actionPerformed(ActionEvent e) {
			application.showHelpTopic(null);
		}
	}
	
	class AboutAction extends ApplicationAction {
		private final Application application = Application.this;

		public AboutAction() {
			super("about", Application.this.commonResources, "About24");
		}

		public void actionPerformed(ActionEvent e) {
			application.doAbout();
		}
	}

	public class ShowWindowAction extends AbstractAction {
		/**
		 * When true the action toggles visibility; when false it only shows the target and brings
		 * it to the front.
		 */
		private boolean hideIt = true;
		private AppInternalFrame frame;
		private DocumentWindow window;

		public ShowWindowAction(String name, AppInternalFrame frame, boolean hideIt) {
			super(name);
			this.frame = frame;
			this.hideIt = hideIt;
		}

		public ShowWindowAction(String name, DocumentWindow window, boolean hideIt) {
			super(name);
			this.window = window;
			this.hideIt = hideIt;
		}

		public ShowWindowAction(String name, AppInternalFrame frame) {
			this(name, frame, true);
		}

		public void actionPerformed(ActionEvent e) {
			// The internal frame takes precedence; each constructor sets only one of the two
			// targets.
			if (frame != null) {
				// An iconified frame is restored first. In that case hideIt is not applied, and a
				// vetoed restore leaves it iconified.
				if (frame.isIcon()) {
					try {
						frame.setIcon(false);
					} catch (PropertyVetoException ex) {
					}
				} else if (hideIt)
					frame.setVisible(!frame.isVisible());
				else if (frame.isVisible())
					frame.moveToFront();
				else
					frame.setVisible(true);
			} else if (window != null) {
				if (hideIt)
					window.setVisible(!window.isVisible());
				else if (window.isVisible())
					window.toFront();
				else
					window.setVisible(true);
			}
		}
	}

	class FrameListener extends InternalFrameAdapter {
		private final Application application = Application.this;

		public void internalFrameClosed(InternalFrameEvent e) {
			// After a frame closes, focus goes to the frame the desktop now has selected, if any.
			JInternalFrame frame = application.desktopPane.getSelectedFrame();
			if (frame != null)
			frame.requestFocus();
		}
	}

	class ShowUIElementAction extends ApplicationAction {
		private final Application application = Application.this;
		private int type;

		public ShowUIElementAction(int type) {
			// Picks the resource key from the type, treating any code other than MENUBAR or
			// TOOLBAR as the status bar.
			super(type == MENUBAR ? "showMenuBar" : type == TOOLBAR ? "showToolBar" : "showStatusBar",
					Application.this.commonResources);
			this.type = type;
		}

		public void actionPerformed(ActionEvent e) {
			application.setUIElementVisible(type, !application.isUIElementVisible(type));
		}
	}

	/**
	 * Holds MenuTag children and writes them back as config XML, indenting one space per level.
	 */
	public class MenuBarTag extends Vector {
		private final Application application = Application.this;

		public void write(PrintStream out, int level) throws IOException {
			indent(out, level);
			out.println("<menubar>");
			writeChildren(out, level + 1);
			indent(out, level);
			out.println("</menubar>");
		}

		public void writeChildren(PrintStream out, int level) throws IOException {
			for (Enumeration e = elements(); e.hasMoreElements(); ) {
				MenuTag o = (MenuTag)e.nextElement();
				o.write(out, level);
			}
		}

		public void indent(PrintStream out, int level) throws IOException {
			while (level-- > 0)
				out.print(" ");
		}

		public String toString() {
			return "Menu Bar";
		}
	}

	public class MenuTag extends MenuBarTag {
		private final Application application = Application.this;
		public String name;
		public char mnemonic;

		public MenuTag(String name, String mnemonic) {
			this.name = name;
			// An empty or missing mnemonic leaves the char as zero.
			if (mnemonic != null && mnemonic.length() > 0)
				this.mnemonic = mnemonic.charAt(0);
		}

		public void write(PrintStream out, int level) throws IOException {
			indent(out, level);
			out.println("<menu name='" + name + "' mnemonic='" + mnemonic + "'>");
			writeChildren(out, level + 1);
			indent(out, level);
			out.println("</menu>");
		}

		public String toString() {
			return name;
		}
	}

	public class MenuItemTag extends MenuTag {
		private final Application application = Application.this;
		public char shortcut;
		public boolean isCheckable;
	
		public MenuItemTag(String name, String mnemonic, String shortcut, boolean isCheckable) {
			super(name, mnemonic);
			if (shortcut != null && shortcut.length() > 0)
				this.shortcut = shortcut.charAt(0);
			this.isCheckable = isCheckable;
		}

		public void write(PrintStream out, int level) throws IOException {
			// Compared by identity with the shared SEPARATOR, so only that object prints as a
			// separator.
			if (this == SEPARATOR) {
				indent(out, level);
				out.println("<separator/>");
			} else {
				String s = "<item name='" + name + "'";
				// Only set attributes are written; a zero char means absent.
				if (mnemonic != '\0')
					s += " mnemonic='" + mnemonic + "'";
				if (shortcut != '\0')
					s += " shortcut='" + shortcut + "'";
				if (isCheckable)
					s += " checkable='true'";
				indent(out, level);
				out.print(s);
				out.println("/>");
			}
		}
	}

	public class ConfigDocumentHandler extends HandlerBase {
		private final Application application = Application.this;
		private MenuBarTag menubar;
		private MenuTag menu;
		private ClassLoader classLoader;

		public ConfigDocumentHandler(ClassLoader classLoader) {
			super();
			this.classLoader = classLoader;
		}

		public void startElement(String tag, AttributeList attrs) throws SAXException {
			String mac = attrs.getValue("mac");
			boolean macAvailable;
			// A missing mac attribute or "true" keeps the tag everywhere; any other value drops
			// the tag on Mac OS only.
			if (mac == null || mac.equals("true"))
				macAvailable = true;
			else
				macAvailable = false;
			if (macAvailable || !isMacintosh()) {
				if (tag.equals("plugin")) {
					String beanName = attrs.getValue("bean");
					try {
						// A plugin bean that fails to load is reported and parsing goes on.
						Object o = Beans.instantiate(classLoader, beanName);
						application.registerPlugin(o);
					} catch (Throwable e) {
						String message = MessageFormat.format(commonResources.getString("cantGetPlugin"),
								new Object[] { beanName, e.getMessage() == null ? "?" : e.getMessage() });
						reportException(message, "Error", e);
					}
				} else if (tag.equals("plugin-suite") || tag.equals("plugin-type") || tag.equals("application")) {
				} else if (tag.equals("properties")) {
					for (int i = 0, count = attrs.getLength(); i < count; i++)
						application.preferences.put(attrs.getName(i), attrs.getValue(i));
				} else if (tag.equals("menubar")) {
					menubar = new MenuBarTag();
					// A menubar named "application" becomes appMenuBarConfig, which makeMenuBar
					// prefers; any other becomes menuBarConfig.
					if ("application".equals(attrs.getValue("name")))
						application.appMenuBarConfig = menubar;
					else
						application.menuBarConfig = menubar;
				} else if (tag.equals("toolbar")) {
					application.toolbarItems = new Vector();
				} else if (tag.equals("menu")) {
					menu = new MenuTag(attrs.getValue("name"), attrs.getValue("mnemonic"));
					// A menubar tag must come first, or this throws.
					menubar.addElement(menu);
				} else if (tag.equals("item")) {
					// Inside a menu an item becomes a menu entry; outside any menu it goes to the
					// toolbar list, if a toolbar tag has started one.
					if (menu != null)
						menu.addElement(new MenuItemTag(attrs.getValue("name"), attrs.getValue("mnemonic"), attrs.getValue("shortcut"), XMLUtils.getBooleanValue(attrs, "checkable", false)));
					else if (application.toolbarItems != null)
						application.toolbarItems.addElement(attrs.getValue("name"));
				} else if (tag.equals("separator")) {
					if (menu != null)
						menu.addElement(SEPARATOR);
					else if (application.toolbarItems != null)
						application.toolbarItems.addElement(null);
				}
			}
		}

		public void endElement(String tag) throws SAXException {
			// Clearing the menu sends later items and separators outside any menu to the toolbar
			// list.
			if (tag.equals("menu"))
				menu = null;
		}
	}

	class ApplicationCloser extends WindowAdapter {
		private final Application application = Application.this;

		public void windowClosing( WindowEvent w ) {
			// Because the frame does nothing on close, doQuit decides whether the application
			// actually ends.
			application.doQuit();
		}
	}

	class OpenMenuItem extends JMenuItem implements ActionListener {
		private final Application application = Application.this;
		private String file;

		public OpenMenuItem(String file) {
			// Shows only the file name; the full path is kept for opening.
			super(new File(file).getName());
			this.file = file;
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			application.doOpen(new File(file));
		}
	}
}
