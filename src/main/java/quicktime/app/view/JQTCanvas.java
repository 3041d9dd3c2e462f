/*
 * Swing component that displays a QuickTime client, either a MoviePlayer or a
 * GraphicsImporterDrawer. It wraps the client in a QTImageProducer and paints the resulting Image
 * stretched to the component's size. Every client change goes through doSetClient, which detaches
 * the previous client, takes sizes from the new client's display bounds, lays out the parent,
 * builds the producer and image, and registers for drawing-complete callbacks. After that, each
 * drawingComplete either just repaints (Mac OS X acceleration) or pushes fresh pixels through the
 * producer. The first paint after a client is set calls client.addedTo. The static flags
 * flashScaling and useMacOSXAcceleration are shared by every instance.
 */
package quicktime.app.view;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentListener;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.MacDirectColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.util.RawEncodedImage;

class JQTCanvas extends JComponent implements DrawingListener, QTJComponent 
{
    /**
     * Buffer filled by imageFromEncodedImage. Its length sets how many ints are copied from the
     * encoded image.
     */
    int[] pixels;
    /**
     * 32 bits per pixel with red, green and blue in the low three bytes and an alpha mask of 0, so
     * pixels are treated as opaque.
     */
    DirectColorModel colorModel =
      new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0);

    /**
     * Static, so setFlashScaling on any canvas changes it for all of them. When it is true,
     * setBounds rebuilds the producer and image at each new size.
     */
    public static boolean flashScaling = false;
    
    Image image;

    public  QTImageProducer ip;
    transient Presentable client;

    /**
     * When true on Mac OS X, createImage builds the image from the producer's GWorld and
     * drawingComplete only repaints.
     */
    public static boolean useMacOSXAcceleration  = false;
    /**
     * GWorld taken from the producer on the accelerated path. It is cleared on Mac OS X when the
     * client is removed.
     */
    QDGraphics gw = null;
    
    private ComponentListener clientListener;
    private int initialWidth = 0;
    private int initialHeight = 0;
    private int minWidth = 0;
    private int minHeight = 0;
    private int maxHeight;
    private int maxWidth;
    private int currentX;
    private int currentY;
    private int currentWidth;
    private int currentHeight;
    private transient int prefWidth;
    private transient int prefHeight;
    /**
     * Set once paint has called client.addedTo. removeClient resets it so the next client also
     * gets addedTo on its first paint.
     */
    private transient boolean inited = false;
    private int resizeFlag;
    private boolean debug = false;
    private boolean paintlock = false;
    
    QDRect gwBounds;
    
    /**
     * The constructor sets a 1x1 minimum before doSetClient, which reads it through
     * getMinimumSize. A null client leaves the canvas empty: client is still null, so doSetClient
     * returns at once.
     */
    JQTCanvas(Presentable newClient) throws QTException 
    {
        initialWidth = 1;
        initialHeight = 1;
        minWidth = 1;
        minHeight = 1;
        minWidth = 1;
        minHeight = 1;
        maxWidth = Integer.MAX_VALUE;
        maxHeight = Integer.MAX_VALUE;
        doSetClient(newClient, 
        		newClient != null ? newClient.getDisplayBounds() : null, 
        		getMinimumSize(), 
        		getMaximumSize(),
        		true);
    }
    public MoviePlayer getMoviePlayer() 
    {
        // Returns null when there is no client or the client is a different Presentable.
        return (client instanceof MoviePlayer) ? (MoviePlayer) client : null;
    }
    
    public GraphicsImporterDrawer getGraphicsImporterDrawer() 
    {
        return (client instanceof GraphicsImporterDrawer) ? (GraphicsImporterDrawer) client : null;
    }
    
    public void setGraphicsImporterDrawer(GraphicsImporterDrawer gid) throws QTException 
    {
        // Passing null only detaches the current client. Its bounds are never read because the
        // setup branch is skipped.
        doSetClient(gid, 
        		gid != null ? gid.getDisplayBounds() : null, 
        		getMinimumSize(), 
        		getMaximumSize(),
        		false);
    }
    
    public void setMoviePlayer(MoviePlayer mp) throws QTException 
    {
        doSetClient(mp, 
        		mp != null ? mp.getDisplayBounds() : null, 
        		getMinimumSize(), 
        		getMaximumSize(),
        		false);
    }
    
    public void paint(Graphics g) 
    {
        // The client is told it was added on the first paint, not when it is set, so it is
        // attached once the component is actually being drawn.
        if (!inited && client != null) 
        {
            client.addedTo(this);
            inited = true;
            super.paint(g);
        }
        
        if (image != null) 
        {
            Dimension size = getSize();
            // The image is stretched to the current component size, so a component larger or
            // smaller than the client's bounds scales the picture.
            g.drawImage(image, 0, 0, size.width, size.height, this);
        }
    }

    
    public void setFlashScaling(boolean flashScaling) 
    {
            JQTCanvas.flashScaling = flashScaling;
    }
    
    public boolean isFlashScaling() 
    {
            return flashScaling;
    }
    /**
     * The scan length is rowBytes/4 because each pixel is a 4-byte int. For example, rowBytes 1280
     * gives 320 ints per row, which can exceed the width when rows are padded.
     */
    Image imageFromEncodedImage(RawEncodedImage raw, QDRect bounds) 
    {
    
        raw.copyToArray(0, pixels, 0, pixels.length);
        MemoryImageSource mis =
          new MemoryImageSource(bounds.getWidth(), bounds.getHeight(),
                                colorModel, pixels, 0, raw.getRowBytes()/4);
        return getToolkit().createImage(mis);
    }
    
    /**
     * Must only be called with a non-null client. The drawing listener is removed first, so no
     * drawingComplete arrives while the client is redirected to the scratch GWorld.
     */
    private final void removeClient() 
    {
        if (client instanceof DrawingNotifier) 
        {
            DrawingNotifier dn = (DrawingNotifier) client;
            dn.removeDrawingListener(this);
        }
        
        try 
        {
            // A failure to switch GWorld is ignored. The finally block still runs removedFrom and
            // clears the client.
            client.setGWorld(QDGraphics.scratch);
        } 
        catch(QTException ex) 
        {
        } 
        finally 
        {
            client.removedFrom(this);
            client = null;
            inited = false;
        }
        
        if (QTSession.isCurrentOS(QTSession.kMacOSX))  gw = null;
        if (image != null) 
        {
            image = null;
        }
        
        repaint();
    }
    
    public Dimension getBestSize() 
    {
        return new Dimension(initialWidth, initialHeight);
    }
    
    public Dimension getMinimumSize() 
    {
        return new Dimension(minWidth, minHeight);
    }
    
    public Dimension getMaximumSize() 
    {
        // Reports 32767 in both directions, independent of maxWidth and maxHeight.
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }
    
    public Dimension getPreferredSize() 
    {
        // Returns prefWidth and prefHeight from setInitialWidthAndHeight, not the value stored by
        // JComponent.setPreferredSize.
        return new Dimension(prefWidth, prefHeight);
    }
    
    /**
     * Clamps as follows. Negative minimums become 0, each maximum is raised to at least its
     * minimum, and the initial size is clamped into that range. Example: bounds 640x480 with min
     * 1x1 and max 32767x32767 keeps 640x480. A 0x0 bounds becomes 1x1. A max width of 3 with min 0
     * turns 640 into 3.
     */
    void setInitialWidthAndHeight(QDRect bounds, Dimension minDimension,
            Dimension maxDimension) 
    {
        initialWidth = bounds.getWidth();
        initialHeight = bounds.getHeight();
        
        if (minDimension.width < 0) 
        {
            minWidth = 0;
        } 
        else 
        {
            minWidth = minDimension.width;
        }
        
        if (minDimension.height < 0) 
        {
            minHeight = 0;
        } 
        else 
        {
            minHeight = minDimension.height;
        }
        
        if (maxDimension.width < minWidth) 
        {
            maxWidth = minWidth;
        } 
        else 
        {
            maxWidth = maxDimension.width;
        }
        
        if (maxDimension.height < minHeight) 
        {
            maxHeight = minHeight;
        } 
        else 
        {
            maxHeight = maxDimension.height;
        }
        
        if (initialWidth < minWidth) 
        {
            initialWidth = minWidth;
        } 
        else 
        {
            if (initialWidth > maxWidth) 
            {
                initialWidth = maxWidth;
            }
        }
        
        if (initialHeight < minHeight) 
        {
            initialHeight = minHeight;
        } 
        else 
        {
            if (initialHeight > maxHeight) 
            {
                initialHeight = maxHeight;
            }
        }
        
        // The preferred size follows the clamped initial size, which is what getPreferredSize
        // reports to the parent's layout.
        prefWidth = initialWidth;
        prefHeight = initialHeight;
        
        if (debug)
          System.err.println("setInitialWidthAndHeight " + initialWidth + " " + initialHeight + " " + prefWidth + " " + prefHeight);
    }
    
    private void doSetClient(Presentable newClient, QDRect bounds, Dimension minDimension,
            Dimension maxDimension, boolean getSize) throws QTException 
    {
        
        // Setting the same client again does nothing, so the producer and image are not rebuilt.
        if (newClient == client) return;
        
        if (client != null) removeClient();
        
        if (newClient != null) 
        {
            client = newClient;
            
            if (getSize) 
            {
                // Sizes are derived from the client's current display bounds before layout, so the
                // parent lays the canvas out at the clamped initial size.
                setPreferredSize(new Dimension(bounds.getWidth(), bounds.getHeight()));
                setInitialWidthAndHeight(bounds, minDimension, maxDimension);
                
                currentX = bounds.getX();
                currentY = bounds.getY();
                currentWidth = initialWidth;
                currentHeight = initialHeight;
                
                doParentLayout();
            }
            setPreferredSize(new Dimension(bounds.getWidth(), bounds.getHeight()));
            
            setInitialWidthAndHeight(bounds, minDimension, maxDimension);
            currentX = bounds.getX();
            currentY = bounds.getY();
            currentWidth = initialWidth;
            currentHeight = initialHeight;
            
            doParentLayout();
            // A null region redraws the client's whole area before the producer is created.
            client.redraw(null);
            
            // The producer is sized to the raw display bounds, not to the clamped initial size.
            ip = new QTImageProducer(client,
                    new Dimension(bounds.getWidth(), bounds.getHeight()));
            
            image = createImage(ip);
            // Starts image production with this component as observer, so paint is triggered when
            // pixels arrive.
            prepareImage(image, this);
            
            // Only DrawingNotifier clients send drawingComplete. Other clients do not update the
            // image after this point.
            if (client instanceof DrawingNotifier) 
            {
                DrawingNotifier dn = (DrawingNotifier) client;
                dn.addDrawingListener(this);
            }
        }
        
        repaint();
    }
    
    /**
     * On the accelerated path, p must be a QTImageProducer because of the cast. The image is built
     * from its GWorld's ID at 32 bits, and gw is set as a side effect.
     */
    public Image createImage(ImageProducer p) 
    {
    	Image image;
    	if (QTSession.isCurrentOS(QTSession.kMacOSX) && useMacOSXAcceleration) 
    	{
    		QTImageProducer qp = (QTImageProducer) p;
    		Dimension size = qp.getSize();
    		gw = qp.getGWorld();
    		image = MacDirectColorModel.GetWrappedGWorldImage(QTObject.ID(gw), 32, size.width, size.height, false);
    	} 
    	else 
    	{
    		image = super.createImage(p);
    	}
    	return image;
    }
    
    /**
     * With flashScaling on and a client set, the producer and image are rebuilt at the new
     * size. super.reshape is used because reshape here calls back into setBounds.
     */
    public void setBounds(int x, int y, int width, int height) {
        if (debug) System.out.println("setBounds( " + x + ", " + y + ", " + width + ", " + height + ")");
         // The returned Dimension is the requested width and height, which become the stored
         // current size.
         Dimension size = setCurrentWidthHeight(width, height);
         if (flashScaling && client != null) {
                 setPreferredSize(size);
                 // Keeps getBestSize in step with the rescaled image.
                 this.initialWidth = width;
                 this.initialHeight = height;
                 try {
                         client.redraw(null);
                         ip = new QTImageProducer(client, size);
                         image = createImage(ip);
                         prepareImage(image, this);
                 } catch(QTException qe) {
                         // A failed rebuild is only printed. The component is still moved and
                         // resized below.
                         qe.printStackTrace();
                 }
                 repaint();
         }
         this.currentX = x;
         this.currentY = y;
         super.reshape(currentX, currentY, size.width, size.height);
 }
    
    /**
     * Routes reshape into setBounds, so every bounds change gets the flashScaling handling.
     */
    public final void reshape(int x, int y, int width, int height) {
        if (debug) System.out.println("reshape( " + x + ", " + y + ", " + width + ", " + height + ")");
         setBounds(x, y, width, height);
 }
    
    private final void doParentLayout() 
    {
        if (debug) System.out.println("doParentLayout()");
        // With a parent, invalidating and validating the parent lets its layout manager apply the
        // new preferred size. Without one, the stored current bounds are applied directly.
        Container parent = getParent();
        if (parent != null) 
        {
            invalidate();
            parent.validate();
        } 
        else
        {
            super.reshape(currentX, currentY, currentWidth, currentHeight);
        }
    }
    
    /**
     * The previously stored size is first clamped to the min/max range and then replaced, so the
     * result is always exactly width by height.
     */
    private Dimension setCurrentWidthHeight(int width, int height) 
    {
        if (debug) System.out.println("setCurrentWidthHeight( " + width + ", " + height + ", " + minWidth + ", " + minHeight);
        if (currentWidth < minWidth) 
        {
            currentWidth = minWidth;
        } 
        else if (currentWidth > maxWidth) 
        {
            currentWidth = maxWidth;
        }
        
        if (currentHeight < minHeight) 
        {
            currentHeight = minHeight;
        } 
        else if (currentHeight > maxHeight) 
        {
            currentHeight = maxHeight;
        }
        
        currentWidth = width;
        currentHeight = height;
        
        return new Dimension(currentWidth, currentHeight);
    }
    /**
     * Called by the client after it draws. On the accelerated path a repaint is enough. Otherwise
     * the producer sends the new frame to its consumers, and any error is only printed.
     */
    public void drawingComplete(Presentable p) 
    {
        if (QTSession.isCurrentOS(QTSession.kMacOSX) && useMacOSXAcceleration) 
        {
            repaint();
        } 
        else 
        {
            try 
            {
                ip.updateConsumers(null);
            } 
            catch(QTException qe) 
            {
                qe.printStackTrace();
            }
        }
    }
    
    public JComponent asJComponent() 
    {
        return this;
    }
    
    public void addQTClientListener(ComponentListener cl) 
    {
        // AWTEventMulticaster chains the listeners. Adding to a null chain just returns cl, and
        // removing the last one returns null.
        clientListener = AWTEventMulticaster.add(clientListener, cl);
    }
    
    public void removeQTClientListener(ComponentListener cl) 
    {
            clientListener = AWTEventMulticaster.remove(clientListener, cl);
    }
}
