/*
 * Holds one image composition as an editable document. It loads and saves files through the
 * application's registered file formats, and turns edits such as layer changes, cropping,
 * resizing, clipboard operations and filters into undoable tasks. Most edits follow one pattern:
 * startUndo runs any pending task and snapshots the composition, the composition is changed, and
 * endUndo hands the task to doTask. doTask always runs a pending task before the new one, so a
 * deferred edit never lands in history after a later edit. A filter with a customizer opens a
 * dialog that previews on the canvas and applies the filter only on OK; while the dialog is open,
 * isFiltering is true, which blocks undo and redo in the document built by the one-argument
 * constructor.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.app.Document;
import com.jhlabs.app.Task;
import com.jhlabs.beans.AbstractPropertyEditor;
import com.jhlabs.beans.PropertySheet;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.ie.tool.FilterTool;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.image.FlipFilter;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PreviewFilterCustomizer;
import com.jhlabs.util.Memento;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Document subclass that wraps a Composition and routes every edit through the inherited task and
 * undo machinery; the inner task classes reach the composition through the enclosing instance.
 */
public class CompositionDocument extends Document {

    /**
     * The image being edited. The file-reading fallback replaces it, and setComposition lets other
     * code swap it, so code should not cache it across a read.
     */
    private Composition composition;

    /**
     * The format used to read the file and the one writeFile uses to write it. It is null after
     * the AWT fallback reader, and writeFile then refuses to save.
     */
    private FileFormat fileFormat;

    /**
     * Opaque data that a file format can attach to the document; only getFileFormatInfo and
     * setFileFormatInfo read or write it here.
     */
    private Object fileFormatInfo;

    /**
     * Set while a filter customizer dialog is open. isFiltering also counts an installed preview
     * filter, so clearing this flag alone does not end filtering.
     */
    private boolean filtering;

    private transient Vector listeners = null;

    /**
     * The tool that was active before filterImage installed a FilterTool; closeDialog puts it back
     * when it is not null.
     */
    private Tool oldTool;

    /**
     * A task that has been set up but not yet recorded. It runs, and enters undo history, just
     * before the next task, undo snapshot, resize or save.
     */
    private Task pendingTask;

    /**
     * Builds the composition from an existing image, then runs one full update so the composite is
     * rendered before first display.
     */
    public CompositionDocument(Application app, BufferedImage image) {
        super(app);
        composition = new Composition(image);
        composition.startUpdate();
        composition.updateAll();
        composition.endUpdate();
    }

    /**
     * Builds a blank width by height composition filled according to color, then renders it once.
     */
    public CompositionDocument(Application app, int width, int height, int color) {
        super(app);
        composition = new Composition(width, height, color);
        composition.startUpdate();
        composition.updateAll();
        composition.endUpdate();
    }

    /**
     * Default document of 32 by 32 pixels, reached through the three-int constructor with color
     * -1. It installs an undo manager that reports nothing to undo or redo while isFiltering is
     * true, so history cannot change under an open filter dialog. The limit of 1 keeps a single
     * undoable edit.
     */
    public CompositionDocument(Application app) {
        this(app, 32, 32);
        undoManager = new UndoManager() {
            public synchronized boolean canUndoOrRedo() {
                return !isFiltering() && super.canUndoOrRedo();
            }

            public synchronized boolean canUndo() {
                return !isFiltering() && super.canUndo();
            }

            public synchronized boolean canRedo() {
                return !isFiltering() && super.canRedo();
            }
        };
        undoManager.setLimit(1);
    }

    public CompositionDocument(Application app, int width, int height) {
        this(app, width, height, -1);
    }

    public void setComposition(Composition composition) {
        this.composition = composition;
    }

    public Composition getComposition() {
        return composition;
    }

    public void setFileFormat(FileFormat format) {
        fileFormat = format;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    public void setFileFormatInfo(Object info) {
        fileFormatInfo = info;
    }

    public Object getFileFormatInfo() {
        return fileFormatInfo;
    }

    public void setPendingTask(Task task) {
        pendingTask = task;
    }

    public Task getPendingTask() {
        return pendingTask;
    }

    /**
     * Runs the pending task through the base class directly, which records it, and then clears the
     * slot so it cannot run twice.
     */
    public void performPendingTask() {
        if (pendingTask != null) {
            super.doTask(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * The pending task is cleared before it runs, so if running it leads back into this method it
     * is not run a second time. The new task is then recorded after it.
     */
    public void doTask(Task task) {
        if (pendingTask != null) {
            Task t = pendingTask;
            pendingTask = null;
            super.doTask(t);
        }
        super.doTask(task);
    }

    public int getWidth() {
        return composition.getWidth();
    }

    public int getHeight() {
        return composition.getHeight();
    }

    public BufferedImage getCompositeImage() {
        return composition.getCompositeImage();
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    /**
     * True while a customizer dialog is open or while the composition has a preview filter, even
     * after the dialog flag has been cleared.
     */
    public boolean isFiltering() {
        return filtering || composition.getPreviewFilter() != null;
    }

    /**
     * Picks a reader by extension or by the first bytes of the file, then falls back to AWT image
     * loading. The composition is re-rendered and the document marked unchanged only on success;
     * otherwise an IOException is thrown.
     */
    public void readFile(File file) throws IOException {
        String name = file.getName();
        composition.startUpdate();
        // The extension keeps its leading dot and is lowercased, so "Photo.PNG" gives ".png". A
        // name with no dot gives an empty extension, and only the header bytes can then match.
        int index = name.lastIndexOf('.');
        String extension;
        if (index < 0)
            extension = "";
        else
            extension = name.substring(index).toLowerCase();

        Vector fileFormats = ((CompositionApplication) getApplication()).fileFormats;

        boolean ok = false;

        // Up to eight leading bytes are read so a format can recognise its header whatever the
        // extension says. The stream is closed at once because each reader gets a fresh stream.
        InputStream fis = new FileInputStream(file);
        byte[] fileStart = new byte[8];
        fis.read(fileStart, 0, 8);
        fis.close();

        // Formats are tried in registration order, and the loop stops at the first one whose
        // readImage returns true. A format that matches but returns false lets the next one try.
        for (Enumeration e = fileFormats.elements(); !ok && e.hasMoreElements();) {
            FileFormat format = (FileFormat) e.nextElement();
            if (format.canRead(extension) || format.canRead(fileStart)) {
                InputStream in = null;
                try {
                    // The inner finally hands in2 to in even when readImage throws, so the outer
                    // finally always closes it.
                    InputStream in2 = new FileInputStream(file);
                    try {
                        if (format.readImage(file, in2, this)) {
                            setFileFormat(format);
                            ok = true;
                        }
                    }
                    finally {
                        in = in2;
                    }
                }
                finally {
                    if (in != null)
                        in.close();
                }
            }
        }

        // AWT fallback for images no registered format reads. MediaTracker blocks until the
        // toolkit has loaded the pixels, and a load error or interruption becomes an IOException.
        if (!ok) {
            Frame f = new Frame();
            Image image = f.getToolkit().getImage(file.getPath());
            MediaTracker tracker = new MediaTracker(f);
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            }
            catch (InterruptedException e) {
                throw new IOException("Can't read this image format!");
            }
            if (tracker.isErrorAny()) {
                throw new IOException("Can't read this image format");
            }
            tracker.removeImage(image, 0);
            f.dispose();
            // The fallback replaces the composition with a fresh one built from the loaded pixels.
            // The format is cleared so the document cannot be saved back in an unknown format.
            composition = new Composition(ImageUtils.createImage(image.getSource()));
            setFileFormat(null);
            ok = true;
        }

        // A null composition counts as a failed read even when a format reported success.
        if (!ok || composition == null) {
            throw new IOException("Can't read this image format");
        }

        composition.startUpdate();
        composition.updateAll();
        composition.endUpdate();

        // A freshly read file matches what is on disk, so the document starts out unchanged.
        setChanged(false);
    }

    /**
     * Shared by all documents, so temporary names from different saves in one run do not collide.
     * Each save takes two numbers; the first save uses #ietmp1 and #ietmp2.
     */
    private static int tmpFileIndex = 1;

    /**
     * Saves without leaving a half-written target. The image goes to a temporary file in the
     * target's directory; the existing file is renamed aside, the temporary file is renamed into
     * place, and the old copy is deleted. If that final rename fails, the old file is renamed
     * back.
     */
    public void writeFile(File file) throws IOException {
        if (fileFormat == null)
            throw new IOException("This file format is not supported for writing");

        File tmpFile = new File(file.getParent(), "#ietmp" + (tmpFileIndex++));
        File tmpFile2 = new File(file.getParent(), "#ietmp" + (tmpFileIndex++));
        OutputStream out = null;

        try {
            // The pending task is run and any floating selection is merged first, so the saved
            // pixels match what the user sees.
            performPendingTask();
            composition.dropFloatingSelection();
            out = new BufferedOutputStream(new FileOutputStream(tmpFile));
            fileFormat.writeImage(tmpFile, out, this);
            out.close();
            // When the target does not exist yet, the aside step is skipped and tmpFile2 is never
            // created.
            if (file.exists() && !file.renameTo(tmpFile2))
                throw new IOException("Can't replace " + file.getName());
            if (!tmpFile.renameTo(file)) {
                tmpFile2.renameTo(file);
                throw new IOException("Can't replace " + file.getName());
            }
            tmpFile2.delete();
        }
        catch (IOException e) {
            if (out != null)
                out.close();
            tmpFile.delete();
            throw e;
        }
        catch (NoClassDefFoundError e) {
            if (out != null)
                out.close();
            tmpFile.delete();
            throw new IOException("GIF file format is not supported");
        }
        catch (Exception e) {
            e.printStackTrace();
            if (out != null)
                out.close();
            tmpFile.delete();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Uses the current file's name, or the title for a document never saved, and lets the format
     * adjust it when one is set.
     */
    public String getSaveFilename() {
        String name;
        if (file != null)
            name = file.getName();
        else
            name = getTitle();
        return fileFormat != null ? fileFormat.getSaveFilename(name) : name;
    }

    public BufferedImage getSelection() {
        return composition.getSelection();
    }

    public Layer getActiveLayer() {
        return composition.getActiveLayer();
    }

    /**
     * Commands are re-enabled after the switch because which ones are available depends on the
     * active layer.
     */
    public void setActiveLayer(Layer layer) {
        composition.setActiveLayer(layer);
        getController().enableCommands();
    }

    public BufferedImage getActiveImage() {
        return composition.getActiveImage();
    }

    public boolean hasFloatingSelection() {
        return composition.hasFloatingSelection();
    }

    public void dropFloatingSelection() {
        composition.dropFloatingSelection();
    }

    /**
     * Runs the pending task before taking the snapshot, so the snapshot includes it and undoing
     * this edit does not also undo the deferred one. Each call should be matched by endUndo with
     * the returned task.
     */
    public ImageTask startUndo(String description) {
        performPendingTask();
        return new ImageTask(composition, description);
    }

    /**
     * Records the task through doTask, so any task made pending meanwhile is recorded first.
     */
    public void endUndo(ImageTask task) {
        doTask(task);
    }

    public void resize(int w, int h, BufferedImageOp scaleFilter) {
        performPendingTask();
        doTask(new ResizeTask(w, h, scaleFilter));
    }

    /**
     * The task is built and run straight away; no startUndo snapshot is taken here, so
     * MoveSelectionTask keeps its own undo state.
     */
    public void moveSelection(int dx, int dy, boolean copyOut) {
        doTask(new MoveSelectionTask(this, dx, dy, copyOut));
    }

    /**
     * With fromSelection, the selected pixels of the active layer become a new layer, and fromCut
     * also clears them from their source. Otherwise an empty layer is added. Either way the new
     * layer becomes active.
     */
    public void doAddLayer(boolean fromSelection, boolean fromCut) {
        ImageTask task = startUndo("Add Layer");
        composition.dropFloatingSelection();

        Layer newLayer;
        if (fromSelection) {
            BufferedImage layerImage = composition.getSelectedArea(false);
            if (fromCut) {
                // When the selection is not floating, the area it covers is saved into the task
                // before clearing, so undo can put the cut pixels back.
                if (!composition.hasFloatingSelection()) {
                    Rectangle r = composition.getSelectedBounds();
                    if (r != null)
                        task.saveArea(r);
                }
                composition.clearSelection();
            }
            newLayer = composition.pasteIntoSelection(layerImage);
        } else {
            newLayer = composition.addNewImageLayer(null);
        }

        composition.setActiveLayer(newLayer);

        endUndo(task);
    }

    public void doDuplicateLayer(Layer layer) {
        ImageTask task = startUndo("Duplicate Layer");
        // The layer's pixels are cloned before anything else, so the duplicate is independent of
        // the original.
        BufferedImage image = ImageUtils.cloneImage(layer.getImage());
        composition.dropFloatingSelection();
        Layer newLayer = composition.addLayer(image);
        composition.setActiveLayer(newLayer);
        endUndo(task);
    }

    public void doRemoveLayer(Layer layer) {
        ImageTask task = startUndo("Remove Layer");
        composition.dropFloatingSelection();
        composition.removeLayer(layer);
        endUndo(task);
    }

    public void doMergeLayer(Layer layer) {
        ImageTask task = startUndo("Merge Layers");
        composition.dropLayer(layer);
        endUndo(task);
    }

    /**
     * A non-negative index moves the layer to that position and ignores up; a negative index moves
     * it one step up or down.
     */
    public void doReorderLayer(Layer layer, int index, boolean up) {
        ImageTask task = startUndo("Reorder Layer");
        composition.dropFloatingSelection();
        if (index >= 0) {
            composition.moveLayer(layer, index);
        } else if (up) {
            composition.moveLayerUp(layer);
        } else {
            composition.moveLayerDown(layer);
        }
        // The layers list loses its selection when the moved row is removed, so it is given back.
        composition.setActiveLayer(layer);

        // The layer is marked changed and the whole composite redrawn, because reordering changes
        // how every overlapping layer blends.
        composition.layerHasChanged(layer);
        composition.updateAll();
        endUndo(task);
    }

    /**
     * Undoable crop to the current selection bounds. It stores the document size when built, and
     * doTask stores a memento of each layer's contents before cropping.
     */
    class CropTask extends Task {
        private final CompositionDocument document = CompositionDocument.this;

        private Vector mementos = new Vector();

        private int originalWidth, originalHeight;

        private int width, height;

        public CropTask() {
            Composition composition = CompositionDocument.this.getComposition();
            width = originalWidth = composition.getWidth();
            height = originalHeight = composition.getHeight();
        }

        public void doTask() {
            // With no selection, nothing is cropped and no mementos are taken, so width and height
            // keep the original size and undo swaps equal values, which changes nothing.
            Rectangle r = document.composition.getSelectedBounds();
            if (r != null) {
                Composition composition = document.getComposition();
                // A floating selection's bounds are used from the origin rather than from where
                // the selection sits.
                if (composition.hasFloatingSelection())
                    r.setLocation(0, 0);
                width = r.width;
                height = r.height;
                mementos = new Vector();
                for (Iterator i = composition.getLayers().iterator(); i.hasNext();) {
                    Layer layer = (Layer) i.next();
                    Memento memento = layer.getLayerContentsMemento();
                    if (memento != null)
                        mementos.add(memento);
                }
                composition.startUpdate();
                composition.dropFloatingSelection();
                composition.crop(r);
                composition.endUpdate();
            }
        }

        /**
         * Restores the layer contents, then swaps stored and current sizes and reports the swapped
         * size. For a 400 by 300 image cropped to 100 by 50, this first undo reports 400 by 300
         * and leaves 100 by 50 stored.
         */
        public void undo() {
            for (Iterator i = mementos.iterator(); i.hasNext();) {
                Memento memento = (Memento) i.next();
                memento.restore();
            }
            int t = originalWidth;
            originalWidth = width;
            width = t;
            t = originalHeight;
            originalHeight = height;
            height = t;
            document.composition.sizeChanged(width, height);
        }

        /**
         * Redo calls undo again, so the size swap flips back; in the example above it reports 100
         * by 50 again. The same mementos are restored once more.
         */
        public void redo() {
            undo();
        }

        public String getPresentationName() {
            return "Crop";
        }
    }

    public void crop() {
        doTask(new CropTask());
    }

    /**
     * The copy always takes only the active layer's selection, mergeAll being false. Only the
     * clear step is recorded, so undo brings the pixels back but leaves the clipboard as it is.
     */
    public void doCut() {
        doCopy(false);
        doClear();
    }

    /**
     * mergeAll asks the composition for the selection from all layers merged rather than from the
     * active layer alone. The ImageSelection is passed as both content and owner.
     */
    public void doCopy(boolean mergeAll) {
        Composition composition = getComposition();
        BufferedImage copyImage = composition.getSelectedArea(mergeAll);
        ImageSelection s = new ImageSelection(copyImage);
        CompositionApplication.clipboard.setContents(s, s);
    }

    /**
     * Does nothing unless the clipboard holds an image. The pasted image is converted to ARGB and
     * pasted into the selection between startUndo and endUndo. Any exception is printed and
     * swallowed, and the paste is then not recorded.
     */
    public void doPaste() {
        Transferable t = CompositionApplication.clipboard.getContents(this);
        if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            try {
                Image clipping = (Image) t.getTransferData(DataFlavor.imageFlavor);
                ImageTask task = startUndo("Paste");
                // The active layer is simplified first, before the pixels land in it.
                composition.simplifyActiveLayer();
                BufferedImage newImage = ImageUtils.convertImageToARGB(clipping);
                composition.startUpdate();
                composition.pasteIntoSelection(newImage);
                endUndo(task);
            }
            catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void doClear() {
        ImageTask task = startUndo("Clear");
        // Only a fixed selection needs its pixels saved. When no selection bounds exist, nothing
        // is saved before clearSelection.
        if (!composition.hasFloatingSelection()) {
            Rectangle r = composition.getSelectedBounds();
            if (r != null)
                task.saveArea(r);
        }
        composition.clearSelection();
        endUndo(task);
    }

    public void doSimplifyLayer(Layer layer) {
        ImageTask task = startUndo("Simplify");
        composition.simplifyLayer(layer);
        endUndo(task);
    }

    /**
     * Returns true when the active layer is already paintable, or when the user picks "Simplify"
     * in the warning dialog. It returns false when there is no active layer or the dialog is
     * cancelled. This method only reports the choice; it does not simplify the layer itself.
     */
    public boolean makePaintable() {
        boolean makePaintable = false;
        Layer layer = composition.getActiveLayer();
        if (layer != null) {
            if (layer.isPaintable()) {
                makePaintable = true;
            } else {
                // The message is HTML: the look-and-feel's option-pane CSS followed by the
                // localized "makePaintable" text.
                String message = "<html>" + UIManager.get("OptionPane.css")
                        + getApplication().localize("makePaintable");
                JOptionPane pane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null);
                String[] options = { "Simplify", "Cancel" };
                pane.setOptions(options);
                pane.setInitialValue(options[0]);
                JDialog dialog = pane.createDialog(null, "Simplify");
                dialog.setVisible(true);
                dialog.dispose();
                // The value stays null if the dialog is closed without a button, and that counts
                // as Cancel.
                Object value = pane.getValue();
                makePaintable = options[0].equals(value);
            }
        }
        return makePaintable;
    }

    /**
     * Finds a customizer for the filter and shows it in a dialog that applies the filter only on
     * OK. Without a customizer, the filter is stored as the last filter and applied at once.
     */
    public void filterImage(Object filter) {
        CompositionApplication application = (CompositionApplication) getApplication();

        application.busyCursor(true);
        Component customizer = null;

        // Chooses between a separate preview image and a live preview on the canvas. It is false
        // here, so the canvas branch below is taken.
        boolean usePreview = false;

        FilterTool tool = null;

        try {
            // The unqualified class name picks a property description stored next to the filter
            // class; "com.jhlabs.image.BlurFilter" looks for "BlurFilter.xml".
            String className = filter.getClass().getName();
            int index = className.lastIndexOf('.');
            if (index != -1)
                className = className.substring(index + 1);

            InputStream is = filter.getClass().getResourceAsStream(className + ".xml");
            if (is != null) {
                PreviewFilterCustomizer c = new PreviewFilterCustomizer(new PropertySheet(), usePreview);
                PropertySheet propertySheet = c.getPropertySheet();
                propertySheet.loadXML(is);
                // Each editor with a centre property is given to one shared FilterTool, so that
                // point can be edited on the canvas. The tool is created only when at least one
                // such editor exists.
                for (Iterator i = propertySheet.getPropertyEditors(); i.hasNext();) {
                    PropertyEditor p = (PropertyEditor) i.next();
                    if (p instanceof AbstractPropertyEditor) {
                        AbstractPropertyEditor boundsEditor = (AbstractPropertyEditor) p;
                        if (boundsEditor.getCentreProperty() != null) {
                            if (tool == null)
                                tool = new FilterTool();
                            tool.addProperty(filter, boundsEditor);
                        }
                    }
                }

                // The current tool is saved in oldTool, so closeDialog can restore it after the
                // dialog closes.
                if (tool != null) {
                    oldTool = application.getTool();
                    application.setTool(tool);
                } else
                    oldTool = null;

                customizer = c;
            }

            // With no XML description, a bean class named after the filter plus "Customizer" is
            // tried. If it is missing, ClassNotFoundException takes the direct path below.
            if (customizer == null) {
                customizer = (Component) Beans.instantiate(filter.getClass().getClassLoader(),
                        filter.getClass().getName() + "Customizer");
            }

            if (customizer != null) {
                if (customizer instanceof FilterCustomizer) {
                    ((FilterCustomizer) customizer).setFilterContext(application);
                }
                if (customizer instanceof PreviewFilterCustomizer) {
                    PreviewFilterCustomizer pcustomizer = (PreviewFilterCustomizer) customizer;
                    Layer layer = getActiveLayer();
                    composition.getSelection();

                    BufferedImage image = layer.getImage();
                    // The preview area is the selection bounds, from the origin when the selection
                    // floats, or the whole active layer when nothing is selected.
                    Rectangle area = composition.getSelectedBounds();
                    if (area != null) {
                        if (composition.hasFloatingSelection())
                            area.setLocation(0, 0);
                    } else
                        area = new Rectangle(0, 0, image.getWidth(), image.getHeight());

                    if (usePreview) {
                        if (!pcustomizer.previewWholeImage()) {
                            Dimension sz = pcustomizer.getPreviewSize();
                            area.width = Math.min(area.width, sz.width);
                            area.height = Math.min(area.height, sz.height);
                        }
                        BufferedImage subimage;
                        if (composition.hasFloatingSelection()) {
                            Layer floatingLayer = composition.getFloatingLayer();
                            subimage = floatingLayer.getImage();
                        } else
                            subimage = ImageUtils.getSubimage(image, area.x, area.y, area.width, area.height);
                        pcustomizer.setPreviewImage(subimage);
                    } else {
                        FilterTool t = tool;
                        // Each property change updates the tool's handles and redraws the
                        // composition, so the canvas preview follows the customizer's settings.
                        pcustomizer.addPropertyChangeListener(new PropertyChangeListener() {
                            public void propertyChange(PropertyChangeEvent ev) {
                                if (t != null)
                                    t.update();
                                composition.startUpdate();
                                composition.updateAll();
                                composition.endUpdate();
                            }
                        });

                        // Installing the preview filter makes the composition render the active
                        // layer through it. It also makes isFiltering true until it is removed
                        // with nulls.
                        composition.setPreviewFilter(layer, (BufferedImageOp) filter, 0.0f, 0.0f);
                        if (pcustomizer.previewWholeImage()) {
                            image = composition.getActiveImage();
                            pcustomizer.setPreviewImage(image);
                        }
                    }

                }

                ((Customizer) customizer).setObject(filter);

                FilterCustomizerDialog dialog = new FilterCustomizerDialog(filter.toString(), (Customizer) customizer,
                        filter);

                dialog.showDialog();

                // The customizer path ends here with the cursor restored; the dialog's OK button
                // does the actual filtering later.
                getApplication().busyCursor(false);
                return;
            }
        }
        catch (ClassNotFoundException e) {}
        // ok, fall through and do straightforward call below
        catch (Exception ex) {
            System.out.println("Exception in Customizer: " + ex);
            ex.printStackTrace();
        }

        // Reached when no customizer was found or creating it failed: the filter is recorded for
        // repeat and applied without settings.
        application.setLastFilter(filter);
        filterImageNoCustomizer(filter);
        setFiltering(false);
    }

    /**
     * Applies the filter as an undoable FilterTask with the busy cursor showing, then clears the
     * dialog flag.
     */
    public void filterImageNoCustomizer(Object filter) {
        getApplication().busyCursor(true);
        doTask(new FilterTask(filter));
        setFiltering(false);
        getApplication().busyCursor(false);
    }

    public Object getLastFilter() {
        return ((CompositionApplication) getApplication()).getLastFilter();
    }

    /**
     * Repeat applies the last filter with its current settings and no dialog, while showLastFilter
     * reopens its customizer.
     */
    public void repeatLastFilter() {
        filterImageNoCustomizer(getLastFilter());
    }

    public void showLastFilter() {
        filterImage(getLastFilter());
    }

    /**
     * Undoable filter run on the selection, on a floating layer, or on the whole active layer when
     * nothing is selected. Pixels it overwrites are saved through saveArea before the write.
     */
    class FilterTask extends ImageTask {
        private Object filter;

        private Rectangle bounds;

        private Rectangle repaintBounds;

        public FilterTask(Object filter) {
            super(CompositionDocument.this.getComposition());
            this.filter = filter;
        }

        public void doTask() {
            boolean wholeImage = false;
            // Runs the ImageTask setup before any pixels change. The active layer is then
            // simplified so its pixels can be filtered directly.
            super.doTask();

            composition.simplifyActiveLayer();

            // A FlipFilter keeps or makes a floating selection, so the flipped pixels move as a
            // floating layer. Every other filter has the floating selection merged first.
            boolean floatBeforeFiltering = filter instanceof FlipFilter;
            composition.startUpdate();
            if (!floatBeforeFiltering)
                composition.dropFloatingSelection();

            Layer layer = composition.getActiveLayer(), subLayer;
            Layer floatingLayer = composition.getFloatingLayer();
            BufferedImage mask = composition.getSelection();
            BufferedImage image;

            // A floating layer is filtered as a whole, with bounds at the origin of its own image.
            if (floatingLayer != null) {
                subLayer = floatingLayer;
                bounds = floatingLayer.getBounds();
                bounds.x = bounds.y = 0;
                image = subLayer.getImage();
            } else {
                subLayer = layer;
                image = subLayer.getImage();
                bounds = composition.getSelectedBounds();
                if (bounds == null) {
                    bounds = layer.getBounds();
                    wholeImage = true;
                }

                // A flip floats the selection first, saving the area so undo restores the pixels.
                // A whole-layer flip does this only when ImageUtils.getSelectedBounds finds bounds
                // in the layer image.
                if (floatBeforeFiltering && (!wholeImage || ImageUtils.getSelectedBounds(image) != null)) {
                    saveArea(bounds, image);
                    composition.floatSelection();
                    floatingLayer = composition.getFloatingLayer();
                    subLayer = floatingLayer;
                    bounds = floatingLayer.getBounds();
                    bounds.x = bounds.y = 0;
                    image = subLayer.getImage();
                }
            }

            // The whole image is filtered directly; otherwise the filter sees only the bounds'
            // sub-image.
            BufferedImage fromImage, toImage;
            if (wholeImage)
                fromImage = image;
            else
                fromImage = ImageUtils.getSubimage(image, bounds.x, bounds.y, bounds.width, bounds.height);

            // Three filter kinds are accepted: a BufferedImageOp makes its own result; a RasterOp
            // writes into a new image of the same size and type; anything else is cast to
            // ImageFilter and run through a FilteredImageSource.
            if (filter instanceof BufferedImageOp) {
                toImage = ((BufferedImageOp) filter).filter(fromImage, null);
            } else if (filter instanceof RasterOp) {
                toImage = new BufferedImage(fromImage.getWidth(), fromImage.getHeight(), fromImage.getType());
                ((RasterOp) filter).filter(fromImage.getRaster(), toImage.getRaster());
            } else {
                ImageProducer producer = new FilteredImageSource(fromImage.getSource(), (ImageFilter) filter);
                toImage = ImageUtils.createImage(producer);
            }

            Rectangle newBounds = new Rectangle(toImage.getWidth(), toImage.getHeight());

            // The floating layer is replaced by the result. Its translation is shifted by half the
            // size change so the centre stays put: a 100 by 60 layer filtered to 60 by 100 moves
            // by 20 in x and -20 in y. The calls to update before and after repaint the old and
            // new areas.
            if (floatingLayer != null) {
                composition.update(composition.getFloatingLayer());
                composition.addFloatingLayer(toImage, floatingLayer.getX(), floatingLayer.getY());
                AffineTransform t = floatingLayer.getTransform();
                composition.getFloatingLayer().setTransform(
                        AffineTransform.getTranslateInstance(t.getTranslateX() + (bounds.width - newBounds.width) / 2,
                                t.getTranslateY() + (bounds.height - newBounds.height) / 2));
                composition.update(composition.getFloatingLayer());
            } else {
                // The target area is saved before it is overwritten, so undo can restore it.
                saveArea(bounds, image);

                if (wholeImage) {
                    Graphics2D g = image.createGraphics();
                    // The SRC rule replaces pixels, alpha included, instead of blending the result
                    // over the old image.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
                    g.drawImage(toImage, null, 0, 0);
                    g.dispose();
                } else {
                    // The sub-images share their data with image and mask, so composing through
                    // the mask writes only selected pixels straight into the layer.
                    WritableRaster dst = image.getSubimage(bounds.x, bounds.y, bounds.width, bounds.height).getRaster();
                    WritableRaster m = mask.getSubimage(bounds.x, bounds.y, bounds.width, bounds.height).getRaster();
                    ImageUtils.composeThroughMask(toImage.getRaster(), dst, m);
                }

                // The repaint covers both the filtered bounds and the layer's bounds.
                repaintBounds = bounds.union(subLayer.getBounds());
                composition.update(repaintBounds);
            }
            composition.endUpdate();
        }

        public String getPresentationName() {
            return "Filter";
        }
    }

    /**
     * Undoable resize of every layer, keeping mementos and swapping sizes the same way CropTask
     * does. Resizing 200 by 100 to 400 by 200, undo reports 200 by 100 and redo flips back to 400
     * by 200.
     */
    class ResizeTask extends Task {
        private final CompositionDocument document = CompositionDocument.this;

        private Vector mementos;

        private BufferedImageOp scaleFilter;

        private int originalWidth, originalHeight;

        private int width, height;

        public ResizeTask(int newWidth, int newHeight, BufferedImageOp scaleFilter) {
            Composition composition = CompositionDocument.this.getComposition();
            this.width = newWidth;
            this.height = newHeight;
            this.scaleFilter = scaleFilter;
            originalWidth = composition.getWidth();
            originalHeight = composition.getHeight();
        }

        public void doTask() {
            Composition composition = document.getComposition();
            mementos = new Vector();
            for (Iterator i = composition.getLayers().iterator(); i.hasNext();) {
                Layer layer = (Layer) i.next();
                Memento memento = layer.getLayerContentsMemento();
                if (memento != null)
                    mementos.add(memento);
            }
            composition.resize(width, height, scaleFilter);
        }

        public void undo() {
            for (Iterator i = mementos.iterator(); i.hasNext();) {
                Memento memento = (Memento) i.next();
                memento.restore();
            }
            int t = originalWidth;
            originalWidth = width;
            width = t;
            t = originalHeight;
            originalHeight = height;
            height = t;
            document.composition.sizeChanged(width, height);
        }

        public void redo() {
            undo();
        }

        public String getPresentationName() {
            return "Resize";
        }
    }

    /**
     * Hosts a filter customizer with OK, Cancel and a Presets menu, in an internal frame under MDI
     * or in a dialog otherwise. Exactly one of iFrame and dialog is set until the window closes.
     */
    public class FilterCustomizerDialog implements ActionListener {
        private final CompositionDocument document = CompositionDocument.this;

        /**
         * Becomes true only when OK is pressed.
         */
        private boolean ok = false;

        private JInternalFrame iFrame;

        private JDialog dialog;

        private Customizer customizer;

        /**
         * The filter being edited. Loading a preset replaces it, so OK applies the loaded
         * settings.
         */
        private Object filter;

        private JButton okButton;

        private JButton cancelButton;

        private JMenuItem loadItem;

        private JMenuItem saveItem;

        public FilterCustomizerDialog(String title, Customizer customizer, Object filter) {
            Application app = Application.getInstance();
            Container contentPane;
            JRootPane rootPane;
            // The choice between internal frame and dialog made here decides which field
            // showDialog and closeDialog use.
            if (app.isMDI) {
                iFrame = new JInternalFrame(title, true);
                contentPane = iFrame.getContentPane();
                rootPane = iFrame.getRootPane();
            } else {
                dialog = new JDialog(app.getFrame(), title);
                contentPane = dialog.getContentPane();
                rootPane = dialog.getRootPane();
            }

            rootPane.setFont(Application.getSmallSystemFont());

            this.customizer = customizer;
            this.filter = filter;

            contentPane.setLayout(new BorderLayout());
            contentPane.add((Component) customizer, BorderLayout.CENTER);
            JPanel p = new JPanel();
            contentPane.add(p, BorderLayout.SOUTH);

            okButton = new JButton("OK");
            cancelButton = new JButton("Cancel");
            JPanel p2 = new JPanel();
            p2.setLayout(new GridLayout(1, 0, 10, 10));
            p2.add(cancelButton);
            p2.add(okButton);
            p.add(p2);
            // OK is the default button, so Enter applies the filter.
            rootPane.setDefaultButton(okButton);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            boolean presetsAvailable = true;

            if (presetsAvailable) {
                JMenuBar menuBar = new JMenuBar();
                JMenu presetsMenu = new JMenu("Presets");
                menuBar.add(presetsMenu);
                loadItem = new JMenuItem("Load...");
                presetsMenu.add(loadItem);
                saveItem = new JMenuItem("Save...");
                presetsMenu.add(saveItem);
                loadItem.addActionListener(this);
                saveItem.addActionListener(this);
                contentPane.add(menuBar, BorderLayout.NORTH);
            }

            if (app.isMDI) {
                iFrame.pack();
                iFrame.setLocation(100, 16);
            } else {
                dialog.pack();
            }
        }

        /**
         * Shows the window, then sets the document's filtering flag and refreshes commands so undo
         * is disabled while the window is open. The return value is the ok flag as it stands when
         * control gets back here.
         */
        public boolean showDialog() {
            Application app = document.getApplication();
            if (dialog != null) {
                app.setModal(true);
                Dimension prefSize = dialog.getPreferredSize();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize().getSize();
                // The dialog is centred across and put a third of the way down, its height capped
                // 30 pixels short of the screen. On a 1080-pixel screen a 600-pixel-high dialog
                // sits at y 160 and keeps its height.
                int height = Math.min(prefSize.height, screenSize.height - 30);
                dialog.setLocation((screenSize.width - prefSize.width) / 2, (screenSize.height - prefSize.height) / 3);
                dialog.setSize(prefSize.width, height);
                dialog.setVisible(true);
            } else {
                // The internal frame goes on the desktop's modal layer at its preferred width, at
                // least 200 high and at most 30 pixels short of the desktop height.
                app.addInternalFrame(iFrame, JDesktopPane.MODAL_LAYER);
                Dimension prefSize = iFrame.getPreferredSize();
                iFrame.setMinimumSize(new Dimension(prefSize.width, 200));
                Dimension maxSize = app.getDesktopPane().getSize();
                int height = Math.min(prefSize.height, maxSize.height - 30);
                iFrame.setMaximumSize(new Dimension(prefSize.width, height));
                iFrame.setSize(prefSize.width, height);
                app.setModal(true);
                iFrame.setVisible(true);
                iFrame.moveToFront();
            }
            document.filtering = true;
            document.getController().enableCommands();
            return ok;
        }

        /**
         * Undoes what showDialog and filterImage set: it clears the filtering flag, restores the
         * previous tool, ends the modal state, closes whichever window exists and refreshes
         * commands.
         */
        private void closeDialog() {
            CompositionApplication application = (CompositionApplication) document.getApplication();

            document.filtering = false;
            if (document.oldTool != null)
                application.setTool(document.oldTool);

            if (dialog != null) {
                application.setModal(false);
                dialog.dispose();
                dialog = null;
            } else {
                try {
                    application.setModal(false);
                    iFrame.setClosed(true);
                }
                catch (PropertyVetoException e) {}
                iFrame = null;
            }
            document.getController().enableCommands();
        }

        public void actionPerformed(ActionEvent e) {
            CompositionApplication application = (CompositionApplication) document.getApplication();
            Object source = e.getSource();
            // Cancel removes the preview filter and redraws, so the layer shows its unfiltered
            // pixels again; nothing enters undo history.
            if (source == cancelButton) {
                document.composition.setPreviewFilter(null, null, 0, 0);
                document.composition.startUpdate();
                document.composition.updateAll();
                document.composition.endUpdate();
                closeDialog();
            } else if (source == okButton) {
                // The preview is removed and the dialog closed before filtering, so isFiltering is
                // false and the FilterTask can be undone.
                document.composition.setPreviewFilter(null, null, 0, 0);
                ok = true;
                closeDialog();
                application.setLastFilter(filter);
                document.filterImageNoCustomizer(filter);
            } else if (source == loadItem) {
                FileDialog d = new FileDialog(application.getFrame(), "Load Preset", FileDialog.LOAD);
                d.setVisible(true);
                String dirName = d.getDirectory();
                String fileName = d.getFile();
                if (dirName != null && fileName != null) {
                    try {
                        // The file is checked before XMLDecoder reads it; a file that fails the
                        // check raises an exception and is reported as a failed load.
                        checkPreset(new File(dirName, fileName));
                        InputStream is = new BufferedInputStream(new FileInputStream(new File(dirName, fileName)));
                        XMLDecoder decoder = new XMLDecoder(is);
                        Object object;
                        try {
                            object = decoder.readObject();
                        }
                        finally {
                            decoder.close();
                        }
                        // Only an object of exactly the same class as the filter is accepted; a
                        // subclass or another filter counts as the wrong file.
                        if (object != null && object.getClass() == filter.getClass()) {
                            filter = object;
                            customizer.setObject(filter);
                            document.composition.setPreviewFilter(document.composition.getActiveLayer(),
                                    (BufferedImageOp) filter, 0.0f, 0.0f);
                            document.composition.startUpdate();
                            document.composition.updateAll();
                            document.composition.endUpdate();
                        } else {
                            JOptionPane
                                    .showMessageDialog(application.getDialogParent(),
                                            "The file you chose is not a preset of this filter.", "Error",
                                            JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    catch (Exception ex) {
                        CompositionApplication.reportException("Can't load preset", "Error", ex);
                    }
                }
            } else if (source == saveItem) {
                // The default preset name comes from the filter's display text, with a trailing
                // "..." and everything up to the last '/' removed; "Blur/Gaussian Blur..." gives
                // "Gaussian Blur.xml".
                String className = filter.toString();
                if (className.endsWith("..."))
                    className = className.substring(0, className.length() - 3);
                int index = className.lastIndexOf('/');
                if (index != -1)
                    className = className.substring(index + 1);

                String savefile = className + ".xml";
                FileDialog d = new FileDialog(application.getFrame(), "Save Preset", FileDialog.SAVE);
                d.setFile(savefile);
                d.setVisible(true);
                String dirName = d.getDirectory();
                String fileName = d.getFile();
                if (dirName != null && fileName != null) {
                    try {
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(dirName, fileName)));
                        XMLEncoder encoder = new XMLEncoder(os);
                        encoder.writeObject(filter);
                        encoder.close();
                    }
                    catch (Exception ex) {
                        CompositionApplication.reportException("Can't save preset", "Error", ex);
                    }
                }
            }
        }

        /**
         * Throws unless the file holds only what XMLEncoder writes for a filter: objects of this
         * filter's class, the filter and math packages, strings and numbers, and their properties.
         * XMLDecoder would otherwise make any class and call any method that the file names.
         */
        private void checkPreset(File file) throws Exception {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // This parser feature makes any document with a DOCTYPE fail, so no DTD or entity
            // declaration is processed.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.newSAXParser().parse(file, new DefaultHandler() {
                public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
                    String type = attributes.getValue("class");
                    String own = filter.getClass().getName();
                    // Names are padded with spaces so indexOf matches whole words only: "int"
                    // matches " int " but a name such as "in" does not.
                    String allowed = " java object void array null boolean byte char short int long float double string java.lang.String ";
                    // Rejects an element not in the list, any method attribute, and any "class"
                    // property. A class attribute must be listed, be the filter's class or one of
                    // its nested classes, or lie in the filter or math packages. The root java
                    // element is exempt, since XMLEncoder names the decoder class there.
                    if (allowed.indexOf(" " + name + " ") < 0 || attributes.getValue("method") != null
                            || "class".equals(attributes.getValue("property"))
                            || type != null && !name.equals("java") && allowed.indexOf(" " + type + " ") < 0
                            && !type.equals(own) && !type.startsWith(own + "$")
                            && !type.startsWith("com.jhlabs.image.") && !type.startsWith("com.jhlabs.math."))
                        throw new SAXException("Not a filter preset: " + file.getName());
                }
            });
        }
    }
}
