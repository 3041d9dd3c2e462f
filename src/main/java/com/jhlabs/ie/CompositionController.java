/*
 * Connects the image editor's menus, keys and dialogs to composition documents. registerActions
 * loads this package's resource bundle and then builds one instance of each inner action. Every
 * action except SelectToolAction derives from ImageAction, which finds the current document,
 * composition and view for each call and decides through isEnabled whether the action can run.
 * makeDocumentWindow builds each window, picks a starting zoom and binds the clear and tool
 * shortcut keys. addSpecialMenuItem turns the "(filters)" and "(export)" placeholders into grouped
 * filter items and export items. Saving runs through doSaveAs, which settles on a writable format
 * and its options before handing off to the superclass.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.app.ApplicationAction;
import com.jhlabs.app.Document;
import com.jhlabs.app.DocumentController;
import com.jhlabs.app.DocumentWindow;
import com.jhlabs.app.StatusDisplay;
import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.ie.layer.TextLayer;
import com.jhlabs.ie.tool.TextTool;
import com.jhlabs.image.DilateFilter;
import com.jhlabs.image.ErodeAlphaFilter;
import com.jhlabs.image.FillFilter;
import com.jhlabs.image.FlipFilter;
import com.jhlabs.image.GaussianFilter;
import com.jhlabs.image.InvertAlphaFilter;
import com.jhlabs.image.RotateFilter;
import com.jhlabs.image.ScaleFilterCustomizer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Also acts as a StatusDisplay; its layer actions are kept in public fields next to the private
 * clear action.
 */
public class CompositionController extends DocumentController implements StatusDisplay {
    /**
     * Resource bundle for this package, tried before the superclass's strings in localize; also
     * passed to the layer actions for their labels and icons.
     */
    protected ResourceBundle imageResources;
    /**
     * Kept so makeDocumentWindow can bind the Delete and Backspace keys to the same instance that
     * registerActions registered.
     */
    private Action clearAction;
    /**
     * Each layer action field holds the instance registered in registerActions, so the registered
     * copy and the field are the same object.
     */
    public Action deleteLayerAction;
    public Action duplicateLayerAction;
    public Action mergeLayerDownAction;
    public Action moveLayerDownAction;
    public Action moveLayerUpAction;
    public Action newLayerAction;
    public Action renameLayerAction;

    public CompositionController(CompositionApplication application) {
        super(application);
    }

    /**
     * Builds this controller's action set after the superclass has registered its own actions.
     */
    protected void registerActions() {
        super.registerActions();

        // Must be loaded before the layer actions below, which receive imageResources in their
        // constructors; a null bundle there would lose their resources.
        imageResources = ResourceBundle.getBundle("com.jhlabs.ie.CompositionResourceBundle");

        // Literals pick the overload: 2.0 and 0.5 are doubles, so they use the relative-factor
        // constructor, named zoomIn and zoomOut. The int literals below set an absolute scale,
        // named zoom-1 up to zoom-16.
        registerAction(new ZoomAction(2.0));
        registerAction(new ZoomAction(0.5));
        registerAction(new ZoomToFitAction());

        registerAction(new ZoomAction(1));
        registerAction(new ZoomAction(2));
        registerAction(new ZoomAction(4));
        registerAction(new ZoomAction(8));
        registerAction(new ZoomAction(16));

        registerAction(new ShowGridAction());
        registerAction(new ShowSelectionAction());
        registerAction(new ShowSelectionAsMaskAction());
        registerAction(new SelectionFromAlphaAction());
        registerAction(new NewLayerFromSelectionAction());

        registerAction(new SelectAllAction());
        registerAction(new SelectNoneAction());
        registerAction(new SelectInverseAction());
        registerAction(new GrowSelectionAction());
        registerAction(new ShrinkSelectionAction());
        registerAction(new FeatherSelectionAction());

        registerAction(new CutAction());
        registerAction(new CopyAction());
        registerAction(new CopyMergedAction());
        registerAction(new PasteAction());
        registerAction(clearAction = new ClearAction());

        registerAction(new CropAction());
        registerAction(new ResizeAction());

        registerAction(new FloatSelectionAction());
        registerAction(new FillSelectionAction());

        // Each flip or turn is registered twice. With false it filters only the active layer; with
        // true it resizes the whole composition.
        registerAction(new FlipAction(FlipFilter.FLIP_H, false));
        registerAction(new FlipAction(FlipFilter.FLIP_V, false));
        registerAction(new FlipAction(FlipFilter.FLIP_HV, false));
        registerAction(new FlipAction(FlipFilter.FLIP_90CW, false));
        registerAction(new FlipAction(FlipFilter.FLIP_90CCW, false));
        registerAction(new FlipAction(FlipFilter.FLIP_180, false));

        registerAction(new FlipAction(FlipFilter.FLIP_H, true));
        registerAction(new FlipAction(FlipFilter.FLIP_V, true));
        registerAction(new FlipAction(FlipFilter.FLIP_HV, true));
        registerAction(new FlipAction(FlipFilter.FLIP_90CW, true));
        registerAction(new FlipAction(FlipFilter.FLIP_90CCW, true));
        registerAction(new FlipAction(FlipFilter.FLIP_180, true));

        // A quarter turn; the cast applies to Math.PI before the division, so the angle is the
        // float value of pi divided by 2, about 1.5708.
        registerAction(new RotateAction((float) Math.PI / 2));
        registerAction(new RepeatFilterAction());
        registerAction(new ShowLastFilterAction());
        registerAction(new ToolPropertiesAction());

        registerAction(new DebugAction());

        registerAction(new PostURLAction());

        // Each assignment stores the registered instance in its public field as it is registered.
        registerAction(newLayerAction = new NewLayerAction());
        registerAction(new NewLayerCopyAction());
        registerAction(new NewLayerCutAction());
        registerAction(deleteLayerAction = new DeleteLayerAction());
        registerAction(duplicateLayerAction = new DuplicateLayerAction());
        registerAction(renameLayerAction = new RenameLayerAction());
        registerAction(moveLayerUpAction = new MoveLayerUpAction());
        registerAction(moveLayerDownAction = new MoveLayerDownAction());
        registerAction(mergeLayerDownAction = new MergeLayerDownAction());
        registerAction(new SimplifyLayerAction());
    }

    /**
     * Builds the window for a composition document, sizes it and connects keyboard shortcuts
     * before refreshing command state.
     */
    public DocumentWindow makeDocumentWindow(Document document) {
        CompositionDocument imageDocument = (CompositionDocument) document;
        CompositionWindow window = new CompositionWindow(imageDocument, this);
        CompositionView view = window.getCompositionView();
        // Small images start zoomed in, judged by their larger side. For example, 30x20 gives 30,
        // so the scale is 8. 50x10 gives 50, so the scale is 4. Anything over 64 keeps the view's
        // own starting scale.
        int wh = Math.max(imageDocument.getWidth(), imageDocument.getHeight());
        if (wh <= 32)
            view.setScale(8);
        else if (wh <= 64)
            view.setScale(4);

        // MDI windows live in an internal frame, and other windows in their own JFrame; each is
        // packed to fit the view at the chosen scale.
        if (application.isMDI) {
            window.getInternalFrame().pack();
            window.getInternalFrame().revalidate();
        }
        else {
            window.getJFrame().pack();
            Dimension wSize = window.getJFrame().getSize();
            window.getJFrame().setSize(wSize.width, wSize.height + 1);
        }

        // Delete and Backspace both run clearAction while the window is focused; ClearAction
        // ignores them while a TextTool is the current tool.
        view.registerKeyboardAction(clearAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        view.registerKeyboardAction(clearAction, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Each plugin tool with a nonzero shortcut key gets its own SelectToolAction bound in this
        // window; a key of 0 means the tool has no shortcut.
        Vector tools = ((CompositionApplication) application).getPluginTools();
        for (Iterator a = tools.iterator(); a.hasNext();) {
            Tool tool = (Tool) a.next();
            char key = tool.getShortcutKey();
            if (key != 0)
                view.registerKeyboardAction(new SelectToolAction(tool), KeyStroke.getKeyStroke(key), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        // Refreshes enabled states now that a new window and document exist.
        enableCommands();
        return window;
    }

    /**
     * Expands named placeholders in a menu definition; any placeholder other than these two is
     * left to the superclass.
     */
    public void addSpecialMenuItem(DocumentWindow documentWindow, javax.swing.JMenu menu, String specialItem) {
        if (specialItem.equals("(filters)")) {
            // Maps each group prefix to its submenu, so every group gets exactly one submenu
            // however many filters share it.
            Hashtable groups = new Hashtable();
            // Sorts the vector returned by getFilters in place, by toString, so items and submenus
            // appear in alphabetical order.
            Vector f = ((CompositionApplication) application).getFilters();
            Collections.sort(f, new Comparator() {
                // Only compare is used by the sort; this equals compares comparators, not filters.
                public boolean equals(Object obj) {
                    return false;
                }

                public int compare(Object o1, Object o2) {
                    return o1.toString().compareTo(o2.toString());
                }
            });
            // A filter named "Blur/Gaussian@2" goes into a "Blur" submenu with the label
            // "Gaussian". A name with no '/' goes straight into the menu.
            for (Enumeration e = f.elements(); e.hasMoreElements();) {
                Object filter = e.nextElement();
                Action a = new FilterAction(filter);
                registerAction(a);
                JMenu m = menu;
                String name = filter.toString();
                int n = name.indexOf('/');
                if (n != -1) {
                    String group = name.substring(0, n);
                    name = name.substring(n + 1);
                    m = (JMenu) groups.get(group);
                    // A submenu is created the first time its group appears, so submenus are added
                    // in sorted order of their first filter.
                    if (m == null) {
                        m = new JMenu(group);
                        menu.add(m);
                        groups.put(group, m);
                    }
                }
                n = name.indexOf('@');
                if (n != -1)
                    name = name.substring(0, n);
                // Overrides the label FilterAction's constructor set, which only dropped the group
                // prefix; this one also drops everything from '@' onward.
                a.putValue(Action.NAME, name);
                JMenuItem item = makeMenuItem(a, null);
                m.add(item);
                // Items start disabled and are recorded in actionItems under their action.
                item.setEnabled(false);
                actionItems.put(a, item);
            }
        } else if (specialItem.equals("(export)")) {
            // Only formats that can write get an export item, each backed by an ExportAction bound
            // to that format.
            javax.swing.JMenu formatsMenu = new JMenu(localize("export"));
            menu.add(formatsMenu);

            for (Enumeration e = ((CompositionApplication) application).fileFormats.elements(); e.hasMoreElements();) {
                FileFormat format = (FileFormat) e.nextElement();
                if (format.canWrite()) {
                    Action a = new ExportAction(format);
                    registerAction(a);
                    JMenuItem item = makeMenuItem(a, null);
                    formatsMenu.add(item);
                    actionItems.put(a, item);
                    item.setEnabled(false);
                }
            }
        } else
            super.addSpecialMenuItem(documentWindow, menu, specialItem);
    }

    /**
     * Looks a key up in this package's bundle first and falls back to the superclass when the key
     * is missing here. The bundle is loaded here if registerActions has not yet loaded it.
     */
    public String localize(String key) {
        if (imageResources == null)
            imageResources = ResourceBundle.getBundle("com.jhlabs.ie.CompositionResourceBundle");
        String string;
        try {
            string = imageResources.getString(key);
        } catch (MissingResourceException e) {
            string = super.localize(key);
        }
        return string;
    }

    /**
     * Save As with the document's current format; the overload below asks for one when that format
     * is missing or cannot write.
     */
    public boolean doSaveAs(Document document) {
        CompositionDocument comp = (CompositionDocument) document;
        FileFormat format = comp.getFileFormat();

        return doSaveAs(comp, format);
    }

    public boolean doSaveAs(Document document, FileFormat format) {
        CompositionDocument comp = (CompositionDocument) document;

        // Pending document work is done before any dialog appears or the file is written.
        comp.performPendingTask();

        // Collects the formats that can write. With more than one, the user chooses, with the
        // document's format or else the first one preselected. With exactly one, it is used
        // without asking.
        if (format == null || !format.canWrite()) {
            Vector validFormats = new Vector();
            for (Enumeration e = ((CompositionApplication) application).fileFormats.elements(); e.hasMoreElements();) {
                FileFormat f = (FileFormat) e.nextElement();
                if (f.canWrite()) {
                    validFormats.addElement(f);
                }
            }
            Object result;
            if (validFormats.size() > 1) {
                Object[] a = new Object[validFormats.size()];
                validFormats.copyInto(a);
                Object defaultFormat = comp.getFileFormat();
                if (defaultFormat == null)
                    defaultFormat = a[0];
                result = JOptionPane.showInputDialog(getFrame(),
                        "Choose a file format:",
                        "Save",
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        a,
                        defaultFormat);
            } else
                result = (FileFormat) validFormats.firstElement();
            // The dialog returns null on cancel, which ends the save with false.
            if (result == null)
                return false;
            format = (FileFormat) result;
        }

        // The format is stored on the document before its options dialog, so it stays set even if
        // that dialog is cancelled. Cancelling the options returns false without saving.
        if (format != null) {
            comp.setFileFormat(format);
            if (format.showOptionsDialog(getFrame(), comp)) {
                return super.doSaveAs(document);
            }
        }
        return false;
    }

    /**
     * Writes the document to its own file. On success the changed flag is cleared. On any
     * Throwable the flag stays set and an error dialog shows.
     */
    public void saveDocument(Document document) {
        File file = document.getFile();
        try {
            document.writeFile(file);
            document.setChanged(false);
        } catch (Throwable e) {
            document.setChanged(true);
            // Fills the cantSaveFile pattern with the file name as argument 0 and the exception
            // message as argument 1.
            Object[] messageArguments = {file.getName(), e.getMessage()};
            String message = MessageFormat.format(commonResources.getString("cantSaveFile"), messageArguments);
            JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reloads the document from its file and clears the changed flag. The current document is
     * cleared and set again so the application takes up the reloaded content.
     */
    public void revertDocument(Document document) {
        try {
            document.readFile(document.getFile());
            document.setChanged(false);
            application.setCurrentDocument(null);
            application.setCurrentDocument(document);
        } catch (Exception e) {
            // On failure the document's changed flag is left as it was, and the message comes from
            // the common bundle's cantOpenFile pattern.
            Object[] messageArguments = {document.getFile().getName(), e.getMessage()};
            String message = MessageFormat.format(ResourceBundle
                    .getBundle("com.jhlabs.app.CommonResourceBundle")
                    .getString("cantOpenFile"), messageArguments);
            JOptionPane.showMessageDialog(getFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints the composite image at its pixel size, centred on one page, through the AWT print
     * dialog.
     */
    public void doPrint(DocumentWindow documentWindow) {
        CompositionDocument document = (CompositionDocument) documentWindow.getDocument();
        PrintJob printJob = getFrame().getToolkit().getPrintJob(getFrame(), document.getTitle(), null);
        // getPrintJob returns null when the print dialog is cancelled, so nothing is drawn.
        if (printJob != null) {
            Graphics g = printJob.getGraphics();
            Dimension size = printJob.getPageDimension();
            Image image = document.getComposition().getCompositeImage();
            ImageObserver iobs = getFrame();
            // Centering example: a page 612 units wide and an image 200 pixels wide give x = (612
            // - 200) / 2 = 206. An image larger than the page gets a negative offset and is
            // clipped.
            g.drawImage(image, (size.width - image.getWidth(iobs)) / 2, (size.height - image.getHeight(iobs)) / 2, iobs);
            // Disposing the page graphics finishes the page, and it must come before end, which
            // closes the job.
            g.dispose();
            printJob.end();
        }
    }

    /**
     * Makes a given tool current; makeDocumentWindow creates one per plugin tool that has a
     * shortcut key.
     */
    class SelectToolAction extends ApplicationAction {
        private Tool tool;

        public SelectToolAction(Tool tool) {
            super("tool");
            this.tool = tool;
        }

        public void actionPerformed(ActionEvent event) {
            // Reaches the application through its static instance rather than the controller's
            // field.
            CompositionApplication application = (CompositionApplication) Application.getInstance();
            application.setTool(tool);
        }
    }

    /**
     * Acts on the floating layer, not the active layer, and is enabled only while that floating
     * layer is a TextLayer.
     */
    class SimplifyLayerAction extends ImageAction {
        public SimplifyLayerAction() {
            super("simplifyLayer", imageResources, null);
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getFloatingLayer() instanceof TextLayer;
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doSimplifyLayer(getComposition().getFloatingLayer());
        }
    }

    class MergeLayerDownAction extends ImageAction {
        public MergeLayerDownAction() {
            super("mergeLayerDown", imageResources, null);
        }

        /**
         * Disabled when the active layer is already the bottom layer, since there is nothing below
         * it to merge into.
         */
        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getActiveLayer() != composition.getBottomLayer();
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doMergeLayer(document.getActiveLayer());
        }
    }

    class MoveLayerDownAction extends ImageAction {
        public MoveLayerDownAction() {
            super("moveLayerDown", imageResources, null);
        }

        /**
         * Same rule as merge down: the bottom layer cannot move further down.
         */
        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getActiveLayer() != composition.getBottomLayer();
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            // The final flag picks the direction: false here, true in MoveLayerUpAction.
            document.doReorderLayer(document.getActiveLayer(), -1, false);
        }
    }

    class MoveLayerUpAction extends ImageAction {
        public MoveLayerUpAction() {
            super("moveLayerUp", imageResources, null);
        }

        /**
         * The top layer cannot move further up.
         */
        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getActiveLayer() != composition.getTopLayer();
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doReorderLayer(document.getActiveLayer(), -1, true);
        }
    }

    class RenameLayerAction extends ImageAction {
        public RenameLayerAction() {
            super("renameLayer", imageResources, null);
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getActiveLayer() != null;
        }

        /**
         * Opens a dialog prefilled with the active layer's name. OK applies the new text and tells
         * the composition the layer changed; Cancel leaves the name alone.
         */
        public void actionPerformed(ActionEvent event) {
            Composition composition = getComposition();
            Layer layer = composition.getActiveLayer();
            JTextField textField = new JTextField(30);
            Object[] message = new Object[2];
            message[0] = "Layer Name:";
            message[1] = textField;
            textField.setText(layer.getName());
            DocumentWindow documentWindow = application.getCurrentDocumentWindow();
            if (JOptionPane.showConfirmDialog(null, message, "Rename Layer", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                layer.setName(textField.getText());
                composition.layerHasChanged(layer);
            }
            // Runs whether or not the dialog was confirmed: the window comes back to the front and
            // the busy cursor is turned off.
            documentWindow.toFront();
            application.busyCursor(false);
        }
    }

    class DuplicateLayerAction extends ImageAction {
        public DuplicateLayerAction() {
            super("duplicateLayer", imageResources, null);
        }

        /**
         * Duplicate and delete need only an active layer and no filter running.
         */
        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getActiveLayer() != null;
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doDuplicateLayer(document.getActiveLayer());
        }
    }

    class DeleteLayerAction extends ImageAction {
        public DeleteLayerAction() {
            super("deleteLayer", imageResources, null);
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering() && composition.getActiveLayer() != null;
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            Composition composition = getComposition();
            document.doRemoveLayer(document.getActiveLayer());
        }
    }


    class NewLayerCutAction extends ImageAction {
        public NewLayerCutAction() {
            super("newLayerCut", imageResources, null);
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering();
        }

        /**
         * The three layer-adding actions differ only in the two flags passed to doAddLayer: (true,
         * true) here, (true, false) for copy and (false, false) for a plain new layer.
         */
        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doAddLayer(true, true);
        }
    }

    class NewLayerCopyAction extends ImageAction {
        public NewLayerCopyAction() {
            super("newLayerCopy", imageResources, null);
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering();
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doAddLayer(true, false);
        }
    }

    class NewLayerAction extends ImageAction {
        public NewLayerAction() {
            super("newLayer", imageResources, null);
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering();
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            document.doAddLayer(false, false);
        }
    }

    /**
     * Sends the composite image as PNG to a URL the user types in and prints the response to
     * standard output.
     */
    class PostURLAction extends ImageAction {
        public PostURLAction() {
            super("postURL");
        }

        public void actionPerformed(ActionEvent event) {
            String address = JOptionPane.showInputDialog("Enter a URL:");
            // A null address means the input dialog was cancelled, so nothing is sent.
            if (address != null) {
                try {
                    URL url = new URL(address);

                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
                    BufferedReader rd = null;
                    try {

                    // The image is written and flushed before getInputStream. For HTTP, asking for
                    // the input sends the request, and the output cannot be written after that.
                    ImageIO.write(getComposition().getCompositeImage(), "png", out);
                    out.flush();

                    //Get response data.
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String str;
                    while ((str = rd.readLine()) != null) {
                        System.out.println(str);
                    }

                    } finally {
                        // The reader is null if the failure happened before the response was
                        // opened; the output stream is always closed.
                        if (rd != null)
                            rd.close();
                        out.close();
                    }
                }
                catch (MalformedURLException e) {
                    JOptionPane.showMessageDialog(getApplication().getDialogParent(),
                            "The URL is not valid",
                            "Can't open URL",
                            JOptionPane.PLAIN_MESSAGE);
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(getApplication().getDialogParent(),
                            "Can't post to the URL: " + e.getMessage(),
                            "Can't Post",
                            JOptionPane.PLAIN_MESSAGE);
                }
            }
        }
    }

    /**
     * Export item for one format, labelled with the format's toString; runs the same Save As path
     * with that format fixed.
     */
    class ExportAction extends ImageAction {
        private FileFormat export;

        public ExportAction(FileFormat format) {
            super(format.toString());
            this.export = format;
        }

        public void actionPerformed(ActionEvent event) {
            doSaveAs(getCompositionDocument(), export);
        }
    }


    /**
     * Forces a full recomposite inside an update bracket. Then it opens a scrolling window listing
     * each layer's name and image, plus the floating layer if there is one.
     */
    class DebugAction extends ImageAction {
        public DebugAction() {
            super("debug");
        }

        public void actionPerformed(ActionEvent event) {
            CompositionDocument document = getCompositionDocument();
            Composition composition = document.getComposition();
            composition.startUpdate();
            composition.updateAll();
            composition.endUpdate();
            JFrame window = new JFrame();
            JPanel panel = new JPanel();
            JScrollPane scrollPane = new JScrollPane(panel);
            window.getContentPane().add(scrollPane);
            panel.setLayout(new SuperGridLayout(0, 1));
            for (Enumeration e = composition.getLayersModel().elements(); e.hasMoreElements();) {
                Layer l = (Layer) e.nextElement();
                panel.add(new JLabel(l.getName()));
                panel.add(new JLabel(new ImageIcon(l.getImage())));
            }
            Layer l = composition.getFloatingLayer();
            if (l != null) {
                panel.add(new JLabel("Floating"));
                panel.add(new JLabel(new ImageIcon(l.getImage())));
            }
            window.pack();
            window.setVisible(true);
        }
    }

    class ToolPropertiesAction extends ImageAction {
        public ToolPropertiesAction() {
            super("toolProperties");
        }

        /**
         * Enabled only when a tool is current and that tool offers a customizer.
         */
        public boolean isEnabled() {
            Tool tool = getCompositionApplication().getTool();
            return tool != null && tool.hasCustomizer();
        }

        public void actionPerformed(ActionEvent event) {
            Tool tool = getCompositionApplication().getTool();
            getCompositionApplication().showToolCustomizer(tool);
        }
    }

    class ShowLastFilterAction extends ImageAction {
        public ShowLastFilterAction() {
            super("showLastFilter");
        }

        /**
         * Show and repeat both need a document with no filter running and a filter the application
         * remembers as last used.
         */
        public boolean isEnabled() {
            CompositionDocument document = getCompositionDocument();
            return document != null && !document.isFiltering() && getCompositionApplication().getLastFilter() != null;
        }

        public void actionPerformed(ActionEvent e) {
            // Nothing happens if the document cannot be made paintable.
            if (makePaintable()) {
                CompositionDocument document = getCompositionDocument();
                document.showLastFilter();
            }
        }
    }

    class RepeatFilterAction extends ImageAction {
        public RepeatFilterAction() {
            super("repeatFilter");
        }

        public boolean isEnabled() {
            CompositionDocument document = getCompositionDocument();
            return document != null && !document.isFiltering() && getCompositionApplication().getLastFilter() != null;
        }

        public void actionPerformed(ActionEvent e) {
            if (makePaintable()) {
                CompositionDocument document = getCompositionDocument();
                document.repeatLastFilter();
            }
        }
    }


    /**
     * Uses the base isEnabled, so it is available whenever a composition exists.
     */
    class NewLayerFromSelectionAction extends ImageAction {
        public NewLayerFromSelectionAction() {
            super("newLayerFromSelection");
        }

        public void actionPerformed(ActionEvent e) {
            Composition composition = getComposition();
            composition.newLayerFromSelection();
        }
    }

    class SelectionFromAlphaAction extends ImageAction {
        public SelectionFromAlphaAction() {
            super("selectionFromAlpha", null, "selectionFromAlpha");
        }

        public void actionPerformed(ActionEvent e) {
            Composition composition = getComposition();
            // Builds the selection from the active layer's alpha.
            composition.selectionFromAlpha(composition.getActiveLayer());
        }
    }

    class FillSelectionAction extends ImageAction {
        public FillSelectionAction() {
            super("fillSelection", null, "fillSelection");
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return isPaintable();
        }

        /**
         * Fills through the document's filter path with the application's current foreground
         * colour.
         */
        public void actionPerformed(ActionEvent e) {
            if (makePaintable()) {
                getCompositionDocument().filterImage(new FillFilter(getCompositionApplication().getFgColor()));
            }
        }
    }

    class ResizeAction extends ImageAction {
        public ResizeAction() {
            super("resizeImage");
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !isFiltering();
        }

        /**
         * The customizer starts from the current size. Only OK applies the new width, height and
         * scaling filter to the whole composition.
         */
        public void actionPerformed(ActionEvent e) {
            Composition composition = getComposition();
            ScaleFilterCustomizer customizer = new ScaleFilterCustomizer(composition.getWidth(), composition.getHeight());
            CustomizerDialog dialog = new CustomizerDialog(getFrame(), "Resize Image", customizer);
            if (dialog.showDialog()) {
                BufferedImageOp filter = customizer.getFilter();
                getCompositionDocument().resize(customizer.getNewWidth(), customizer.getNewHeight(), filter);
            }
        }
    }

    class CropAction extends ImageAction {
        public CropAction() {
            super("cropImage");
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return isPaintable();
        }

        /**
         * After cropping, the window is resized to fit the new image size.
         */
        public void actionPerformed(ActionEvent e) {
            if (makePaintable()) {
                getCompositionDocument().crop();
                ((CompositionWindow) getDocumentWindow()).sizeToFit();
            }
        }
    }

    /**
     * Menu action for one plugin filter, kept as a plain Object and handed to the document's
     * filterImage as is.
     */
    class FilterAction extends ImageAction {
        private Object filter;

        public FilterAction(Object filterObj) {
            super("filterAction");
            // Drops only the "group/" prefix; addSpecialMenuItem later also drops any '@' suffix
            // from the label.
            String filterName = filterObj.toString();
            int n = filterName.indexOf('/');
            if (n != -1)
                filterName = filterName.substring(n + 1);
            putValue(Action.NAME, filterName);
            this.filter = filterObj;
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return isPaintable();
        }

        public void actionPerformed(ActionEvent e) {
            if (makePaintable()) {
                // Pending work is done after the document is made paintable and before the filter
                // is applied.
                performPendingTask();
                getCompositionDocument().filterImage(filter);
            }
        }
    }

    class RotateAction extends ImageAction {
        /**
         * Rotation angle passed unchanged to RotateFilter; registerActions uses a quarter turn.
         */
        private float angle;

        public RotateAction(float angle) {
            super("rotate");
            this.angle = angle;
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return isPaintable();
        }

        public void actionPerformed(ActionEvent e) {
            getCompositionDocument().filterImage(new RotateFilter(angle));
        }
    }

    class FlipAction extends ImageAction {
        private int operation;
        private boolean wholeImage;

        public FlipAction(int operation, boolean wholeImage) {
            super("flip");
            this.operation = operation;
            this.wholeImage = wholeImage;
            // getName reads operation and wholeImage, so both must be assigned before this point.
            // NAME holds the localized label, and INTERNAL_NAME keeps the untranslated key, for
            // example rotate90cwImage for FLIP_90CW on the whole image.
            putValue(NAME, localize(getName()));
            putValue(INTERNAL_NAME, getName());
        }

        public boolean isEnabled() {
            Composition composition = getComposition();
            return isPaintable();
        }

        public void actionPerformed(ActionEvent e) {
            CompositionDocument d = getCompositionDocument();
            // Whole-image flips go through resize so the canvas can change shape. Otherwise only
            // the paintable layer is filtered.
            if (wholeImage) {
                Composition composition = d.getComposition();
                int width = composition.getWidth();
                int height = composition.getHeight();
                switch (operation) {
                    // diagonal flip and quarter turns swap width and height
                    case FlipFilter.FLIP_HV:
                    case FlipFilter.FLIP_90CW:
                    case FlipFilter.FLIP_90CCW:
                        // Example: a 300x200 composition turned 90 degrees is resized to 200x300
                        // before the flip filter runs.
                        d.resize(height, width, new FlipFilter(operation));
                        break;
                    default:
                        d.resize(width, height, new FlipFilter(operation));
                        break;
                }
            } else if (makePaintable()) {
                d.filterImage(new FlipFilter(operation));
            }
        }

        /**
         * Builds the action's key from the operation, with "flip" for any operation not listed.
         * Whole-image variants get "Image" appended, for example FLIP_V with wholeImage gives
         * flipVerticalImage.
         */
        public String getName() {
            String name = "flip";
            switch (operation) {
                case FlipFilter.FLIP_H:
                    name = "flipHorizontal";
                    break;
                case FlipFilter.FLIP_V:
                    name = "flipVertical";
                    break;
                case FlipFilter.FLIP_HV:
                    name = "flipDiagonal";
                    break;
                case FlipFilter.FLIP_90CW:
                    name = "rotate90cw";
                    break;
                case FlipFilter.FLIP_90CCW:
                    name = "rotate90ccw";
                    break;
                case FlipFilter.FLIP_180:
                    name = "rotate180";
                    break;
            }
            if (wholeImage)
                name += "Image";
            return name;
        }
    }

    class FloatSelectionAction extends ImageAction {
        public FloatSelectionAction() {
            super("floatSelection");
        }

        /**
         * Disabled while a floating selection already exists, so a selection cannot be floated
         * twice.
         */
        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null && !composition.hasFloatingSelection() && !isFiltering();
        }

        public void actionPerformed(ActionEvent e) {
            if (makePaintable()) {
                Composition composition = getComposition();
                // The float runs inside one update bracket, and enableCommands then refreshes the
                // actions that depend on a floating selection, such as cut, copy and clear.
                composition.startUpdate();
                composition.floatSelection(true);
                composition.endUpdate();
                enableCommands();
            }
        }
    }

    class FeatherSelectionAction extends ImageAction {
        public FeatherSelectionAction() {
            super("featherSelection");
        }

        public boolean isEnabled() {
            return hasPaintableSelection();
        }

        public void actionPerformed(ActionEvent e) {
            // Radius from 0 to 20, starting at 1. A radius of 0 or a cancelled dialog leaves the
            // selection unchanged.
            JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 20, 1);
            slider.setPaintTicks(true);
            slider.setMajorTickSpacing(5);
            slider.setMinorTickSpacing(1);
            slider.setPaintLabels(true);
            Object[] message = new Object[2];
            message[0] = "Radius:";
            message[1] = slider;
            int value = JOptionPane.showConfirmDialog(getFrame(), message, "Feather Selection", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (value == JOptionPane.OK_OPTION) {
                if (slider.getValue() != 0)
                    getComposition().filterSelection(new GaussianFilter(slider.getValue()));
            }
        }
    }

    class ShrinkSelectionAction extends ImageAction {
        public ShrinkSelectionAction() {
            super("shrinkSelection");
        }

        /**
         * Needs a selection with bounds and no filter running, like the other selection filters.
         */
        public boolean isEnabled() {
            return hasPaintableSelection();
        }

        public void actionPerformed(ActionEvent e) {
            getComposition().filterSelection(new DilateFilter());
        }
    }

    class GrowSelectionAction extends ImageAction {
        public GrowSelectionAction() {
            super("growSelection");
        }

        public boolean isEnabled() {
            return hasPaintableSelection();
        }

        public void actionPerformed(ActionEvent e) {
            // The radius runs from -20 to 20. Positive values use threshold 0.75; negative ones
            // are negated and use 0.25. The filter receives twice the radius, so -3 gives
            // ErodeAlphaFilter(6, 0.25, 0), and 0 does nothing.
            JSlider slider = new JSlider(JSlider.HORIZONTAL, -20, 20, 1);
            slider.setPaintTicks(true);
            slider.setMajorTickSpacing(5);
            slider.setMinorTickSpacing(1);
            slider.setPaintLabels(true);
            Object[] message = new Object[2];
            message[0] = "Radius:";
            message[1] = slider;

            int value = JOptionPane.showConfirmDialog(getFrame(), message, "Grow Selection", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (value == JOptionPane.OK_OPTION) {
                float radius = slider.getValue();
                if (radius != 0) {
                    float threshold = 0.75f;
                    if (radius < 0) {
                        radius = -radius;
                        threshold = 0.25f;
                    }
                    getComposition().filterSelection(new ErodeAlphaFilter(2 * radius, threshold, 0));
                }
            }
        }
    }

    class SelectInverseAction extends ImageAction {
        public SelectInverseAction() {
            super("selectInverse");
        }

        public void actionPerformed(ActionEvent e) {
            // Inverts the selection's alpha through the same filterSelection path as grow and
            // feather.
            getComposition().filterSelection(new InvertAlphaFilter());
        }
    }

    class SelectNoneAction extends ImageAction {
        public SelectNoneAction() {
            super("selectNone", null, "selectNone");
        }

        public void actionPerformed(ActionEvent e) {
            Composition composition = getComposition();
            // Any floating selection is dropped before the selection changes, inside one update
            // bracket.
            composition.startUpdate();
            composition.dropFloatingSelection();
            composition.selectNone();
            composition.endUpdate();
        }
    }

    class SelectAllAction extends ImageAction {
        public SelectAllAction() {
            super("selectAll", null, "selectAll");
        }

        /**
         * Same order as SelectNoneAction: drop the floating selection, then select all, in one
         * update.
         */
        public void actionPerformed(ActionEvent e) {
            Composition composition = getComposition();
            composition.startUpdate();
            composition.dropFloatingSelection();
            composition.selectAll();
            composition.endUpdate();
        }
    }

    class ZoomToFitAction extends ImageAction {
        public ZoomToFitAction() {
            super("zoomToFit");
        }

        /**
         * The view zooms to fit first, and then the window is resized around it.
         */
        public void actionPerformed(ActionEvent e) {
            getCompositionView().zoomToFit();
            ((CompositionWindow) getDocumentWindow()).sizeToFit();
        }
    }

    class ZoomAction extends ImageAction {
        /**
         * A scale of 0 marks a relative zoom by factor. A nonzero scale, set only by the int
         * constructor, is applied as an absolute scale.
         */
        private double factor = 1;
        private int scale = 0;

        public ZoomAction(double factor) {
            // Factors above 1 are named zoomIn, and all others, 0.5 included, zoomOut.
            super((factor > 1) ? "zoomIn" : "zoomOut");
            this.factor = factor;
        }

        public ZoomAction(int scale) {
            super("zoom-" + scale);
            this.scale = scale;
        }

        /**
         * Either path ends by resizing the window to the view's new size.
         */
        public void actionPerformed(ActionEvent e) {
            if (scale == 0)
                getCompositionView().zoomBy(factor);
            else
                getCompositionView().setScale(scale);
            ((CompositionWindow) getDocumentWindow()).sizeToFit();
        }
    }

    public class ShowSelectionAsMaskAction extends ImageAction {
        public ShowSelectionAsMaskAction() {
            super("showSelectionAsMask");
        }

        public void actionPerformed(ActionEvent event) {
            // Each of the three show actions flips its setting on each call.
            getCompositionView().setShowSelectionAsMask(!getCompositionView().getShowSelectionAsMask());
        }
    }

    public class ShowSelectionAction extends ImageAction {
        public ShowSelectionAction() {
            super("showSelection");
        }

        public void actionPerformed(ActionEvent event) {
            getComposition().setDrawSelectionOnly(!getComposition().getDrawSelectionOnly());
        }
    }

    public class ShowGridAction extends ImageAction {
        public ShowGridAction() {
            super("showGrid");
        }

        public void actionPerformed(ActionEvent event) {
            getCompositionView().setShowGrid(!getCompositionView().getShowGrid());
        }
    }

    class ClearAction extends ImageAction {
        public ClearAction() {
            super("clear", null, "Delete24");
        }

        /**
         * Enabled with a selection or a floating selection; also reached through the Delete and
         * Backspace bindings.
         */
        public boolean isEnabled() {
            return hasPaintableSelection() || hasFloatingSelection();
        }

        public void actionPerformed(ActionEvent e) {
            Tool tool = getCompositionApplication().getTool();
            // Does nothing while a TextTool is the current tool, so those key bindings do not
            // clear pixels then; otherwise the document must become paintable first.
            if (!(tool instanceof TextTool) && makePaintable()) {
                CompositionDocument document = getCompositionDocument();
                document.doClear();
            }
        }
    }

    class PasteAction extends ImageAction {
        public PasteAction() {
            super("paste", null, "Paste24");
        }

        public boolean isEnabled() {
            // Enabled only while the application clipboard holds image data and no filter is
            // running.
            Transferable transferable = CompositionApplication.clipboard.getContents(this);
            return transferable != null && transferable.isDataFlavorSupported(DataFlavor.imageFlavor) && !isFiltering();
        }

        public void actionPerformed(ActionEvent e) {
            if (makePaintable()) {
                CompositionDocument document = getCompositionDocument();
                document.doPaste();
            }
        }
    }

    class CopyMergedAction extends ImageAction {
        public CopyMergedAction() {
            super("copyMerged");
        }

        public boolean isEnabled() {
            return hasPaintableSelection();
        }

        /**
         * Copies with true here and false in CopyAction. enableCommands runs afterward, and
         * PasteAction's isEnabled reads the clipboard.
         */
        public void actionPerformed(ActionEvent e) {
            CompositionDocument document = getCompositionDocument();
            document.doCopy(true);
            enableCommands();
        }
    }

    class CopyAction extends ImageAction {
        public CopyAction() {
            super("copy", null, "Copy24");
        }

        public boolean isEnabled() {
            // Copy accepts a floating selection as well, while copy merged needs a paintable
            // selection.
            return hasPaintableSelection() || hasFloatingSelection();
        }

        public void actionPerformed(ActionEvent e) {
            CompositionDocument document = getCompositionDocument();
            document.doCopy(false);
            enableCommands();
        }
    }

    class CutAction extends ImageAction {
        public CutAction() {
            super("cut", null, "Cut24");
        }

        public boolean isEnabled() {
            return hasPaintableSelection() || hasFloatingSelection();
        }

        public void actionPerformed(ActionEvent e) {
            // Cut changes pixels, so unlike the copy actions it first makes the document
            // paintable.
            if (makePaintable()) {
                CompositionDocument document = getCompositionDocument();
                document.doCut();
            }
        }
    }

    /**
     * Base for the controller's actions. Its accessors find the current document, window and
     * composition on every call, so an action follows whichever document is current.
     */
    public abstract class ImageAction extends ApplicationAction {
        public ImageAction(String name) {
            super(name);
        }

        public ImageAction(String name, ResourceBundle resources, String icon) {
            super(name, resources, icon);
        }

        public CompositionApplication getCompositionApplication() {
            return (CompositionApplication) getApplication();
        }

        /**
         * Tells whether the current document is a composition; the accessors below cast without
         * checking.
         */
        public boolean hasCompositionDocument() {
            return getDocument() instanceof CompositionDocument;
        }

        public CompositionDocument getCompositionDocument() {
            return (CompositionDocument) getDocument();
        }

        public CompositionView getCompositionView() {
            return ((CompositionWindow) getDocumentWindow()).getCompositionView();
        }

        /**
         * Null when there is no current document, which the isEnabled checks rely on.
         */
        public Composition getComposition() {
            Document document = getCompositionDocument();
            return (document == null) ? null : getCompositionDocument().getComposition();
        }

        /**
         * False when there is no document, so callers must check for a composition on their own.
         */
        public boolean isFiltering() {
            CompositionDocument document = getCompositionDocument();
            return (document == null) ? false : document.isFiltering();
        }

        public void performPendingTask() {
            CompositionDocument document = getCompositionDocument();
            if (document != null)
                document.performPendingTask();
        }

        /**
         * By default an action is enabled whenever a composition exists.
         */
        public boolean isEnabled() {
            Composition composition = getComposition();
            return composition != null;
        }

        /**
         * A selection counts only when it has bounds and no filter is running.
         */
        public boolean hasPaintableSelection() {
            Composition composition = getComposition();
            return composition != null && composition.getSelectedBounds() != null && !isFiltering();
        }

        public boolean hasFloatingSelection() {
            Composition composition = getComposition();
            return composition != null && composition.hasFloatingSelection();
        }

        /**
         * Paintable means a composition with an active layer and no filter running.
         */
        public boolean isPaintable() {
            Composition composition = getComposition();
            return composition != null && composition.getActiveLayer() != null && !isFiltering();
        }

        /**
         * False without a document; otherwise the document decides whether it can be made
         * paintable.
         */
        public boolean makePaintable() {
            CompositionDocument document = getCompositionDocument();
            return document != null && document.makePaintable();
        }
    }
}
