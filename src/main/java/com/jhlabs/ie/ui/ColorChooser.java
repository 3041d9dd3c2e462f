/*
 * Places a saturation/brightness pane above a hue bar, keeps the two in step, and publishes the
 * result as the foreground color of the shared PaintingContext. A selection in either pane copies
 * its color into the other, and the color read back from the plain pane becomes the chosen color.
 * startup and shutdown add and remove this component as a listener on the context, so foreground
 * changes made elsewhere move both panes.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.app.Application;
import com.jhlabs.ie.Palette;
import com.jhlabs.image.PaintingContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ColorChooser extends JComponent implements Palette, PropertyChangeListener {

    private Color color;
    private ColorCanvas satCanvas, hueCanvas;
    
	public ColorChooser() {
		setLayout( new BorderLayout() );
		satCanvas = new ColorCanvas( this, false );
		add( satCanvas, BorderLayout.NORTH );
		hueCanvas = new ColorCanvas( this, true );
		add( hueCanvas, BorderLayout.CENTER);
	}

    public void startup(Application app) {
        PaintingContext.getInstance().addPropertyChangeListener(this);
    }

    public void shutdown() {
        PaintingContext.getInstance().removePropertyChangeListener(this);
    }

    public void propertyChange( PropertyChangeEvent e ) {
        String name = e.getPropertyName();
        if ( PaintingContext.FGCOLOR_PROPERTY.equals(name) ) {
            // Updates the panes and the stored color without writing back to the context.
            Color c = (Color)e.getNewValue();
            satCanvas.setColor(c);
            hueCanvas.setColor(c);
            color = c;
        }
    }


	public void setColor( Color c ) {
		setThisColor( c );
		satCanvas.setColor( c );
		hueCanvas.setColor( c );
    }
	
	public void setThisColor( Color c ) {
		this.color = c;
        PaintingContext.getInstance().setFgColor( c.getRGB() );
	}
	
	public Color getColor() {
		return color;
	}
	
	/**
	 * After a hue-bar pick, the plain pane receives a fully saturated color, so its x jumps to
	 * 255. The exception is zero brightness, where RGBtoHSB returns saturation 0.
	 */
	public void colorChanged( ColorCanvas source ) {
		if ( source == hueCanvas ) {
			satCanvas.setColor( hueCanvas.getColor() );
			setThisColor( satCanvas.getColor() );
		} else if ( source == satCanvas ) {
			hueCanvas.setColor( satCanvas.getColor() );
			setThisColor( satCanvas.getColor() );
		}
	}

    public String getName() {
        return "showColors";
    }

}
