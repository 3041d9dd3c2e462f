/*
 * Builds the image-editor application: the constructor loads plugins from a config resource and
 * sorts each registered object into filters, file formats, colormaps, brushes, tools or palettes.
 * It then builds the palettes, the toolbox and the tool-properties area, and finally the menus and
 * windows. In MDI mode palettes sit in panels around the desktop; otherwise each palette lives in
 * its own small JDialog, and document frames are placed beside them. The current tool, brush and
 * painting colors are held here and published through property-change events. While an application
 * window is active, a background thread repeatedly repaints the selection outline of the current
 * composition view, and new documents can come from a dialog, the clipboard, a drop, a URL or a
 * file.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.app.ApplicationAction;
import com.jhlabs.app.Checkable;
import com.jhlabs.app.Document;
import com.jhlabs.app.DocumentWindow;
import com.jhlabs.app.Plugin;
import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.ie.ui.LayerPanel;
import com.jhlabs.ie.ui.NewImageDialog;
import com.jhlabs.ie.ui.PreferencesDialog;
import com.jhlabs.image.Colormap;
import com.jhlabs.image.FilterContext;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PaintingContext;
import com.jhlabs.math.Function2D;
import com.jhlabs.math.ImageFunction2D;
import com.jhlabs.util.NameValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageFilter;
import java.awt.image.RasterOp;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Serves as the FilterContext handed to filters, and as a listener that applies colormap, brush
 * and color changes sent by palettes.
 */
public class CompositionApplication extends Application implements FilterContext, PropertyChangeListener {

    /**
     * Property names used when setTool and setBrush fire change events through changeSupport.
     */
    static public final String CURRENT_TOOL_PROPERTY = "tool";
    static public final String CURRENT_BRUSH_PROPERTY = "brush";

    /**
     * Shared by every instance: the system clipboard, or a private clipboard when a
     * SecurityException denies access to the system one.
     */
    static public Clipboard clipboard;
    /**
     * Created in the constructor; in non-MDI mode the width of its window decides where the
     * tool-properties dialog and new document frames are placed.
     */
    static public Toolbox toolbox;

    private CompositionController imageController;
    private PaintingContext paintingContext;
    private Object lastFilter = null;
    private Tool tool;
    private Brush brush;

    /**
     * Only palettes is created here; brushes stays null until registerPlugins or setBrushes
     * supplies a vector. Every component in palettes gets a show/hide action near the end of
     * construction.
     */
    private Vector brushes, palettes = new Vector();
    /**
     * These collections, like pluginTools and pluginPalettes, are recreated empty by
     * registerPlugins and then filled by registerPlugin.
     */
    private Vector filters;
    public Vector fileFormats;
    private Vector pluginTools;
    private Vector pluginPalettes;

    /**
     * MDI only: a one-column grid along the right edge that holds the palettes.
     */
    private JPanel palettesPanel;
    /**
     * Holds the current tool's customizer; in non-MDI mode it is wrapped in its own palette
     * dialog.
     */
    private JPanel toolProperties;
    /**
     * MDI only: the strip along the top of the desktop into which customizers are swapped.
     */
    private JPanel toolPropertiesPanel;
    /**
     * Compared by identity, so selecting a tool whose customizer is already showing does not add
     * it again.
     */
    private Component currentToolCustomizer;

    /**
     * Per-tool cache: usually the customizer component, but in the branch without a
     * tool-properties container it holds the JDialog wrapping it. Either way each customizer is
     * built only once.
     */
    private Hashtable toolDialogs = new Hashtable();
    private DefaultListModel colormaps;
    private ResourceBundle imageResources;
    /**
     * Non-null only between a window activation and the next deactivation.
     */
    private MarchingAntsThread marchingAntsThread;
    /**
     * Kept as a field so WindowWatcher can refresh its enabled state when a window is activated.
     */
    private NewFromClipboardAction newFromClipboardAction = new NewFromClipboardAction();
    private PreferencesDialog preferencesDialog;
    private LayerPanel layerPanel;

    /**
     * A null content pane means the application uses its own frame; the config comes from the
     * bundled Config.xml resource.
     */
    public CompositionApplication() {
        this( null );
    }

    public CompositionApplication(Container contentPane) {
        this(contentPane, "Config.xml");
    }

    public CompositionApplication(Container contentPane, String configFile) {
        super( contentPane);

        registerAction(newFromClipboardAction);
        registerAction(new OpenURLAction());
        registerAction(new TidyWindowsAction());

        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (java.lang.SecurityException e) {
            clipboard = new Clipboard("com.jhlabs.ie.clipboard");
        }
        imageController = new CompositionController( this );
        mainController = imageController;
        // New From Clipboard and Paste follow what the clipboard holds.
        clipboard.addFlavorListener(new FlavorListener() {
            public void flavorsChanged(FlavorEvent e) {
                imageController.enableCommands();
            }
        });
        setSplashMessage("Registering plugins");
        try {
            // The config is read as a class-path resource next to this class. Any failure is
            // printed, and startup continues with whatever got registered.
            loadConfigFile(getClass().getResourceAsStream(configFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSplashMessage("Starting up");

        paintingContext = PaintingContext.getInstance();
        // colormaps must be non-empty here, because firstElement throws on an empty model.
        // registerPlugins adds three defaults when no colormap plugin is registered.
        paintingContext.setColormap( (Colormap)colormaps.firstElement() );

        // add the right side palette panel
        palettesPanel = new JPanel();
        palettesPanel.setLayout(new SuperGridLayout(0, 1));
        getContentPane().add(palettesPanel, BorderLayout.EAST);

        // MDI mode puts tool options in a 40-pixel-high strip along the top of the desktop.
        if (isMDI) {
            toolPropertiesPanel = new JPanel();
            toolPropertiesPanel.setPreferredSize(new Dimension(32, 40));
            toolPropertiesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            desktopPanel.add(toolPropertiesPanel, BorderLayout.NORTH);
        }

        getDesktopPane();

        toolProperties = new JPanel();
        toolProperties.setAlignmentX(Component.LEFT_ALIGNMENT);
        // In MDI mode the container is named and listed by hand, since addPalette is not used for
        // it. Otherwise addPalette wraps it in a dialog that is given an empty title and starts
        // hidden.
        if (isMDI) {
            toolPropertiesPanel.add(toolProperties);
            toolProperties.setName("showToolProperties");
            palettes.add(toolProperties);
        } else {
            JDialog d = addPalette(toolProperties, "showToolProperties", "Tool");
            if (d != null) {
            	d.setTitle("");
            	d.getRootPane().putClientProperty("Quaqua.RootPane.isVertical", Boolean.TRUE);
                d.setVisible(false);
            }
        }

        toolbox = new Toolbox();
        addPropertyChangeListener( toolbox.colorPatches );
        // In non-MDI mode the toolbox joins the plugin palettes, so the loop below gives it its
        // own dialog like any other palette.
        if (isMDI) {
            getContentPane().add(toolbox, BorderLayout.WEST);
        } else {
            pluginPalettes.add(toolbox);
        }

        // Left alignment makes tidyWindows stack the toolbox down the left screen edge instead of
        // the right.
        toolbox.setAlignmentX(Component.LEFT_ALIGNMENT);

        getFrame().invalidate();
        getFrame().validate();

        getFrame().addWindowListener(new WindowWatcher());

        // add any palettes specified into the application
        for (Iterator it = pluginPalettes.iterator(); it.hasNext();) {
            Palette p = (Palette)it.next();
            p.startup( this );
            addPalette((Component) p, p.getName(), localize(p.getName()));
        }

        // Layout reads the stored visibility preferences, because the show/hide actions that apply
        // those preferences are only created in the next loop.
        tidyWindows(true);

        // One toggle action per listed component, tool properties included. Each action's
        // constructor also sets the initial visibility of its component from preferences.
        for (Iterator it = palettes.iterator(); it.hasNext();) {
            Component component = (Component)it.next();
            registerAction(new ShowComponentAction(component.getName(), component));
        }

        if (isMDI) {
            makeMenuBar();
            imageController.makeMenuBarAndToolBar();
        }

        // The first brush becomes current; when the brushes folder lists any files, that is the
        // 5-pixel SimpleBrush.
        if (brushes.size() != 0) {
            setBrush( (Brush)brushes.firstElement() );
        }

        // The MDI frame is shown here only when no external content pane was supplied.
        if (isMDI && contentPane == null) {
            getFrame().setVisible( true );
        }

        // In non-MDI mode the main frame carries the menubar built by the controller.
        if (!isMDI) {
            JFrame f = getFrame();
            f.getContentPane().add(new JButton());
            currentMenubar = imageController.makeMenubar(null);
            f.setJMenuBar( currentMenubar );
            f.setVisible( true );
        }

        registerFileHandlers();
        readRecentFilesFromPreferences();

        hideSplashScreen();
    }

    public CompositionController getCompositionController() {
        return imageController;
    }

    /**
     * Returns the wrapping dialog in non-MDI mode and null in MDI mode, where the component joins
     * the right-hand panel. In both modes the component is named and recorded in palettes.
     */
    public JDialog addPalette(Component component, String name, String title) {
        JDialog d = null;
        if (isMDI) {
            palettesPanel.add(component);
        } else {
            // getFocusableWindowState always returns true, whatever setFocusableWindowState below
            // stores.
            d = new JDialog(getFrame(), title) {
                public boolean getFocusableWindowState() {
                    return true;
                }
            };
            d.setFocusableWindowState(false);
            d.setResizable(false);

            // When the look and feel can draw window decorations, the native frame is dropped and
            // a Swing-drawn frame border is used.
            if (UIManager.getLookAndFeel().getSupportsWindowDecorations()) {
                d.setUndecorated(true);
                d.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
            }

            d.getRootPane().setFont(getSmallSystemFont());
            d.getRootPane().putClientProperty("Quaqua.RootPane.isVertical", Boolean.FALSE);
            d.getRootPane().putClientProperty("Quaqua.RootPane.isPalette", Boolean.TRUE);

            d.getContentPane().add(component);
            d.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            // Starts hidden and is packed to its content; ShowComponentAction later applies the
            // stored visibility.
            d.setVisible(false);
            d.pack();
        }

        component.setName(name);
        palettes.add(component);
        return d;
    }

    /**
     * In non-MDI mode the dialog window around the palette is shown or hidden, not the component
     * inside it.
     */
    public void setPaletteVisible(Component p, boolean visible) {
        Component component;
        if (!isMDI) {
            component = SwingUtilities.getWindowAncestor(p);
        } else {
            component = p;
        }

        component.setVisible(visible);
    }

    /**
     * Does nothing in MDI mode. Otherwise it stacks visible plugin palettes top-down: left-aligned
     * ones down the left screen edge, the rest flush against the right edge, each column starting
     * at the top inset.
     */
    public void tidyWindows(boolean usePrefs) {
        if (!isMDI) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc[] = gd.getConfigurations();
            // The screen insets, space taken by system bars, come from the first configuration of
            // the default screen only.
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc[0]);

            int width = Toolkit.getDefaultToolkit().getScreenSize().width;
            int y, west_y;
            y = west_y = insets.top;

            Preferences preferences = null;
            try {
                preferences = Preferences.userNodeForPackage(getClass());
            } catch (SecurityException e) {
                // Without access to preferences, the current window visibility decides which
                // palettes are laid out.
                usePrefs = false;
            }

            boolean visible;
            for (Iterator it = pluginPalettes.iterator(); it.hasNext();) {
                Component component = (Component)it.next();
                Palette palette = (Palette)component;
                float alignmentX = component.getAlignmentX();
                component = SwingUtilities.getWindowAncestor(component);
                if (usePrefs) {
                    visible = preferences.getBoolean(palette.getName(), true);
                } else {
                    visible = component.isVisible();
                }
                // Example: with a top inset of 22, two visible right-aligned palettes 100 and 150
                // tall land at y 22 and 122. Hidden palettes take no space.
                if (visible) {
                    if (alignmentX == Component.LEFT_ALIGNMENT) {
                        component.setLocation(insets.left, west_y);
                        west_y += component.getHeight();
                    } else {
                        component.setLocation(width - insets.right - component.getWidth(), y);
                        y += component.getHeight();
                    }
                }
            }

            // The tool-properties dialog goes at the top inset, just right of the toolbox window.
            SwingUtilities.getWindowAncestor(toolProperties).setLocation(insets.left + SwingUtilities.getWindowAncestor(toolbox).getWidth(), insets.top);
        }
    }

    /**
     * The resource bundle is loaded on first use. Keys missing from it fall back to the inherited
     * localize.
     */
    public String localize(String name) {
        if (imageResources == null) {
            imageResources = ResourceBundle.getBundle("com.jhlabs.ie.CompositionResourceBundle");
        }
        String string = null;
        try {
            string = imageResources.getString(name);
        } catch (MissingResourceException e) {
            string = super.localize(name);
        }
        return string;
    }

    public String getVersionString() {
        return "Version 2.1.359";
    }

    /**
     * Reads splash.jpg next to this class and stamps the version string onto it.
     */
    protected BufferedImage getSplashImage() {
        BufferedImage image = null;
        try {
            image = ImageIO.read(getClass().getResource("splash.jpg"));
            Graphics2D g = image.createGraphics();
            g.setColor(Color.black);
            g.setFont(new Font("sansserif", Font.PLAIN, 10));
            FontMetrics fm = g.getFontMetrics();
            String s = getVersionString();
            // The text is right-aligned 20 pixels in from the right edge, with its baseline 20
            // pixels down. Any failure, including a missing resource, yields null.
            g.drawString(s, image.getWidth()-fm.stringWidth(s)-20, 20);
            g.dispose();
        } catch (Exception e) {
            image = null;
        }
        return image;
    }

    public void setPaintingContext(PaintingContext paintingContext) {
        this.paintingContext = paintingContext;
    }
    public PaintingContext getPaintingContext() {
        return paintingContext;
    }

    /**
     * Deactivates the old tool before activating the new one. The options display is updated in
     * between: the customizer when a tool-properties container exists, otherwise the help text
     * goes to the message line.
     */
    public void setTool(Tool tool) {
        if (this.tool != null) {
            this.tool.setActive(false);
        }
        this.tool = tool;
        if (toolProperties != null) {
            showToolCustomizer(tool);
        } else {
            showMessage(tool.getHelpText());
        }
        // With null as the old value the event fires on every call, even when the same tool is set
        // again.
        changeSupport.firePropertyChange(CURRENT_TOOL_PROPERTY, null, tool);
        if (tool != null) {
            tool.setActive(true);
        }
    }

    public Tool getTool() {
        return tool;
    }

    /**
     * Holding Ctrl paints with the background color; otherwise the foreground color is used.
     */
    public int getPaintColor(MouseEvent e) {
        return e.isControlDown() ? getBgColor() : getFgColor();
    }

    /**
     * The color accessors store nothing here; they read and write the shared PaintingContext.
     */
    public void setFgColor(int c) {
        paintingContext.setFgColor(c);
    }
    public int getFgColor() {
        return paintingContext.getFgColor();
    }
    public void setBgColor(int c) {
        paintingContext.setBgColor(c);
    }
    public int getBgColor() {
        return paintingContext.getBgColor();
    }

    public void setColormap(Colormap colormap) {
        paintingContext.setColormap(colormap);
    }
    public Colormap getColormap() {
        return paintingContext.getColormap();
    }

    /**
     * Lists every layer of every open document as a NameValue labeled "document/layer".
     */
    public Iterator getImages() {
        Vector v = new Vector();
        for (Enumeration en = getDocuments(); en.hasMoreElements();) {
            CompositionDocument document = (CompositionDocument)en.nextElement();
            Composition composition = document.getComposition();
            for (Iterator it = composition.getLayers().iterator(); it.hasNext();) {
                Layer layer = (Layer)it.next();
                NameValue nv = new NameValue(document.toString()+"/"+layer.getName(), layer);
                v.add(nv);
            }
        }
        return v.iterator();
    }

    public void setColormaps(DefaultListModel colormaps) {
        this.colormaps = colormaps;
    }
    public DefaultListModel getColormaps() {
        return this.colormaps;
    }

    /**
     * Unlike setTool, this passes the real old value, so no event fires when the same brush is set
     * again.
     */
    public void setBrush(Brush brush) {
        Brush oldvalue = this.brush;
        this.brush = brush;
        changeSupport.firePropertyChange(CURRENT_BRUSH_PROPERTY, oldvalue, brush);
    }

    public Brush getBrush() {
        return brush;
    }

    public void setBrushes(Vector brushes) {
        this.brushes = brushes;
    }
    public Vector getBrushes() {
        return brushes;
    }

    /**
     * Builds the default brush list from XML files in a brushes folder. Errors are printed, and
     * the brushes read before the error are kept.
     */
    public void makeDefaultBrushes() {
        try {
            File brushFolder;
            // The brushesFolder property wins; if that path does not exist, a brushes folder under
            // the working directory is tried.
            brushFolder = new File(getProperty("brushesFolder", "brushes"));
            if (!brushFolder.exists()) {
                brushFolder = new File(System.getProperty("user.dir"), "brushes");
            }
            if (brushFolder.exists()) {
                String[] files = brushFolder.list();

                for (int i=0;i<files.length;i++) {
                    // The 5-pixel SimpleBrush is added once, before the first entry, so it exists
                    // only when the folder lists at least one file.
                    if (i == 0) {
                        brushes.addElement( new SimpleBrush(5.0f) );
                    }

                    File file = new File(brushFolder, files[i]);
                    String fileName = file.getPath();
                    String extension;
                    // Example: soft.XML gives the extension .xml and is read; a name without a dot
                    // gets an empty extension and is skipped.
                    int index = fileName.lastIndexOf('.');
                    if (index < 0) {
                        extension = "";
                    } else {
                        extension = fileName.substring(index).toLowerCase();
                    }
                    fileName = index>=0 ? fileName.substring(0, index) : fileName;

                    if (extension.equals(".xml")) {
                        FileInputStream is = new FileInputStream( file );
                        try {
                            // One XML file may define several brushes. A parse error is printed,
                            // and the stream is still closed before the next file.
                            Vector v = BrushReader.readBrushes(brushFolder, is);

                            if (v != null) {
                                for (Iterator it=v.iterator();it.hasNext();) {
                                    brushes.addElement( it.next() );
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            is.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Enumeration getDocuments() {
        return imageController.getDocuments();
    }

    /**
     * Linear search by document number; returns null when no open document matches.
     */
    public CompositionDocument getCompositionDocumentByID(int id) {
        for (Enumeration en = getDocuments(); en.hasMoreElements();) {
            CompositionDocument document = (CompositionDocument)en.nextElement();
            if (document.getDocumentNumber() == id) {
                return document;
            }
        }
        return null;
    }

    public Vector getPluginTools() {
        return pluginTools;
    }

    public void setLastFilter(Object lastFilter) {
        this.lastFilter = lastFilter;
    }
    public Object getLastFilter() {
        return lastFilter;
    }


//--------------------- propertyChangeListener

    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();
        if ("colormap".equals(property)) {
            setColormap( (Colormap)e.getNewValue() );
        } else if ("brush".equals(property)) {
            setBrush( (Brush)e.getNewValue() );
        } else if ("color".equals(property)) {
            // The Color is stored as a packed ARGB int via getRGB.
            setFgColor( ((Color)e.getNewValue()).getRGB() );
        }
    }

//--------------------------------------------------------------------------------------

    public void registerPlugin(Object o) {
        // Plugin objects are passed to addPlugin and still go through the type checks below, so
        // one object can be both a Plugin and, for example, a filter.
        if (o instanceof com.jhlabs.app.Plugin) {
            addPlugin((Plugin)o);
        }

        // The first matching type wins, so an object that is both a filter and a Tool lands only
        // in filters.
        if (o instanceof ImageFilter) {
            filters.addElement(o);
        } else if (o instanceof BufferedImageOp) {
            filters.addElement(o);
        } else if (o instanceof RasterOp) {
            filters.addElement(o);
        } else if (o instanceof FileFormat) {
            // A file format offering sub-formats is replaced by them. The format itself is
            // registered only when getSubFileFormats returns null.
            Enumeration e = ((FileFormat)o).getSubFileFormats();
            if (e != null) {
                while (e.hasMoreElements()) {
                    fileFormats.addElement(e.nextElement());
                }
            } else {
                fileFormats.addElement(o);
            }
        } else if (o instanceof Colormap) {
            colormaps.addElement(o);
        } else if (o instanceof Brush) {
            brushes.addElement(o);
        } else if (o instanceof Tool ) {
            pluginTools.addElement(o);
        } else if (o instanceof Palette) {
            pluginPalettes.addElement(o);
        } else if (o instanceof Vector) {
            for (Enumeration e = ((Vector)o).elements();e.hasMoreElements();) {
                registerPlugin( e.nextElement() );
            }
        } else if (o instanceof Object[]) {
            Object[] elements = (Object[])o;
            for (int i = 0; i < elements.length; i++) {
                registerPlugin( elements[i] );
            }
        } else {
            super.registerPlugin(o);
        }
    }

    /**
     * Must run before anything reads the plugin collections, since it replaces them with empty
     * ones.
     */
    public void registerPlugins() {
        filters = new Vector();
        fileFormats = new Vector();
        pluginTools = new Vector();
        pluginPalettes = new Vector();

        colormaps = new DefaultListModel();
        brushes = new Vector();

        // Brushes from disk are added before super.registerPlugins runs.
        makeDefaultBrushes();

        super.registerPlugins();

        // Fallback colormaps when no plugin supplied one: a default linear map, a linear map from
        // opaque white to opaque black, and a spectrum.
        if (colormaps.size() == 0) {
            colormaps.addElement(new com.jhlabs.image.LinearColormap());
            colormaps.addElement(new com.jhlabs.image.LinearColormap(0xffffffff, 0xff000000));
            colormaps.addElement(new com.jhlabs.image.SpectrumColormap());
        }

    }

    public Vector getFilters() {
        return filters;
    }

    public String getApplicationName() {
        return "Image Editor";
    }

    /**
     * An OutOfMemoryError during reading is reported to the user and then rethrown. IOExceptions
     * propagate to the caller without a report.
     */
    public Document readDocument(File file) throws IOException {
        Document document = new CompositionDocument(this);
        try {
            document.readFile(file);
        } catch (OutOfMemoryError e) {
            reportException("An error occurred while trying to read the image: " + file.getName(),
                            "Can't Read Image", e);
            throw e;
        }
        return document;
    }

    /**
     * Connects the document to the shared controller, builds its window and registers it, showing
     * it only when show is true.
     */
    public DocumentWindow makeWindow(com.jhlabs.app.Document document, Object args, boolean show) {
    	document.setController(imageController);
		DocumentWindow window = imageController.makeDocumentWindow(document);
		if (!isMDI) {
			JFrame f = window.getJFrame();
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc[] = gd.getConfigurations();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc[0]);
            // Example: left inset 0, top inset 22, toolbox window 60 wide, tool-properties window
            // 40 tall puts the frame at (64, 70).
            f.setLocation(insets.left + SwingUtilities.getWindowAncestor(toolbox).getWidth() + 4, 
            				insets.top + SwingUtilities.getWindowAncestor(toolProperties).getHeight() + 8);
			f.addWindowListener(new WindowWatcher());
		}
        addWindow(window);
        if (show) {
        	window.setVisible( true );
        }
        return window;
    }

    /**
     * Offers a 256 by 256 default size; cancelling the dialog yields null size and creates
     * nothing.
     */
    public void doNew() {
        NewImageDialog d = new NewImageDialog(getFrame(), 256, 256);
        Dimension size = d.showDialog();
        if (size != null) {
            int color = 0xffffffff;
            // Choice 0 gives fully transparent black and choice 2 the current background color;
            // any other choice, such as 1, keeps opaque white.
            switch (d.getBackground()) {
            case 0:
                color = 0x00000000;
                break;
            case 2:
                color = getBgColor();
                break;
            }
            makeWindow(new CompositionDocument(this, size.width, size.height, color), null);
        }
    }

    class NewFromClipboardAction extends ApplicationAction {

        public NewFromClipboardAction() {
            super("newFromClipboard");
        }

        /**
         * Reads the clipboard on every call, so the state follows the current contents. It is
         * refreshed from window activation.
         */
        public boolean isEnabled() {
            if (clipboard == null)
                return false;
            Transferable t = clipboard.getContents(this);
            return t!=null && t.isDataFlavorSupported(DataFlavor.imageFlavor);
        }

        public void actionPerformed(ActionEvent e) {
            Transferable t = clipboard.getContents(this);
            if (t!=null && t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                newImageFromTransferable(t);
            }
        }
    }

    /**
     * Does nothing unless the transferable offers an image.
     */
    public void newImageFromTransferable(Transferable t) {
        if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            try {
                // The image is converted to ARGB before it becomes a document. Any failure is
                // printed and no window opens.
                BufferedImage image = ImageUtils.convertImageToARGB( (Image) t.getTransferData(DataFlavor.imageFlavor) );
                makeWindow( new CompositionDocument(this, image), null );
            } catch (java.awt.datatransfer.UnsupportedFlavorException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void newImageFromURL(URL url) {
        try {
            BufferedImage image = ImageIO.read(url);
            // Any exception while reading or converting is shown in a message dialog with its
            // message.
            makeWindow( new CompositionDocument(this, ImageUtils.convertImageToARGB( image )), null );
        } catch (Exception ex) {
            JOptionPane.showMessageDialog( getDialogParent(), "The image couldn't be download: " + ex.getMessage(), "Can't open URL", JOptionPane.PLAIN_MESSAGE );
        }
    }

    public void newImageFromBufferedImage(BufferedImage bi) {
        makeWindow( new CompositionDocument(this, bi), null );
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    public void doPreferences() {
        if (preferencesDialog == null) {
            preferencesDialog = new PreferencesDialog(this);
        }
        preferencesDialog.setVisible(true);
    }

    /**
     * Shows the options of the given tool in one of three ways. In MDI mode the customizer is
     * swapped into the top strip. In non-MDI mode the shared tool-properties dialog is repacked
     * and shown for tools with a customizer and hidden for the rest. With no tool-properties
     * container, the tool gets its own palette dialog.
     */
    public void showToolCustomizer(Tool tool) {
        if (isMDI) {
            if (tool.hasCustomizer()) {
                // Customizers are built at most once per tool and taken from toolDialogs
                // afterwards.
                Component customizer = (Component)toolDialogs.get(tool);
                if (customizer == null) {
                    try {
                        busyCursor(true);
                        customizer = tool.getCustomizer();
                        if (customizer instanceof FilterCustomizer) {
                            ((FilterCustomizer)customizer).useSmallFont();
                        }
                        if (customizer != null) {
                            ((Customizer)customizer).setObject( tool );
                            toolDialogs.put(tool, customizer);
                        }
                    } catch (Exception e) {
                    }
                    // A customizer that fails or comes back null is not cached, so the next
                    // selection of this tool tries again.
                    busyCursor(false);
                }
                if (currentToolCustomizer != customizer) {
                    if (currentToolCustomizer != null) {
                        toolPropertiesPanel.remove( currentToolCustomizer );
                    }
                    currentToolCustomizer = customizer;
                    toolPropertiesPanel.add(customizer);
                    toolPropertiesPanel.revalidate();
                    toolPropertiesPanel.repaint();
                }
            } else if (currentToolCustomizer != null) {
                toolPropertiesPanel.remove( currentToolCustomizer );
                currentToolCustomizer = null;
                toolPropertiesPanel.revalidate();
                toolPropertiesPanel.repaint();
            }
        } else {
            if (toolProperties != null) {
                Window w = SwingUtilities.getWindowAncestor(toolProperties);
                if (tool.hasCustomizer()) {
                    Component customizer = (Component)toolDialogs.get(tool);
                    if (customizer == null) {
                        try {
                            busyCursor(true);
                            customizer = tool.getCustomizer();
                            if (customizer instanceof FilterCustomizer) {
                                ((FilterCustomizer)customizer).useSmallFont();
                            }
                            if (customizer != null) {
                                ((Customizer)customizer).setObject( tool );
                                toolDialogs.put(tool, customizer);
                            }
                        } catch (Exception e) {
                        }
                        busyCursor(false);
                    }
                    if (currentToolCustomizer != customizer) {
                        if (currentToolCustomizer != null) {
                            toolProperties.remove( currentToolCustomizer );
                        }
                        currentToolCustomizer = customizer;
                        toolProperties.add(customizer);
                    }
                    // Packing resizes the dialog to the new customizer. Both paths return early,
                    // so the busyCursor call at the end is skipped; the creation branch resets it
                    // itself.
                    w.pack();
                    w.setVisible( true );
                    return;
                } else {
                    w.setVisible( false );
                    return;
                }
            } else {
                // Here the cache holds the palette dialog rather than the customizer, so each tool
                // keeps a separate dialog.
                JDialog d = (JDialog)toolDialogs.get(tool);
                if (d == null) {
                    try {
                        busyCursor(true);
                        Component customizer = tool.getCustomizer();
                        if (customizer != null) {
                            ((Customizer)customizer).setObject( tool );
                            d = addPalette(customizer, "showToolProperties", tool.getToolTipText());
                            toolDialogs.put(tool, d);
                        }
                    } catch (Exception e) {
                    }
                }
                if (d != null) {
                    d.setVisible( true );
                }
            }
        }
        busyCursor(false);
    }

    /**
     * Lets the user pick any open layer and wraps its image as a Function2D using the WRAP edge
     * action. Cancelling returns null.
     */
    public Function2D chooseFunction2D() {
        Vector v = new Vector();
        Vector layers = new Vector();
        // The labels and layers are parallel vectors, so a label's index finds its layer.
        for (Enumeration en = getDocuments(); en.hasMoreElements();) {
            CompositionDocument document = (CompositionDocument)en.nextElement();
            Composition composition = document.getComposition();
            for (Iterator it = composition.getLayers().iterator(); it.hasNext();) {
                Layer layer = (Layer)it.next();
                v.addElement(document.toString()+"/"+layer.getName());
                layers.addElement(layer);
            }
        }

        Object []possibleValues = new Object[v.size()];
        v.copyInto(possibleValues);
        // With no layers the choice list is empty and no initial selection is given.
        Object selectedValue = JOptionPane.showInputDialog(getFrame(), "Choose an image:",
                                                           "Image", JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues.length > 0 ? possibleValues[0] : null);

        Function2D f2d = null;
        if (selectedValue != null) {
            // map the chosen name back to its layer
            Layer layer = (Layer)layers.elementAt(v.indexOf(selectedValue));
            BufferedImage texture = layer.getImage();
            f2d = new ImageFunction2D(texture, ImageFunction2D.WRAP, false);
        }
        return f2d;
    }

    /**
     * Same layer picker, but it returns the layer's image itself. Duplicate labels resolve to the
     * first layer with that label, since indexOf finds the first match.
     */
    public Image chooseImage() {
        Vector v = new Vector();
        Vector layers = new Vector();
        for (Enumeration en = getDocuments(); en.hasMoreElements();) {
            CompositionDocument document = (CompositionDocument)en.nextElement();
            Composition composition = document.getComposition();
            for (Iterator it = composition.getLayers().iterator(); it.hasNext();) {
                Layer layer = (Layer)it.next();
                v.addElement(document.toString()+"/"+layer.getName());
                layers.addElement(layer);
            }
        }

        Object []possibleValues = new Object[v.size()];
        v.copyInto(possibleValues);
        Object selectedValue = JOptionPane.showInputDialog(getFrame(), "Choose an image:",
                                                           "Image", JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues.length > 0 ? possibleValues[0] : null);
        // map the chosen name back to its layer
        return selectedValue != null ? ((Layer)layers.elementAt(v.indexOf(selectedValue))).getImage() : null;
    }

    /**
     * The about box uses the splash image, version stamp included, as its icon.
     */
    public void doAbout() {
        Object[] arguments = { getApplicationName(), getApplicationVersion() };
        String title = java.text.MessageFormat.format(commonResources.getString("aboutTitle"), arguments);
        ImageIcon logo = new ImageIcon(getSplashImage());
        JOptionPane.showMessageDialog(getDialogParent(), logo, title, JOptionPane.PLAIN_MESSAGE);
    }


    /**
     * Image drags are accepted as copies; other drags get the inherited handling.
     */
    public void dragEnter(DropTargetDragEvent e) {
        if (e.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            super.dragEnter(e);
        }
    }

    public void dragOver(DropTargetDragEvent e) {
        if (e.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            super.dragOver(e);
        }
    }

    /**
     * Dropped images open as new documents; other drops are passed to the inherited handler.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            Transferable t = e.getTransferable();
            if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                newImageFromTransferable(t);
            } else {
                super.drop(e);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The drop is reported complete in every case, and any exception from that report
                // is ignored.
                e.getDropTargetContext().dropComplete(true);
            } catch (Exception ex) {
            }
        }
    }


//--------------------------------------------------------------------------------------

    class WindowWatcher extends WindowAdapter {
        /**
         * Starts the animation thread if none is running and refreshes command states, including
         * New From Clipboard, whenever a watched window gains activation.
         */
        public void windowActivated(WindowEvent e) {
            if (marchingAntsThread==null) {
                marchingAntsThread = new MarchingAntsThread();
                marchingAntsThread.start();
            }
            imageController.enableCommands();
            newFromClipboardAction.setEnabled(newFromClipboardAction.isEnabled());
        }

        /**
         * Stops the thread and clears the field so the next activation starts a fresh one. In
         * non-MDI mode, moving between frames stops one thread and starts another.
         */
        public void windowDeactivated(WindowEvent e) {
            if (marchingAntsThread!=null) {marchingAntsThread.finish();}
            marchingAntsThread = null;
        }
    }

    /**
     * Animates the selection outline of the current composition window until finish is called.
     */
    class MarchingAntsThread extends Thread {

        /**
         * volatile so that finish, called from the event thread, is seen by the loop.
         */
        private volatile boolean finished;

        public void finish() {
            finished = true;
        }

        public void run() {
            try {
                while (!finished) {
                    // In MDI mode only the view of the selected internal frame is repainted.
                    DocumentWindow window = Application.getInstance().getCurrentDocumentWindow();
                    if (window instanceof CompositionWindow) {
                        if (!isMDI || window.getInternalFrame() == getDesktopPane().getSelectedFrame()) {
                            CompositionWindow cw = (CompositionWindow)window;
                            CompositionView view = cw.getCompositionView();
                            if (view != null) {
                                view.paintMarchingAnts();
                            }
                        }
                    }
                    // The 500 ms sleep sets the animation rate and also bounds how long the loop
                    // runs after finish.
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    class TidyWindowsAction extends ApplicationAction {

        public TidyWindowsAction() {
            super("tidyWindows");
        }

        public void actionPerformed(ActionEvent e) {
            // Uses the current window visibility rather than stored preferences.
            tidyWindows(false);
        }
    }

    /**
     * Menu toggle for one palette; its checked state is the current visibility.
     */
    class ShowComponentAction extends ApplicationAction implements Checkable {

        private String name;
        private Component component;

        public ShowComponentAction(String name, Component component) {
            super(name);
            // In non-MDI mode the target is the dialog window that addPalette created.
            if (!isMDI) {
                component = SwingUtilities.getWindowAncestor(component);
            }
            this.component = component;
            this.name = name;

            // Initial visibility comes from preferences under the action name, defaulting to
            // shown. Without preferences access the component is simply shown.
            try {
                Preferences preferences = Preferences.userNodeForPackage(getClass());
                component.setVisible( preferences.getBoolean(name, true) );
            } catch (SecurityException e) {
                component.setVisible( true );
            }
        }

        /**
         * Flips visibility and stores the new state under the action name. Storage errors are
         * ignored, so the toggle still works.
         */
        public void actionPerformed(ActionEvent e) {
            component.setVisible(!component.isVisible());
            try {
                Preferences preferences = Preferences.userNodeForPackage(getClass());
                preferences.putBoolean(name, isChecked());
            } catch (SecurityException ex) {
            }
        }

        public boolean isChecked() {
            return component.isVisible();
        }
    }

    class OpenURLAction extends ApplicationAction {

        public OpenURLAction() {
            super("openURL");
        }

        public void actionPerformed(ActionEvent e) {
            // A null result means the user cancelled, and nothing happens; malformed text gets a
            // message dialog.
            String s = JOptionPane.showInputDialog("Enter a URL:");
            if (s!=null) {
                try {
                    URL url = new URL(s);
                    newImageFromURL(url);
                } catch (MalformedURLException ex) {
                    JOptionPane.showMessageDialog( getDialogParent(), "The URL is not valid", "Can't open URL", JOptionPane.PLAIN_MESSAGE );
                }
            }
        }
    }

    /**
     * Startup is handed to a StartThread that receives the command-line arguments.
     */
    public static void main(String[] args) {
        new StartThread(args).start();
    }
}
