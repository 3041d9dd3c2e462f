/*
 * Displays a QTDrawable client in a Swing component by turning its output into an Image that paint
 * stretches to the component's size. setClient goes through doSetClient, which drops any previous
 * client, can record the client's bounds as the initial size, and builds the image. Compositor
 * clients share a QDGraphics whose pixels are either wrapped directly (Mac OS X with acceleration)
 * or copied through a MemoryImageSource; other clients feed a QTImageProducer. drawingComplete
 * refreshes the image after each frame. Every size or position change funnels into setBounds,
 * which asks setCurrentWidthHeight for a size under the resize flag and places it in the offered
 * rectangle by alignment.
 */
package quicktime.app.display;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.MacDirectColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.anim.Compositor;
import quicktime.app.anim.SWCompositor;
import quicktime.app.image.QTImageProducer;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.util.RawEncodedImage;

/**
 * Component which displays a Drawable visual image.
 * The constructors JQTCanvas(int, float, float) should be used
 * to set the resize behavior and alignment.
 *
 */
public class JQTCanvas extends JComponent implements DrawingListener
{


    /**
     * Issue resizes at integral factors in case client resizes
     * @see JQTCanvas#setResizeFlag
     */
    public static final int kIntegralResize            = 1;
    /**
     * Resize to depend on initial size, alignment, and resize mode
     * @see JQTCanvas#setResizeFlag 
     */
    public static final int kInitialSize            = 2;
    /**
     * Resize to any size up to constraints (default)
     * @see JQTCanvas#setResizeFlag
     */
    public static final int kFreeResize            = 3;
    /**
     * Maintain aspect ratio when resizing
     * @see JQTCanvas#setResizeFlag 
     */
    public static final int kAspectResize            = 4;
    /**
     * Resize at powers of 2 from initial size for "digital zoom"
     * @see JQTCanvas#setResizeFlag 
     */
    public static final int kPerformanceResize     = 5;
    /**
     * Vary the width and keep the initial height when resizing.
     * @see JQTCanvas#setResizeFlag 
     */
    public static final int kHorizontalResize = 6;
    /**
     * Vary the height and keep the initial width when resizing.
     * @see JQTCanvas#setResizeFlag 
     */
    public static final int kVerticalResize = 7;
    /**
     * Keep the initial size, limited only by the size constraints.
     * @see JQTCanvas#setResizeFlag 
     */
    public static final int kInitialSizeNoResize = 8;

    
    /**
     * Reference size for the resize modes: 1x1 from the constructor, the client's bounds after a
     * resizing setClient, and the last offered size when flashScaling is on.
     */
    int initialWidth = 0, initialHeight = 0;
    /**
     * Size most recently decided by setCurrentWidthHeight or doSetClient; setBounds measures the
     * alignment slack against it.
     */
    int currentWidth, currentHeight;
    /**
     * Aligned top-left corner last passed to super.reshape; setSize reuses it as the origin.
     */
    private int currentX, currentY;
    private int resizeFlag;
    /**
     * Listeners combined through AWTEventMulticaster; null until one is added.
     */
    private ComponentListener clientListener;


    /**
     * Set once paint has called client.addedTo; removeClient clears it so the next client gets its
     * own addedTo call.
     */
    private transient boolean inited = false;
    private boolean debug = false;
    private boolean paintlock = false;

    transient QTDrawable client;
    /**
     * The picture that paint draws; null when there is no client.
     */
    Image image;
    /**
     * Packed pixel buffer for the non-accelerated compositor path, sized rowBytes/4 times the
     * image height before imageFromEncodedImage fills it.
     */
    int[] pixels;
    /**
     * 32-bit pixels with red in bits 16-23, green in 8-15 and blue in 0-7; the zero alpha mask
     * means no alpha channel, so every pixel is opaque.
     */
    DirectColorModel colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0x0000ff, 0x00000000);
    /**
     * QDGraphics the compositor draws into, or the one taken from the image producer on Mac OS X.
     */
    QDGraphics gw = null;
    QDRect gwBounds;
    /**
     * Producer for plain drawables; drawingComplete pushes new frames to its consumers through it.
     */
    public QTImageProducer ip;
    
    /**
     * Use QuickTime for Java scaling (default is Java scaling)
     */
    public static boolean flashScaling = false;
    
    
    /**
     * Use Mac OS X Acceleration. To disable acceleration set this to <code>false</code>.
     */    
    public static boolean useMacOSXAcceleration = true;


    // Mac OS X (4) with Java 1.4 (65540) or later is not supported
    static {
        // A throw from a static initializer fails the loading of the class itself, so no JQTCanvas
        // can be created on that platform.
        if ((QTSession.isCurrentOS(QTSession.kMacOSX)) && (QTSession.getJavaVersion() >= 65540))
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
    /**
     * Construct a JQTCanvas that will resize freely (kFreeResize resize behavior)
     */
    public JQTCanvas() {
        // Zero alignment on both axes puts the drawable at the top-left of any extra space.
        this(kFreeResize, 0, 0);
    }
    /**
     * Construct a JQTCanvas with determined resize behavior and alignment
     * Alignment is specified by values between 0 and 1.0.  For example, an
     * effect of CENTER_ALIGNMENT (.5, .5) is caused by passing 0.5f for x and y.
     * @param resizeFlag Behavior for resizing kIntegralResize, kInitialSize,
     *  kFreeResize (default), kAspectResize, kPerformanceResize, kVerticalResize, kHorizontalResize
     * @param x horizontal alignment
     * @param y vertical alignment
     * @see JQTCanvas#setResizeFlag
     */
    public JQTCanvas(int resizeFlag, float x, float y) {
        this.resizeFlag = resizeFlag; setAlignmentX(x); setAlignmentY(y);
        // A 1x1 initial size keeps the resize arithmetic dividing by a non-zero size before any
        // client sets the real size.
        initialWidth = 1;
        initialHeight = 1;
        setMinimumSize(new Dimension(1,1));
        // No upper limit by default, so only the resize flag and layout limit growth.
        setMaximumSize(new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE));
    }
    /**
     * The first paint after a client is set calls addedTo and paints only the Swing background,
     * not the image. Later paints scale image to the full current size, which is where Java-side
     * scaling happens when flashScaling is off.
     */
    public void paint( Graphics g )
    {
        if ( !inited  &&  client != null )
        {
            client.addedTo( this );
            inited = true;
            super.paint(g);
        }
        else if (image != null)
        {
            Dimension d = getSize();

            g.drawImage( image, 0, 0, d.width, d.height, this );

        }
    }    
    
    /**
     * Turn on or off use of the QuickTime for Java scaling engine
     * @param guess true to use the QuickTime for Java scaling (default is the Java 2D system)
     */
    public void setFlashScaling(boolean guess) {
        // flashScaling is static, so this switches the behaviour of every JQTCanvas, not only this
        // one.
        flashScaling = guess;
    }
    /**
     * Query whether the QuickTime for Java scaling engine is used
     */
    public boolean isFlashScaling() {
        return flashScaling;
    }

    /**
     * Copies the encoded image's pixels into the pixels buffer and wraps them in a
     * MemoryImageSource. The scan length is rowBytes/4 rather than the width, so row padding is
     * skipped: width 100 with rowBytes 416 gives a scan of 104. pixels must already be allocated,
     * since the copy covers pixels.length ints.
     */
    Image imageFromEncodedImage(RawEncodedImage i, QDRect qdr) {
        i.copyToArray(0, pixels, 0, pixels.length);
        MemoryImageSource mis = new MemoryImageSource(qdr.getWidth(), qdr.getHeight(), 
                colorModel, pixels, 0, i.getRowBytes() / 4);
        Image im = getToolkit().createImage(mis);
        return im;
    }

    /**
     * Set the client for this JQTCanvas.  If resize is true, calculate
     * the display bounds for the drawable.
     * @see Drawable#getDisplayBounds
     */
    public void setClient(QTDrawable qtc, boolean resize) throws QTException {
        // A null qtc passes null bounds, which only removes the current client.
        doSetClient(qtc, qtc != null ? qtc.getDisplayBounds() : null, getMinimumSize(), getMaximumSize(), resize);
    }
    /**
     * Set the client for this JQTCanvas.
     * Specify intial bounds with QDRect 
     */
    public synchronized void setClient(QTDrawable qtc, QDRect bounds) throws QTException {
        // Always resizes to the given bounds.
        doSetClient(qtc, bounds, getMinimumSize(), getMaximumSize(), true);
    }
    /**
     * Remove the current client from the JQTCanvas.
     */
    public final void removeClient() {
        // Expects a client to be set, because client.removedFrom is called unconditionally;
        // doSetClient calls it only in that case.
        if (client instanceof DrawingNotifier)
            ((DrawingNotifier) client).removeDrawingListener(this);
        client.removedFrom(this);
        client = null;
        inited = false;
        // The QDGraphics is dropped only on Mac OS X; elsewhere gw keeps the previous compositor's
        // graphics until the next client replaces it.
        if (QTSession.isCurrentOS(QTSession.kMacOSX))
            gw = null;
        image = null;
        repaint();
    }

    /**
     * Does nothing when qtc is already the client. bounds must be non-null when resize is true or
     * when qtc is not a compositor, since both paths read its size.
     */
    private void doSetClient(QTDrawable qtc, QDRect bounds, Dimension minSize, Dimension maxSize, boolean resize) throws QTException
    {
        if (qtc != client)
        {
            if (client != null)
            {
                removeClient();
            }

            if (qtc != null)
            {
                client = qtc;
                if (resize) {
                    setMinimumSize(minSize);
                    setMaximumSize(maxSize);
                    // The preferred size lets a layout manager give the canvas the drawable's
                    // natural size.
                    setPreferredSize(new Dimension(bounds.getWidth(), bounds.getHeight()));
                    initialWidth = bounds.getWidth();
                    initialHeight = bounds.getHeight();
                    currentX = bounds.getX();
                    currentY = bounds.getY();
                    currentWidth = initialWidth;
                    currentHeight = initialHeight;
                    // Must come after the size fields are set, because the relayout calls back
                    // into setBounds, which reads them.
                    doParentLayout();
                }
                
                // Compositor clients render into a shared QDGraphics. An existing one is reused,
                // and one of the display bounds is created only when the compositor has none.
                if ((qtc instanceof SWCompositor) || (qtc instanceof Compositor)) {
                    SWCompositor swc = (SWCompositor) qtc;
                    gwBounds = swc.getDisplayBounds();
                    gw = swc.getGWorld();
                    if (gw == null) {
                        gw = new QDGraphics(gwBounds);
                        swc.setGWorld(gw);
                    }
                    if (QTSession.isCurrentOS(QTSession.kMacOSX) 
                            && useMacOSXAcceleration) {
                        // The accelerated path wraps the QDGraphics memory as an Image without
                        // copying, so later drawing into the graphics shows up on repaint.
                        image = MacDirectColorModel.GetWrappedGWorldImage(QTObject.ID(gw), 
                                32, gwBounds.getWidth(), gwBounds.getHeight(), false);
                    } else {
                        // For example, rowBytes 1280 and height 240 give 320 * 240 = 76800 ints.
                        pixels = new int[((RawEncodedImage) swc.getImage()).getRowBytes() / 4 * swc.getDescription().getBounds().getHeight()];
                        image = imageFromEncodedImage((RawEncodedImage) swc.getImage(), swc.getDescription().getBounds());
                    }
                    // Starts image preparation now so the first paint has data.
                    prepareImage(image, this);
                    swc.addDrawingListener(this);
                } else {   //plain ol QTDrawable
                    // Redrawing before the producer is built gives it a first frame to deliver.
                    client.redraw(null);     //be sure there's something to start with
                    ip = new QTImageProducer(client, 
                        new Dimension(bounds.getWidth(), bounds.getHeight()));
                    image = createImage(ip);
                    prepareImage(image, this);
                }
                if (client instanceof DrawingNotifier)
                    ((DrawingNotifier) client).addDrawingListener(this);
            }
            repaint();
        }
    }

    /**
     * On Mac OS X with acceleration, the producer is cast to QTImageProducer, and the returned
     * image wraps that producer's QDGraphics, which is also stored in gw. Any other platform or
     * setting uses the default Component behaviour.
     */
    public Image createImage(ImageProducer ip) {
        Image im;
        if ((QTSession.isCurrentOS(QTSession.kMacOSX)) 
            && useMacOSXAcceleration) {
            //should only come here for QTImageProducer from plain ol QTDrawable
            QTImageProducer qip = (QTImageProducer) ip;
            Dimension d = qip.getSize();
            gw = qip.getGWorld();
            im = MacDirectColorModel.GetWrappedGWorldImage(QTObject.ID(gw), 
                                32, d.width, d.height, false);
        } else {
            im = super.createImage(ip);
        }
        return im;
    }

    /**
     * We need to calculate alignment ourselves since we are going to
     * ask our container to doLayout and the layout manager might not make
     * use of alignment information, although the component might
     * depend on it (e.g. BOX_ALIGNMENT)
     */
     public void setBounds(int x, int y, int w, int h) {
   	    // Decides the size under the resize flag first. With flashScaling and a client, the
   	    // QDGraphics and image are rebuilt at the new size, so QuickTime renders at the target
   	    // size instead of Java stretching a smaller image. The decided size is then centred by
   	    // alignment in the offered area: offered 400x300 at 0,0, decided 320x240, alignment 0.5
   	    // gives an offset of 40,30.
   	    if (debug) System.out.println("setBounds( "+x+", "+y+", "+w+", "+h+")");
            Dimension decision = setCurrentWidthHeight(w, h);
            if (flashScaling && client != null) {
                setPreferredSize(decision);
                // The offered size becomes the new reference size for later resize decisions.
                initialWidth = w;
                initialHeight = h;
                try { 
                    if ((client instanceof SWCompositor) || (client instanceof Compositor))  {   //SWDrawable
                        SWCompositor swc = (SWCompositor) client;
                        // The new graphics keep the component's current location with the new
                        // width and height.
                        gwBounds = new QDRect(getX(), getY(), w, h);
                        gw = new QDGraphics(gwBounds);
                        swc.setGWorld(gw);
                        if (QTSession.isCurrentOS(QTSession.kMacOSX) 
                                && useMacOSXAcceleration) {
                            image = MacDirectColorModel.GetWrappedGWorldImage(QTObject.ID(gw), 
                                                32, gwBounds.getWidth(), gwBounds.getHeight(), false);
                        } else {
                            pixels = new int[((RawEncodedImage) swc.getImage()).getRowBytes() / 4 * gwBounds.getHeight()];
                            image = imageFromEncodedImage((RawEncodedImage) swc.getImage(), gwBounds);
                        }
                        prepareImage(image, this);
                    } else {   //plain ol QTDrawable
                        client.redraw(null);     //be sure there's something to start with
                        ip = new QTImageProducer(client, decision);
                        image = createImage(ip);
                        prepareImage(image, this);
                    }
                }
                catch (QTException ignore) { ignore.printStackTrace(); }
            	repaint();				
            }
            int extraW = w - currentWidth;
            // If the decided size is larger than the offered one, the slack is clamped to zero so
            // the component is not shifted left or up.
            if (extraW < 0) extraW = 0;
            int extraH = h - currentHeight;
            if (extraH < 0) extraH = 0;
            currentX = x + (int) (getAlignmentX() * extraW);
            currentY = y + (int) (getAlignmentY() * extraH);
	    if (debug) {
   	    System.out.println("setBounds("+x+", "+y+", "+w+", "+h+")");
     	    System.out.println("Alignment x: "+getAlignmentX()+", y: "+getAlignmentY());
    	    System.out.println("widthDiff: "+extraW);
    	    System.out.println("heightDiff: "+extraH);
    	    System.out.println("currentX:"+currentX);
    	    System.out.println("currentY:"+currentY);
            }

	    // super.reshape is used because this class's reshape redirects to setBounds and would
	    // recurse.
	    super.reshape(currentX, currentY, decision.width, decision.height);
        }
	
        public void setBounds(Rectangle r) {
   	   if (debug) System.out.println("setBounds( "+r+")");
           // Rectangle, Dimension and plain size setters all end in setBounds, so every resize
           // path applies the same rules.
           setBounds(r.x, r.y, r.width, r.height);
        }
	
	public void setSize(Dimension d) {
   	   if (debug) System.out.println("setSize( "+d+")");
           setSize(d.width, d.height);
	}
	
	public void setSize(int w, int h) {
   	   if (debug) System.out.println("setSize( "+w+", "+h+")");
            // Uses the last aligned corner as the origin, and setBounds adds a fresh alignment
            // offset to it.
            setBounds(currentX, currentY, w, h);
	}
	
    /**
     * Reshape this canvas; delegates to setBounds.
     */
        public final void reshape(int x, int y, int w, int h) {
   	   if (debug) System.out.println("reshape( "+x+", "+y+", "+w+", "+h+")");
            // Final so subclasses cannot bypass the sizing rules in setBounds.
            setBounds(x, y, w, h);
        }
	
    /**
     * With a parent, invalidating and validating the parent lets its layout manager call setBounds
     * with new space. Without a parent, the current position is reapplied with the present size.
     */
    private final void doParentLayout() {
        if (debug) System.out.println("doParentLayout()");
	Container parent = getParent();
	if (parent != null) {
            invalidate();
            parent.validate();
	} else {
	    super.reshape(currentX, currentY, getWidth(), getHeight());
	}
    }

    private static final float oneFloat = 1.0f;

    /**
     * Returns the size to use for a candidate area and stores it in currentWidth and currentHeight
     * as a side effect. Most modes clamp to the minimum and maximum sizes before deciding.
     */
    private Dimension setCurrentWidthHeight(int candidateWidth, int candidateHeight) {

        boolean decisionMade = false;
        if (debug) System.out.println("setCurrentWidthHeight( "+candidateWidth+", "+candidateHeight+"), flag "+getResizeFlag());
        Dimension min = getMinimumSize();
        Dimension max = getMaximumSize();
        int minWidth = min.width;
        int minHeight = min.height;
        int maxWidth = max.width;
        int maxHeight = max.height;
        switch (getResizeFlag()) {
        // Keeps the clamped initial size when it fits the candidate; otherwise shrinks with the
        // aspect ratio. Initial 320x240 in 200x200 becomes 200x150.
        case kInitialSize :
            currentWidth = initialWidth;
            currentHeight = initialHeight;
            if (currentWidth < minWidth) currentWidth = minWidth;
            else if (currentWidth > maxWidth) {currentWidth = maxWidth;}
            if (currentHeight < minHeight) currentHeight = minHeight;
            else if (currentHeight > maxHeight) {currentHeight = maxHeight;}
            if (currentWidth > candidateWidth || currentHeight > candidateHeight) {
                Dimension aspect = getAspectSize(candidateWidth, candidateHeight);
                currentWidth = aspect.width;
                currentHeight = aspect.height;
            }
            break;
        case kAspectResize :
            // The largest size with the initial aspect ratio that fits the candidate.
            Dimension d = getAspectSize(candidateWidth, candidateHeight);
            currentWidth = d.width;
            currentHeight = d.height;
            break;
        case kIntegralResize :
            if (candidateWidth < minWidth) candidateWidth = minWidth;
            else if (candidateWidth > maxWidth) candidateWidth = maxWidth;
            if (candidateHeight < minHeight) candidateHeight = minHeight;
            else if (candidateHeight > maxHeight) candidateHeight = maxHeight;
            // Largest whole multiple fitting both sides: 320x240 in 700x500 gives factors 2 and 2,
            // so 640x480. A zero initial side gives factor 0 and takes the shrink branch.
            int widthFactor = (initialWidth == 0) ? 0 : candidateWidth / initialWidth;
            int heightFactor = (initialHeight == 0) ? 0 : candidateHeight / initialHeight;
            int factor = Math.min(widthFactor, heightFactor);
            // Shrinks by an integer divisor taken from the tighter side: 320x240 in 200x200 gives
            // wF 0.625 and downFactor ceil(320/200) = 2, so 160x120.
            if (factor < 1) {
                int downFactor;
                float wF = (initialWidth == 0) ? 0 : (oneFloat * candidateWidth) / initialWidth;
                float hF = (initialHeight == 0) ? 0 : (oneFloat * candidateHeight) / initialHeight;
                if (wF <= hF)  downFactor = Math.max(1, (int) Math.ceil((double) initialWidth / candidateWidth));
                else downFactor = Math.max(1, (int) Math.ceil((double) initialHeight / candidateHeight));
                currentWidth = (int) (oneFloat * initialWidth / downFactor);
                currentHeight = (int) (oneFloat * initialHeight / downFactor);
            }
            else {
                currentWidth = initialWidth * factor;
                currentHeight = initialHeight * factor;
            }
            break;
        case kPerformanceResize :  //halve, quarter
            // Doubles totalFactor until a power-of-two scale of the initial size is chosen. To
            // enlarge, it stops at the first factor reaching the candidate and steps back to half
            // if that overshoots: 320x240 in 700x500 tries 640x480, then 1280x960, and settles on
            // 640x480. To shrink, it takes the first halving that fits both sides: 200x200 gives
            // 160x120, and 100x100 gives 80x60.
            int totalFactor = 2;
            if (candidateWidth < minWidth) candidateWidth = minWidth;
            else if (candidateWidth > maxWidth) {candidateWidth = maxWidth;}
            if (candidateHeight < minHeight) candidateHeight = minHeight;
            else if (candidateHeight > maxHeight) {candidateHeight = maxHeight;}
            while (!decisionMade) {
                // A candidate equal to the initial size also enters here: factor 2 overshoots, so
                // it steps back to the initial size.
                if ((candidateWidth >= initialWidth) && (candidateHeight >= initialHeight)) {    //possibly need to enlarge
                    int currentFactoredW = initialWidth * totalFactor;
                    int currentFactoredH = initialHeight * totalFactor;
                    // The zero-sized initial test ends the loop, since doubling zero would never
                    // reach the candidate.
                    if (currentFactoredW >= candidateWidth || currentFactoredH >= candidateHeight || (initialWidth == 0 && initialHeight == 0)) {//should decrease by a factor
                        if (currentFactoredW > candidateWidth || currentFactoredH > candidateHeight) {
                            currentWidth = currentFactoredW / 2;
                            currentHeight = currentFactoredH / 2;
                        } else {
                            currentWidth = currentFactoredW;
                            currentHeight = currentFactoredH;
                        }
                        decisionMade = true;
                    }
                } else {    //check to see if we can decrease both sides
                    // Integer halving reaches 0x0 after enough steps, which fits any non-negative
                    // candidate.
                    int currentFactoredW =  initialWidth / totalFactor;
                    int currentFactoredH =  initialHeight / totalFactor;
                    if ((currentFactoredW <= candidateWidth) && (currentFactoredH <= candidateHeight)) {
                        currentWidth = currentFactoredW;
                        currentHeight = currentFactoredH;
                        decisionMade = true;
                    }
                }
                totalFactor *= 2;
            }
            break;
        case kHorizontalResize :      //user candidateWidth, constant height
            // The width follows the candidate; the height stays at the initial height unless it is
            // taller than the candidate, in which case the aspect-fit height is used.
            currentWidth = candidateWidth;
            currentHeight = initialHeight;
            if (currentWidth < minWidth) currentWidth = minWidth;
            else if (currentWidth > maxWidth) {currentWidth = maxWidth;}
            if (currentHeight < minHeight) currentHeight = minHeight;
            else if (currentHeight > maxHeight) {currentHeight = maxHeight;}
            if (currentHeight > candidateHeight) {      //too tall
                Dimension m = getAspectSize(candidateWidth, candidateHeight);
                currentHeight = m.height;
            }
            break;
        case kVerticalResize :    //constant width from initialSize, vary height
            // The mirror of the horizontal case: the height follows the candidate, and the initial
            // width gives way to the aspect-fit width only when it is too wide.
            currentWidth = initialWidth;
            currentHeight = candidateHeight;
            if (currentWidth < minWidth) currentWidth = minWidth;
            else if (currentWidth > maxWidth) {currentWidth = maxWidth;}
            if (currentHeight < minHeight) currentHeight = minHeight;
            else if (currentHeight > maxHeight) {currentHeight = maxHeight;}
            if (currentWidth > candidateWidth) {    //we'll aspect shrink
                Dimension m = getAspectSize(candidateWidth, candidateHeight);
                currentWidth = m.width;
            }
            break;
        case kInitialSizeNoResize :
            // Ignores the candidate entirely, so the result may be larger than the offered area.
            currentWidth = initialWidth;
            currentHeight = initialHeight;
            if (currentWidth < minWidth) currentWidth = minWidth;
            else if (currentWidth > maxWidth) {currentWidth = maxWidth;}
            if (currentHeight < minHeight) currentHeight = minHeight;
            else if (currentHeight > maxHeight) {currentHeight = maxHeight;}
            break;
        case kFreeResize :
        default :
            // Unknown flag values also end up here.
            if (candidateWidth < minWidth) candidateWidth = minWidth;
            else if (candidateWidth > maxWidth) {candidateWidth = maxWidth;}
            if (candidateHeight < minHeight) candidateHeight = minHeight;
            else if (candidateHeight > maxHeight) {candidateHeight = maxHeight;}
            currentWidth = candidateWidth;
            currentHeight = candidateHeight;
        }
        return new Dimension(currentWidth, currentHeight);
    }

    /**
     * Clamps the candidate to the size limits and scales the initial size by the smaller of the
     * two axis ratios. Initial 320x240 in 400x400 gives ratios 1.25 and 1.67, so 400x300. An
     * initial side below 1 divides as 1, to avoid dividing by zero.
     */
    private Dimension getAspectSize(int candidateWidth, int candidateHeight) {

        Dimension min = getMinimumSize();
        Dimension max = getMaximumSize();
        int minWidth = min.width;
        int minHeight = min.height;
        int maxWidth = max.width;
        int maxHeight = max.height;
        if (candidateWidth < minWidth) candidateWidth = minWidth;
        else if (candidateWidth > maxWidth) {candidateWidth = maxWidth;}
        if (candidateHeight < minHeight) candidateHeight = minHeight;
        else if (candidateHeight > maxHeight) {candidateHeight = maxHeight;}
        float ratio1, ratio2;
        int nextWidth;
        int nextHeight;
        ratio1 = oneFloat * candidateWidth /  (initialWidth < 1 ? 1 :initialWidth);
        ratio2 = oneFloat * candidateHeight /  (initialHeight < 1 ? 1 :initialHeight);

        if ( ratio1  < ratio2) {
            nextWidth = (int) (ratio1 * initialWidth);
            nextHeight = (int) (ratio1 * initialHeight);
        } else {
            nextWidth = (int) (ratio2 * initialWidth);
            nextHeight = (int) (ratio2 * initialHeight);
        }
        return new Dimension(nextWidth, nextHeight);
    }

    /**
     * Call this when the alignment attributes change
     */
    public void setAlignment(float x, float y) {
        // Only stores the values; they take effect on the next setBounds.
        setAlignmentX(x);
        setAlignmentY(y);
    }

    /**
     * @see JQTCanvas#kInitialSize
     * @see JQTCanvas#kFreeResize
     * @see JQTCanvas#kAspectResize
     * @see JQTCanvas#kHorizontalResize
     * @see JQTCanvas#kVerticalResize
     */
    public void setResizeFlag(int flag) {
        // The parent relayout makes the new mode apply straight away instead of at the next
        // resize.
        resizeFlag = flag;
    	getBounds();
    	doParentLayout();
    }
    /**
     * @see JQTCanvas#setResizeFlag
     */
    public int getResizeFlag() {
    	return resizeFlag;
    }

    /**
     * Called after the client finishes a frame. A compositor on Mac OS X with acceleration gets
     * its QDGraphics rewrapped. Other compositors get a new Image built from a fresh pixel copy. A
     * plain drawable on Mac OS X only needs a repaint, because its image wraps the live graphics;
     * elsewhere its producer pushes the new pixels to its consumers.
     */
    public void drawingComplete(QTDrawable d) {
        if ((d instanceof SWCompositor) || (d instanceof Compositor))  {   //SWDrawable
            try {
                if ((QTSession.isCurrentOS(QTSession.kMacOSX))
                        && useMacOSXAcceleration) {
                    image = MacDirectColorModel.GetWrappedGWorldImage(QTObject.ID(gw), 
                                        32, gwBounds.getWidth(), gwBounds.getHeight(), false);
                } else {
                    image = imageFromEncodedImage((RawEncodedImage) ((SWCompositor) d).getImage(),
                        ((SWCompositor) d).getDescription().getBounds());
                }
            }
            catch (QTException ignore) { ignore.printStackTrace(); }
            repaint();
        } else {
            if ((QTSession.isCurrentOS(QTSession.kMacOSX))
                                && useMacOSXAcceleration) {
                repaint();
            } else {
                try { ip.updateConsumers(null); }
                catch (QTException ignore) { ignore.printStackTrace(); }
            }
        }
    }

    /**
     * Add listener to this QTClient.
     */
    public void addQTClientListener(ComponentListener listener) {
        // AWTEventMulticaster returns the listener itself when the chain was empty and a combined
        // listener otherwise.
        clientListener = AWTEventMulticaster.add(clientListener, listener);
    }
    /**
     * Remove listener from this QTClient.
     */
    public void removeQTClientListener(ComponentListener listener) {
        // Removing the last listener leaves the chain null.
        clientListener = AWTEventMulticaster.remove(clientListener, listener);
    }

}
