/*
 * Paints brush dabs into the active image of a composition while the mouse drags, with options for
 * cloning from a source point, picking the colour from the image, tint and frame variation,
 * scatter, rotation, scaling and timed repeat dabs. doStartDrag sets up the brush buffers,
 * graphics and stroke state; doDrag pushes each new point into a four-point spline window;
 * doApplyBrush walks that curve and calls apply for each dab. apply recolours the buffer, sets the
 * composite and transform, and draws through dabBrush while growing the dirty bounds held in
 * minX..maxY. A background thread started from doStartDrag repeats dabs on a timer and shares that
 * state under the tool's lock until stop.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.composite.MiscComposite;
import com.jhlabs.ie.Brush;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.ie.SimpleBrush;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Random;

public class BrushTool extends ImageTool implements Runnable {

	/**
	 * Zero means the brush's own blend mode is used in apply; any other value overrides it.
	 */
	protected int mode = 0;
	protected boolean autoPickColor = false;

	protected BufferedImage selection;
	protected Color paintColor;

	protected Graphics2D imageGraphics, bufferGraphics;
	protected BufferedImage brushBuffer, brushBuffer2;
	protected BufferedImage sourceImage;

	protected float lastx, lasty;
	/**
	 * The four latest drag points in image coordinates, oldest first, used as uniform cubic
	 * B-spline control points.
	 */
	protected float sx0, sx1, sx2, sx3;
	protected float sy0, sy1, sy2, sy3;
	private DrawingTask task;
	/**
	 * fade counts down once per dab from fadeOut, and opacity is scaled by fade/fadeOut.
	 */
	protected int fadeOut, fade;
	protected int destX, destY,
			sourceX, sourceY;
	protected int spacing = 1;
	protected boolean pickOnEachDab = false;
	/**
	 * Follow-path brushes need a direction, so their first dab waits for the first drag point.
	 */
	protected boolean pendingFirstDab = false;
	protected boolean moved;
	protected int color;
	protected static BufferedImage paperTexture;
	/**
	 * Set by the first stroke after a clone source is chosen; aligned cloning measures its offset
	 * from that point.
	 */
	protected boolean hasDestination = false;
	protected int nextFrame;
	protected int scatter;
	private volatile Thread thread;
	private int rate;
	private volatile boolean running;
	private int paintMode;
	protected Brush brush;
	protected float opacity;
	protected boolean aligned;
	protected float pressure;

	/**
	 * Dirty bounds gathered by apply; each batch resets them to MAX_VALUE and -1 before dabbing.
	 */
	protected int minX, maxX, minY, maxY;

	protected float[] paintHSB = new float[3];
	protected Random random = new Random();

	/**
	 * 256-entry tables scaled by 255 and indexed by a random byte to pick a scatter direction.
	 */
	protected static int[] sinTable, cosTable;

	/**
	 * The static tables are built once. For example, i = 64 gives a = π/2, so sin is 255 and cos
	 * is 0.
	 */
	public BrushTool() {
		brush = new SimpleBrush(5.0f);
		if (sinTable == null) {
			sinTable = new int[256];
			cosTable = new int[256];
			for (int i = 0; i < 256; i++) {
				double a = Math.PI*2*i / 256.0;
				sinTable[i] = (int)(255 * Math.sin(a));
				cosTable[i] = (int)(255 * Math.cos(a));
			}
		}
	}

	public void setBrush(Brush brush) {
		this.brush = brush;
	}

	public Brush getBrush() {
		return brush;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setAutoPickColor(boolean autoPickColor) {
		this.autoPickColor = autoPickColor;
	}

	public boolean getAutoPickColor() {
		return autoPickColor;
	}

	/**
	 * Shift-click only records the clone source and returns false. It also clears hasDestination
	 * so the next stroke fixes a new clone destination.
	 */
	public boolean doStartDrag() {
		stop();
		Composition composition = view.getComposition();
		int zx = view.XTox(currX);
		int zy = view.YToy(currY);
		
		// Shift-click sets the clone source point
		if (event.isShiftDown()) {
			sourceImage = view.getActiveImage();
			sourceX = zx;
			sourceY = zy;
			hasDestination = false;
			return false;
		}

		if (!hasDestination) {
			destX = zx;
			destY = zy;
			hasDestination = true;
		}
		if (sourceImage == null)
			sourceImage = view.getActiveImage();

		task = new DrawingTask(composition);	  
	    composition.getActiveLayer();
	    view.doTask(task);
		
	    BufferedImage image = composition.getActiveImage();
		imageGraphics = image.createGraphics();

		if (brush == null) {
			brush =  view.getCompositionApplication().getBrush();
		}

		paintMode = brush.getPaintMode();
		// Reads back the field just set, so a subclass can override getPaintMode to force a mode.
		paintMode = getPaintMode();
		// paint mode 3: pick the colour from the source image
		autoPickColor = (paintMode == 3);

		boolean tintVariation = brush.getTintVariation() != 0;
		// The buffer must be refilled for each dab when the tint is random, the frames change, or
		// cloned pixels follow the dab position.
		pickOnEachDab = tintVariation || brush.getFrames() > 1 ||
				paintMode == Brush.PAINT_CLONE;
		aligned = isAligned();


		int bw = brush.getWidth();
		int bh = brush.getHeight();
		// brushBuffer holds the coloured dab; brushBuffer2 is scratch space for masking the dab by
		// the selection.
		brushBuffer = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
		brushBuffer2 = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
		bufferGraphics = brushBuffer2.createGraphics();
		Graphics2D g = brushBuffer.createGraphics();

		// PAINT_IMAGE stamps the brush image as is
		if (paintMode != Brush.PAINT_IMAGE) {
			// pickPaint fills the buffer, then DstIn with the brush frame keeps that paint only
			// where the frame is opaque.
			pickPaint(g, zx, zy);
			g.setComposite(AlphaComposite.DstIn);
		}

		nextFrame = 0;
		
		g.drawImage(getNextFrame(), null, 0, 0);
		g.dispose();

		selection = view.getSelection();
		Rectangle selectionBounds = composition.getSelectedBounds();
		// A null selection makes dabBrush draw without masking.
		if (selectionBounds == null)
			selection = null;

		opacity = brush.getOpacity();
		scatter = brush.getScatter();

		spacing = brush.getSpacing();
		// doApplyBrush compares squared distance against spacing², so spacing is kept at 1 or
		// more.
		if (spacing < 1)
			spacing = 1;
		fadeOut = brush.getFadeOut();
		fade = fadeOut;

		// A far-off last position makes sure the first spline point is dabbed.
		lastx = lasty = -10000;
		// With all four control points at the press point, the curve collapses to that point.
		sx3 = sx2 = sx1 = sx0 = zx;
		sy3 = sy2 = sy1 = sy0 = zy;
		if (brush.getFollowPath())
			pendingFirstDab = true;
		else
			doApplyBrush();

		moved = false;

		rate = brush.getRate();
		if (rate != 0)
			start();
		return true;
	}
	
	protected int getPaintMode() {
		return paintMode;
	}
	
	protected boolean isAligned() {
		return brush.isAligned();
	}
	
	/**
	 * Clone example: source (100,50), aligned destination (10,10), dab at (15,12) gives cx = 105;
	 * with a 10-wide brush cx becomes 100. Translating the source by -cx puts its pixel 100 at
	 * buffer x 0.
	 */
	protected void pickPaint(Graphics2D g, float zx, float zy) {
		if (getPaintMode() == Brush.PAINT_CLONE) {
        	int cx, cy;
            if ( aligned ) {
                cx = sourceX + (int)zx - destX;
                cy = sourceY + (int)zy - destY;
            } else {
                cx = sourceX + (int)zx - startX;
                cy = sourceY + (int)zy - startY;
            }
        	
            cx -= brush.getWidth() / 2;
            cy -= brush.getHeight() / 2;
            
			g.setComposite(AlphaComposite.Clear);
			g.fillRect(0, 0, brush.getWidth(), brush.getHeight());
			g.setComposite(AlphaComposite.SrcOver);
            g.drawRenderedImage(sourceImage, AffineTransform.getTranslateInstance(-cx, -cy));
		} else {
			if (autoPickColor) {
				// The colour is read at the current mouse position, clamped to the image edges,
				// and not at zx, zy.
				color = sourceImage.getRGB(
						Math.max(0, Math.min(sourceImage.getWidth()-1, view.XTox(currX))),
						Math.max(0, Math.min(sourceImage.getHeight()-1, view.YToy(currY))));
			} else
				color = view.getPaintColor(event);
			
			paintColor = new Color(color);
			Color.RGBtoHSB(paintColor.getRed(), paintColor.getGreen(), paintColor.getBlue(), paintHSB);
			float v = brush.getTintVariation();
			if (v != 0) {
				// A Gaussian hue shift; getHSBColor keeps only the fractional part of the hue, so
				// the shift wraps around.
				v *= (float)random.nextGaussian();
				paintColor = Color.getHSBColor(paintHSB[0]+v, paintHSB[1], paintHSB[2]);
				g.setColor(paintColor);
			} else
				g.setColor(paintColor);
            g.fillRect(0, 0, brush.getWidth(), brush.getHeight());
        }
    }

	/**
	 * Synchronized with run's dab block so drag dabs and timer dabs never share the buffers at
	 * once. Passing true does nothing.
	 */
	public synchronized void doDrag(boolean erase) {
		if (!erase) {
			sx0 = sx1;
			sx1 = sx2;
			sx2 = sx3;
			sx3 = view.XTox(currX);
			sy0 = sy1;
			sy1 = sy2;
			sy2 = sy3;
			sy3 = view.YToy(currY);

			if (pendingFirstDab) {
				Composition composition = view.getComposition();
				composition.startUpdate();
				minX = Integer.MAX_VALUE;
				maxX = -1;
				minY = Integer.MAX_VALUE;
				maxY = -1;
				pressure = 1;

				// The first follow-path dab takes its direction from the previous point to the
				// newest one.
				apply(sx2, sy2, sx3-sx2, sy3-sy2);

				composition.update(new Rectangle(minX-1, minY-1, maxX-minX+2, maxY-minY+2));
				composition.endUpdate();

				lastx = sx2;
				lasty = sy2;
				pendingFirstDab = false;
			}

			doApplyBrush();
			moved = true;
		}
	}

	/**
	 * Stops the timer before the graphics are disposed. A moved stroke pushes the final point in
	 * once more so the curve draws closer to it.
	 */
	public void doEndDrag() {
		stop();
		if (moved)
			doDrag(false);

		view.getComposition();

		if (bufferGraphics != null)
			bufferGraphics.dispose();
		bufferGraphics = null;
		if (imageGraphics != null)
			imageGraphics.dispose();
		imageGraphics = null;
		task = null;
	}

	/**
	 * At t = 0 the curve is at (sx0+4·sx1+sx2)/6, and at t = 1 it is at (sx1+4·sx2+sx3)/6. About
	 * 1001 samples are tested, and a dab is made once the squared distance exceeds spacing². For
	 * example, spacing 3 gives s2 = 9, so dabs fall just over 3 pixels apart.
	 */
	public void doApplyBrush() {
		final Composition composition = view.getComposition();
		composition.startUpdate();
		float s2 = spacing*spacing;

		minX = Integer.MAX_VALUE;
		maxX = -1;
		minY = Integer.MAX_VALUE;
		maxY = -1;
		pressure = 1;
		// Walk a uniform cubic B-spline through the last four points, dabbing at spacing intervals
		for (float t=0; t<=1; t+=0.001f) {
			float t2 = t*t;
			float t3 = t2*t;

			float c0 = (1-3*t+3*t2-t3)/6;
			float c1 = (4-6*t2+3*t3) / 6;
			float c2 = (1+3*t+3*t2-3*t3)/6;
			float c3 = (t3)/6;
			float x = sx0*c0+sx1*c1+sx2*c2+sx3*c3;
			float y = sy0*c0+sy1*c1+sy2*c2+sy3*c3;

			float dx = x-lastx;
			float dy = y-lasty;
			float dist = dx*dx+dy*dy;
			if(dist > s2) {
				apply(x, y, dx, dy);
				lastx = x;
				lasty = y;
			}
		}

		composition.update(new Rectangle(minX-1, minY-1, maxX-minX+2, maxY-minY+2));
		composition.endUpdate();
	}

	/**
	 * Clone dabs are floored to whole pixels so copied pixels line up with the source.
	 */
	public void dabBrush(float x, float y) {
		if (getPaintMode() == Brush.PAINT_CLONE) {
			x = (float)Math.floor(x);
			y = (float)Math.floor(y);
		}
		
		if (selection != null) {
			// The dab is copied to the scratch buffer, then cut by the selection shifted by -x, -y
			// so the selection pixel under the dab lines up with the buffer origin.
			bufferGraphics.setComposite(AlphaComposite.Src);
			bufferGraphics.drawImage(brushBuffer, null, 0, 0);
			bufferGraphics.setComposite(AlphaComposite.DstIn);
			// Mask the dab with the selection before drawing it
			bufferGraphics.drawRenderedImage(selection, AffineTransform.getTranslateInstance(-x, -y));
			
			imageGraphics.drawRenderedImage(brushBuffer2, AffineTransform.getTranslateInstance(x, y));
			
		} else
			imageGraphics.drawRenderedImage(brushBuffer, AffineTransform.getTranslateInstance(x, y));
	}

	/**
	 * Fade example: fadeOut 10 and opacity 1 give 1.0, 0.9, and so on; after ten dabs fade reaches
	 * 0 and later dabs return early.
	 */
	public void apply(float zx, float zy, float dx, float dy) {
		
		int bw = brush.getWidth();
		int bh = brush.getHeight();
		float opac = opacity;
		
		if (fadeOut != 0) {
			opac = (fade*opac) / fadeOut;
			if (fade > 0)
				fade--;
		}
		opac *= pressure;
		
		if (opac == 0)
			return;
		if (scatter != 0) {
			// The offset length is Gaussian times scatter, in a random one of 256 directions.
			double r = scatter*random.nextGaussian();
			int a = random.nextInt() & 0xff;
			zx += cosTable[a]*r / 255.0;
			zy += sinTable[a]*r / 255.0;
		}
		if (pickOnEachDab) {
			Graphics2D g = brushBuffer.createGraphics();
			pickPaint(g, zx, zy);
			if (getPaintMode() == Brush.PAINT_IMAGE)
				g.setComposite(AlphaComposite.Src);
			else
				g.setComposite(AlphaComposite.DstIn);
			g.drawImage(getNextFrame(), null, 0, 0);
			g.dispose();
		}

		// Converts the centre to the top-left corner; cx and cy below recover the centre.
		zx -= bw/2;
		zy -= bh/2;
		int brushMode = mode;
		if (brushMode == 0)
			brushMode = brush.getBlendMode();
		imageGraphics.setComposite(MiscComposite.getInstance(brushMode, opac));

		int dw = bw;
		int dh = bh;

        AffineTransform t = imageGraphics.getTransform();
		float angleVariation = brush.getRotation();
		float scaleVariation = brush.getScale();
		boolean followPath = brush.getFollowPath();

        float cx = zx + bw/2;
        float cy = zy + bh/2;
        
        float angle = 0;
        float scale = 1;
		if (!brush.imageIsTransformed()) {
			// Maps the image width to twice the radius. For example, radius 5 on a 20-wide image
			// gives scale 0.5.
			scale = 2.0f*brush.getRadius() / bw;
			angle = brush.getAngle();
		}

        if ( scaleVariation != 0 )
        	scale *= 1 + scaleVariation*random.nextGaussian();
 
        if ( followPath || angleVariation != 0 ) {
        	angle += angleVariation*random.nextGaussian();
        	if ( followPath )
        		angle += Math.atan2(dx, -dy);
        }
        // Scaling and rotation are applied about the dab centre.
        if ( scale != 1 || angle != 0 ) {
            imageGraphics.translate(cx, cy);
            if ( scale !=  1 ) {
                imageGraphics.scale(scale, scale);
                dw *= scale;
                dh *= scale;
            }
            if ( angle != 0 ) {
            	imageGraphics.rotate(angle);
                // enlarge the bounds to cover any rotation
                dw *= 1.4142;
                dh *= 1.4142;
            }
            imageGraphics.translate(-cx, -cy);
        }

		// The touched area runs from zx+bw-dw to zx+dw+1; an untransformed dab (dw = bw) gets just
		// one pixel of margin.
		task.touchRectangle((int)(zx-dw+bw), (int)(zy-dh+bh), 2*dw-bw+1, 2*dh-bh+1);
		dabBrush(zx, zy);
		// Restores the transform so each dab's rotation and scale start afresh.
		imageGraphics.setTransform(t);

		minX = Math.min(minX, (int)zx-dw+bw);
		maxX = Math.max(maxX, (int)zx+dw+1);
		minY = Math.min(minY, (int)zy-dh+bh);
		maxY = Math.max(maxY, (int)zy+dh+1);
	}

	/**
	 * Sequential frames step before they are read. Because doStartDrag resets nextFrame to 0,
	 * three frames are used as 1, 2, 0 and so on.
	 */
	private BufferedImage getNextFrame() {
		BufferedImage frame;
		int nframes = brush.getFrames();
		if (nframes > 1) {
			switch (brush.getFramePolicy()) {
				case Brush.RANDOM_FRAMES: {
					int n = (int)(Math.random()*nframes);
					frame = brush.getImage(n);
					break;
				}
				case Brush.SEQUENTIAL_FRAMES: {
					nextFrame = (nextFrame+1)%nframes;
					frame = brush.getImage(nextFrame);
					break;
				}
				default:
					frame = brush.getImage();
					break;
			}
		} else
			frame = brush.getImage();
		return frame;
	}

	public boolean hasCustomizer() {
		return true;
	}

	/**
	 * One customizer is shared by every BrushTool.
	 */
	private static BrushToolCustomizer customizer;

	public Component getCustomizer() {
		if (customizer == null)
			customizer = new BrushToolCustomizer();
		return customizer;
	}

	private void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Clearing thread makes run's identity check fail. The lock waits for any timer dab in
	 * progress.
	 */
	private synchronized void stop() {
		running = false;
		thread = null;
	}
	
    public void run() {
        while (running && thread == Thread.currentThread()) {
            try {
				Thread.sleep(rate);
				synchronized (this) {
				if (running && thread == Thread.currentThread()) {
					final Composition composition = view.getComposition();
					minX = Integer.MAX_VALUE;
					maxX = -1;
					minY = Integer.MAX_VALUE;
					maxY = -1;

					// Each tick dabs once at the last mouse position with a rightward direction.
					apply(lastX, lastY, 1, 0);

					composition.startUpdate();
					composition.update(new Rectangle(minX, minY, maxX-minX, maxY-minY));
					composition.endUpdate();
				}
				}
			} catch (InterruptedException e) {
			}
        }
    }

	public String getToolTipText() {
		return "Brush Tool";
	}
}
