/*
 * Holds one shared set of drawing settings (ARGB colors, stroke and line width, composite, paint,
 * colormap, painting mode and light direction), reached through a lazily created instance. Each
 * setter stores its value and announces it through a PropertyChangeSupport under one of the
 * *_PROPERTY names, so listeners added here learn of edits made anywhere.
 */
package com.jhlabs.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PaintingContext {

	/**
	 * Set only by getInstance on its first call, then returned unchanged.
	 */
	private static PaintingContext instance;

	public static final String COMPOSITE_PROPERTY = "composite";
	public static final String STROKE_PROPERTY = "stroke";
	public static final String FGCOLOR_PROPERTY = "fgColor";
	public static final String BGCOLOR_PROPERTY = "bgColor";
	public static final String COLORMAP_PROPERTY = "colormap";
	public static final String PAINT_PROPERTY = "paint";
	public static final String PAINT_MODE_PROPERTY = "paintMode";
	public static final String LIGHT_DIRECTION_PROPERTY = "lightDirection";

	public static PaintingContext getInstance() {
		if (instance == null)
			instance = new PaintingContext();
		return instance;
	}

	/**
	 * Packed ARGB ints: opaque black foreground and opaque white background by default.
	 */
	private int fgColor = 0xff000000;
	private int bgColor = 0xffffffff;
	/**
	 * Starts as a 1-pixel BasicStroke to match lineWidth; setLineWidth keeps the two in step, but
	 * setStroke alone leaves lineWidth unchanged.
	 */
	private Stroke stroke = new BasicStroke( 1 );
	private Composite composite;
	private float lineWidth = 1;
	private Colormap colormap;
	private Paint paint;
	/**
	 * Meant to hold one of the STROKE to SUBTRACT_SELECT constants; setPaintingMode accepts any
	 * int without checking.
	 */
	private int paintMode = 0;
	private double lightDirection;

	/**
	 * Every event passes null as the old value, so PropertyChangeSupport never drops one as
	 * unchanged and the setters' own comparisons are the only filter.
	 */
	protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	// Constants for painting modes
	public static final int
		STROKE = 0,
		FILL = 1,
		FILL_AND_STROKE = 2,
		SELECT = 3,
		ADD_SELECT = 4,
		SUBTRACT_SELECT = 5;

	/**
	 * Control held during the mouse event picks the background color, otherwise the foreground.
	 */
	public int getPaintColor( MouseEvent e ) {
		return e.isControlDown() ? getBgColor() : getFgColor();
	}

	public void setFgColor( int c ) {
		if ( fgColor != c ) {
			fgColor = c;
			// new Color(int) ignores the alpha byte, so listeners receive an opaque color even
			// when fgColor has partial alpha; setBgColor behaves the same.
			changeSupport.firePropertyChange(FGCOLOR_PROPERTY, null, new Color( fgColor ));
		}
	}

	public int getFgColor() { return fgColor; }

	public void setBgColor( int c ) {
		if ( bgColor != c ) {
			bgColor = c;
			changeSupport.firePropertyChange(BGCOLOR_PROPERTY, null, new Color( bgColor ));
		}
	}

	public int getBgColor() { return bgColor; }

	public void setComposite( Composite composite ) {
		// Compares references, so an equal but distinct object still fires; setStroke, setPaint
		// and setColormap work the same way.
		if ( composite != this.composite ) {
			this.composite = composite;
			changeSupport.firePropertyChange(COMPOSITE_PROPERTY, null, composite );
		}
	}

	public Composite getComposite() { return composite; }

	public void setStroke( Stroke stroke ) {
		if ( stroke != this.stroke ) {
			this.stroke = stroke;
			changeSupport.firePropertyChange(STROKE_PROPERTY, null, stroke );
		}
	}

	public Stroke getStroke() { return stroke; }

	public void setLineWidth( float lineWidth ) {
		if ( lineWidth != this.lineWidth ) {
			this.lineWidth = lineWidth;
			// Only a stroke event is fired; there is no line-width property, so listeners see the
			// new width through the replacement BasicStroke.
			setStroke( new BasicStroke( lineWidth ) );
		}
	}

	public float getLineWidth() { return lineWidth; }

	public void setPaint( Paint paint ) {
		if ( paint != this.paint ) {
			this.paint = paint;
			changeSupport.firePropertyChange(PAINT_PROPERTY, null, paint );
		}
	}

	public Paint getPaint() { return paint; }

	public void setColormap( Colormap colormap ) {
		if ( colormap != this.colormap ) {
			this.colormap = colormap;
			changeSupport.firePropertyChange(COLORMAP_PROPERTY, null, colormap );
		}
	}

	public Colormap getColormap() { return colormap; }

	public void setPaintingMode( int paintMode ) {
		if ( this.paintMode != paintMode ) {
			this.paintMode = paintMode;
			changeSupport.firePropertyChange(PAINT_MODE_PROPERTY, null, new Integer(paintMode) );
		}
	}

	public int getPaintingMode() { return paintMode; }

	public void setLightDirection( double lightDirection ) {
		// Unlike the other setters there is no equality check, so the event fires even when the
		// direction is unchanged.
		this.lightDirection = lightDirection;
		changeSupport.firePropertyChange(LIGHT_DIRECTION_PROPERTY, null, new Double(lightDirection) );
	}

	public double getLightDirection() { return lightDirection; }

	public void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}
}
