/*
 * Implements an AWT ImageProducer over a QuickTime Presentable. The source draws into an offscreen
 * QDGraphics, whose pixel map is copied into an int array that is handed to consumers. The
 * constructor draws and copies once. For a single-frame source it then disposes the QDGraphics and
 * drops the source, leaving the array as the final image. For a changing source, redraw() repaints
 * the source and updateConsumers() copies the pixels again and sends them to every registered
 * consumer. The consumer list and pixel array are guarded by this object's lock, and
 * startProduction takes QTNative.globalsLock before it.
 */
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.QTException;
import quicktime.app.time.Timeable;
import quicktime.jdirect.QTNative;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;

public class QTImageProducer implements ImageProducer {
    private static final boolean debug = false;
    private static final boolean profile = false;
    private static long msecs = 0;
    
    private Vector consumers;
    private Hashtable props;
    private ColorModel cm;
    private boolean  doesRedraw, singleFrame;
    private Presentable qtSource;
    private QDGraphics gw;
    private int[] pixels;
    private int rowInts;
    private PixMap pm;
    private Dimension size;
    

    // show that Movies, and some of their subclasses, 
    // need to have the redraw method to be polled to display
    // or update the movie.
    private static boolean requiresRedrawing(Presentable p) {
        // A source counts as changing if it is Timeable or reports more than one frame.
        return ((p instanceof Timeable) || (!p.isSingleFrame()));
    }


    public QTImageProducer(MoviePlayer mp, Dimension size) 
      throws QTException {
        this((Presentable) mp, size);
    }

    public QTImageProducer(GraphicsImporterDrawer gid, Dimension size)
        throws QTException {
        this((Presentable) gid, size);
    }
    

    QTImageProducer(Presentable source, Dimension size) throws QTException {
        // 32-bit pixels with no alpha mask: 0x00FF8000 reads as red 255, green 128, blue 0, and
        // the top byte is ignored.
        this.cm = new DirectColorModel(32, 0xFF0000, 0x00FF00, 0x0000FF, 0);
        this.consumers = new Vector();
        this.props = new Hashtable();
        this.qtSource = source;
        this.setRedrawing(requiresRedrawing(source));
        // Fixed here; a later setRedrawing call changes isRedrawing but never isSingleFrame.
        this.singleFrame = !this.isRedrawing();
        this.size = size;
        this.gw = new QDGraphics(new QDRect(size)); 
        // Bounds and GWorld are set on the source before redraw so its drawing lands in gw.
        source.setDisplayBounds(new QDRect(size));
        source.setGWorld(this.gw);
        this.pm = gw.getPixMap();

        // one int per 4 bytes of a pixel row
        this.rowInts = pm.getRowBytes() / 4;
        // rowInts can exceed the width when rows are padded. Example: width 100 with 416 row bytes
        // gives 104 ints per row and 104 × height ints in all. Consumers get rowInts as the scan
        // size, so the padding is skipped.
        this.pixels = new int[rowInts * size.height];
    
        source.redraw(null); // paint image(s) to gw
        this.copyPixels();
        
        if (this.isSingleFrame()) {
            // After this the stored array is the only image, getGWorld returns null, and
            // copyPixels must not run because pm is null.
            gw.disposeQTObject();
            gw = null;
            pm = null;
            this.qtSource = null;
        } 
    }
    
    public QDGraphics getGWorld() {
        return gw;
    }
    
    public boolean isSingleFrame() {
        return singleFrame;
    }

    /**
     * A consumer already registered is ignored. Each isConsumer check stops the setup if a
     * callback removed the consumer, which it can do on the same thread because the lock is
     * reentrant. An exception sends IMAGEERROR if the consumer is still registered.
     */
    public synchronized void addConsumer(ImageConsumer ic) {
        if (this.isConsumer(ic)) {
            return;
        }
        try {
            consumers.addElement(ic);
            ic.setDimensions(size.width, size.height);
            if (this.isConsumer(ic)) {
                ic.setProperties(props);
                if (this.isConsumer(ic)) {
                    ic.setColorModel(cm);
                    if (this.isConsumer(ic)) {
                        ic.setHints((this.isSingleFrame() ? 
                                         ImageConsumer.TOPDOWNLEFTRIGHT 
                                         | ImageConsumer.COMPLETESCANLINES
                                         | ImageConsumer.SINGLEPASS
                                         | ImageConsumer.SINGLEFRAME
                                         : 
                                         ImageConsumer.TOPDOWNLEFTRIGHT 
                                         | ImageConsumer.COMPLETESCANLINES
                                         | ImageConsumer.SINGLEPASS
                                         ));
                    }
                }
			
            }
        } catch (Exception x) {
            if (this.isConsumer(ic)) ic.imageComplete(ImageConsumer.IMAGEERROR);
        }  
    }


    public synchronized boolean isConsumer(ImageConsumer ic) {
        return (consumers.contains(ic));
    }

    public synchronized void removeConsumer(ImageConsumer ic) {
        consumers.removeElement(ic);
    }

   /**
    * Sends the whole array from offset 0. A single-frame consumer gets STATICIMAGEDONE and is
    * removed, so it gets no further updates. Other consumers get SINGLEFRAMEDONE and stay
    * registered for updateConsumers.
    */
   public void startProduction(ImageConsumer ic) {
        synchronized (QTNative.globalsLock) {
        synchronized (this) {
            try {
                this.addConsumer(ic);
                if (this.isConsumer(ic)) {
                    ic.setPixels(0, 0, size.width, size.height, 
                                 cm, pixels, 0, rowInts);
                    if (this.isConsumer(ic)) {
                        if (isSingleFrame()) {
                            ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
                            this.removeConsumer(ic);
                        } else {
                            ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
                        } 
                    }            
                }
            } catch (Exception x) {
                if (this.isConsumer(ic))
                    ic.imageComplete(ImageConsumer.IMAGEERROR);
            }
        }}
    }

    /**
     * No resend is done; the pixels are always sent whole, top-down, left to right.
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic) {}

    private synchronized void copyPixels() throws QTException {
        // Copies pixels.length ints from the start of the pixel map, padding included.
        pm.getPixelData().copyToArray(0, pixels, 0, pixels.length);
        
    }


    public synchronized void redraw(Region updt) throws QTException {
        // For a single-frame producer with no consumers nothing happens. A changing source is
        // redrawn in full even with no consumers, but only the updt area is sent.
        if (!consumers.isEmpty() || (!this.isSingleFrame())) {
            if (!this.isSingleFrame())
                qtSource.redraw(null);
            this.updateConsumers(updt); 
        }
    }

    public synchronized void updateConsumers(Region updt) 
                throws QTException {
        int i0 = 0, j0 = 0, w = 0, h = 0;
        // A single-frame producer resends the pixels stored by the constructor, since its pixel
        // map is gone.
        if  (!isSingleFrame()) {
            this.copyPixels();
        }
        // Example: a box at x 10, y 5, 20 by 8, with rowInts 104, sends from offset 5 × 104 + 10 =
        // 530. A null region sends the whole image from 0, 0.
        if (updt != null) {
            QDRect qr = updt.getRgnBBox();
            i0 = qr.getX();
        	j0 = qr.getY();
            w = qr.getWidth();
            h = qr.getHeight();
        } else {
            w = size.width;
            h = size.height;
        }
        Enumeration enumConsumers = consumers.elements();
        while (enumConsumers.hasMoreElements()) {
            ImageConsumer ic = (ImageConsumer) enumConsumers.nextElement();
            ic.setPixels(i0, j0, w, h, 
                         cm, pixels, j0 * rowInts + i0, rowInts);
            if (this.isConsumer(ic))
            	 ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
        }
    }
    
    
    public synchronized void setRedrawing(boolean doesRedraw) {
        this.doesRedraw = doesRedraw;
    }

    public boolean isRedrawing() {
        return doesRedraw;
    }
    
    public Dimension getSize() {
        // Returns a copy, so callers cannot change the producer's size.
        return new Dimension(size);
    }

}
