package quicktime.app.image;

import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.app.players.MoviePlayer;
import quicktime.app.players.QTPlayer;
import quicktime.app.spaces.Space;
import quicktime.app.time.Timeable;
import quicktime.jdirect.QTNative;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;

public class QTImageProducer implements ImageProducer, Redrawable
{
	private static final boolean debug = false;
	private static final boolean profile = false;
    static {
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
		    (QTSession.getJavaVersion() >= 0x10004))
	        throw new QTRuntimeException(
	            "Unsupported on Mac OS X and Java 1.4 and higher.");
    }
	private static long msecs = 0;
	
	private boolean doesRedraw;
	/**
	 * Alpha mask 0 makes every pixel opaque and ignores the top byte; red, green and blue come
	 * from bits 16–23, 8–15 and 0–7.
	 */
	private ColorModel cm = new DirectColorModel(32, 0x00FF0000, 
												  0x0000FF00,
												  0x000000FF,
												  0x00000000); 
	
	private Hashtable props = new Hashtable();
	private Vector consumers = new Vector();
	private QTDrawable qtSource;
	private boolean singleFrame;
	private Dimension size;
	private QDGraphics gw; 
	private PixMap pm;
	private int rowInts, pixels[];
	
	
	/**
	 * A Space, a Timeable, or a Redrawable that is not single-frame needs repeated copies;
	 * anything else is treated as a still image.
	 */
	private static boolean requiresRedrawing(QTDrawable q)
	{
		return q instanceof Space || q instanceof Timeable
			|| q instanceof Redrawable &&
			  !((Redrawable) q).isSingleFrame();
	}
	
	
	public QTImageProducer(QTDrawable source, Dimension size) throws QTException
	{
		// A QTPlayer is not drawn itself; a new MoviePlayer over the same movie draws into the
		// offscreen GWorld instead.
		if (source instanceof QTPlayer)
			source = new MoviePlayer(
				((QTPlayer) source).getMovieController().getMovie());
		qtSource = source;
		setRedrawing( requiresRedrawing(qtSource) );
		singleFrame = !isRedrawing();
		
		this.size = size;
		
		gw = new QDGraphics(new QDRect(this.size));
		qtSource.setDisplayBounds(new QDRect(this.size));
		qtSource.setGWorld(gw);

		pm = gw.getPixMap(); 
		// Row stride in ints. rowBytes can exceed width*4, so pixel (x, y) lies at y*rowInts + x;
		// e.g. rowBytes 416 gives 104 ints per row.
		rowInts = pm.getRowBytes() / 4;
		pixels = new int[rowInts * this.size.height];
		qtSource.redraw(null); // to enforce a first image
		copyPixels();
		
		// A still image is copied once here. The GWorld is then disposed and the source released,
		// so pixels is the only copy left and getGWorld returns null.
		if (isSingleFrame())
		{
			gw.disposeQTObject();
			gw = null;
			pm = null;
			qtSource = null;
		}
	}
	
	public QDGraphics getGWorld() 
	{ 
		return gw;
	}
	
	public boolean isSingleFrame()
	{
		return singleFrame;
	}
	
	public synchronized void addConsumer(ImageConsumer c)
	{	
		if (isConsumer(c)) return; // "If the consumer is already on the list ... 
							  //  this method does nothing."
		try
		{
			consumers.addElement(c);
			c.setDimensions(size.width, size.height);
			// Any consumer callback may remove the consumer, so registration is checked again
			// before every further call.
			if (isConsumer(c))
			{
				c.setProperties(props);
				if (isConsumer(c))
				{
					c.setColorModel(cm);
					if (isConsumer(c))
					{
						// ImageConsumer hint bits: 14 is TOPDOWNLEFTRIGHT, COMPLETESCANLINES and
						// SINGLEPASS; 30 adds SINGLEFRAME for a still image.
						int flags = isSingleFrame() ? 30 : 14;
						c.setHints(flags);
					}
				}		
			}
		}
		catch (Exception err)
		{ 
			if (isConsumer(c))	
				c.imageComplete(ImageConsumer.IMAGEERROR);
		}
	}
	
	/**
	* Determines if a specified <code>ImageConsumer</code> object is currently
	* registered as one of the consumers for the <code>Image</code> associated
	* with this <code>ImageProducer</code> object.<p>
	* "This method returns <code>true</code> until all 
	* <code>ImageListeners</code> have been removed from this producer by 
	* either calling <code>removeListener</code> or by calling 
	* <code>imageComplete</code>. In other words, if the producer has started 
	* delivering pixels to an <code>ImageConsumer</code> but has not finished 
	* delivering the pixels, then the return value is true."
	* @return <code>true</code> if the specified <code>ImageConsumer</code>
	* 	object is found; <code>false</code> otherwise.
	*/
	public synchronized boolean isConsumer(ImageConsumer c)
	{
		return consumers.contains(c);
	}
	
	public synchronized void removeConsumer(ImageConsumer c) 
	{
		consumers.removeElement(c);
	}
	
	public void startProduction(ImageConsumer c)
	{
		// Locks are taken as QTNative.globalsLock first, then this producer; another path taking
		// both must use the same order or it can deadlock.
		synchronized (QTNative.globalsLock)
		{
			synchronized (this)
			{
				try
				{	
					addConsumer(c);

					if (isConsumer(c))
					{
						c.setPixels(
							0, 0, 
							size.width, size.height,
							cm, 
							pixels, 
							0, 
							rowInts);
						if (isConsumer(c))
						{
							if (isSingleFrame())
							{
								c.imageComplete(ImageConsumer.STATICIMAGEDONE); 
								removeConsumer(c);
							}
							else // multiframe ...
							{
								// A multi-frame consumer stays registered and gets later frames
								// through updateConsumers.
								c.imageComplete(ImageConsumer.SINGLEFRAMEDONE); 
							}
						}
					}
				}
				catch (Exception err)
				{ 
					if (isConsumer(c))
						c.imageComplete(ImageConsumer.IMAGEERROR); 
				}
			}
		}
	}
	
	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
	}
	
	// do we need that lock here too ?
	private synchronized void copyPixels() throws QTException
	{
		pm.getPixelData().copyToArray(0, pixels, 0, pixels.length);
	}
	

	public synchronized void redraw(Region r) throws QTException
	{
		// Drawing is skipped only for a still image with no consumers; otherwise a non-still source
		// is redrawn and the result pushed to every consumer.
		if (!(consumers.isEmpty() && isSingleFrame()))
		{
			if (!isSingleFrame())
				qtSource.redraw(null);
			updateConsumers(r);
		}
	}
	
	public synchronized void updateConsumers(Region r) throws QTException
	{
		int x, y, w, h;
		y = 0;
		if (!isSingleFrame()) // otherwise already done in the constructor
			copyPixels(); 
		// A null region means the whole frame from (0, 0).
		if (r != null)
		{
			QDRect rgnBBox = r.getRgnBBox();
			x = rgnBBox.getX(); y = rgnBBox.getY();
			w = rgnBBox.getWidth(); h = rgnBBox.getHeight();
		}
		else
		{
			w = size.width;
			h = size.height;
			x = 0;
		}
		Enumeration en = consumers.elements();
		while (en.hasMoreElements())
		{
			ImageConsumer c = (ImageConsumer) en.nextElement();

			// the offset points at the region's origin inside the full-frame buffer
			c.setPixels(
				x, y, 
				w, h, 
				cm, 
				pixels, 
				y * rowInts + x, 
				rowInts);
			// setPixels may have removed the consumer, in which case no completion is sent.
			if (isConsumer(c))
				c.imageComplete(ImageConsumer.SINGLEFRAMEDONE); 
		}
	}

	public synchronized void setRedrawing(boolean redrawing) 
	{
		doesRedraw = redrawing;
	}
	
	public boolean isRedrawing()
	{
		return doesRedraw;
	}
	
	public Dimension getSize()
	{
		// Returns a copy, so callers cannot change the size reported to consumers.
		return new Dimension(size);
	}
}
