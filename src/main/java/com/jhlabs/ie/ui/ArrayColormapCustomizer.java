/*
 * Edits an ArrayColormap through a strip that draws the colormap as a 16-pixel-high icon, with two
 * arrow knots below it marking a range of entries from 0 to 255. Clicking on the strip writes the
 * current color into that range, and pressing near a knot starts a drag that moves it. The current
 * color arrives through propertyChange under the name "color". Each repaint rebuilds the icon from
 * the colormap, so edits show at once. A drag is drawn in XOR mode on a Graphics that is held from
 * press to release.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.ArrayColormap;
import com.jhlabs.image.ImageMath;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public class ArrayColormapCustomizer extends JComponent implements PropertyChangeListener {

    /**
     * Stays null until setObject supplies a colormap; painting and presses are skipped while it is
     * null.
     */
    public ArrayColormap colormap;
    private Graphics dragGraphics;
    private Icon icon;
    private Image image;
    /**
     * Knot positions as colormap indices. Either knot may be the larger one, because presses order
     * them with min and max.
     */
    private int[] bounds = { 0, 255 };
    /**
     * Index of the knot being dragged, or -1 when no drag is in progress.
     */
    private int dragKnot = -1;
    private int dragX = 0, dragDX = 0;
    private int margin = 4;
    private int currentColor = 0xff000000;
    protected Vector listeners = new Vector();
    private ImageIcon arrowIcon;

    public ArrayColormapCustomizer( ArrayColormap c ) {
        super();
        setObject(c);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        arrowIcon = new ImageIcon( getClass().getResource("arrowUp.gif") );
    }

    public ArrayColormapCustomizer() {
        this(null);
    }

    public void setObject( Object o ) {
        this.colormap = (ArrayColormap)o;
        repaint();
    }

    /**
     * Builds a new icon at the current width less both margins on every repaint, so a resize or a
     * colormap edit is picked up here.
     */
    public void repaint() {
        Dimension size = getSize();
        int w = size.width-margin*2, h = 16;
        icon = new ColormapIcon(colormap, w, h);
        super.repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(128, 28);
    }

    public Dimension getMinimumSize() {
        return new Dimension(128, 28);
    }

    public void paintComponent( Graphics g ) {
        if (colormap != null) {
            Dimension size = getSize();
            int w = size.width-margin*2, h = size.height;

            icon.paintIcon(this, g, margin, 2 );
            for ( int i = 0; i < 2; i++ ) {
                // Maps index 0..255 onto the inner width. With a 128-pixel component w is 120, so
                // bound 255 falls at x=124 and its arrow is drawn from 3 pixels left of that
                // point.
                int x = margin+bounds[i]*w/255;
                g.setColor( Color.gray );
                arrowIcon.paintIcon(this, g, x-3, 19 );
            }
        }
    }

    protected void processMouseEvent( MouseEvent e ) {
        if (colormap != null) {
            int id = e.getID();
            int x = e.getX();
            int y = e.getY();
            int width = getSize().width-margin*2;

            switch ( id ) {
                case MouseEvent.MOUSE_PRESSED:
                    // A press on or above the arrows' row hits the color strip itself.
                    if ( y <= 19 ) {
                        // Example: with width 120 and x=64, (60*255)/120 gives 127. The value is
                        // then clamped into the knot range, so a click outside the range edits its
                        // nearest end.
                        int index = ((x-margin) * 255) / width;
                        int lower = Math.min(bounds[0], bounds[1]);
                        int upper = Math.max(bounds[0], bounds[1]);
                        index = ImageMath.clamp(index, lower, upper);
                        // With Control held, the whole range gets the current color; otherwise the
                        // clicked index and both ends go to setColorInterpolated.
                        if (e.isControlDown() )
                            colormap.setColorRange( lower, upper, currentColor );
                        else
                            colormap.setColorInterpolated( index, lower, upper, currentColor );
                        repaint();
                        break;
                    }

                    for ( int i = 0; i < 2; i++ ) {
                        int pos = margin+bounds[i]*width/255;
                        // A press within 3 pixels of a knot grabs it. When both knots are that
                        // close, the first knot checked wins.
                        if (Math.abs( x-pos ) < 4) {
                            dragGraphics = getGraphics();
                            // In XOR mode, drawing the same arrow twice erases it. Each move
                            // therefore redraws the arrow at the old spot and then at the new one,
                            // without repainting the strip.
                            dragGraphics.setXORMode( getBackground() );
                            dragKnot = i;
                            dragX = x;
                            dragDX = 0;
                            arrowIcon.paintIcon( this, dragGraphics, dragX-dragDX-3, 19 );
                            // Motion events are enabled only while a knot is held; release turns
                            // them off again.
                            enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
                            break;
                        }
                    }
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    enableEvents( AWTEvent.MOUSE_EVENT_MASK );
                    if ( dragKnot != -1 ) {
                        arrowIcon.paintIcon( this, dragGraphics, dragX-dragDX-3, 19 );
                        dragGraphics.dispose();
                        dragGraphics = null;
                        x -= dragDX;
                        // The knot value comes from the release point, clamped to 0..255, not from
                        // the last dragged position.
                        bounds[dragKnot] = ImageMath.clamp( ( (x-margin)*255 )/width, 0, 255 );

                        repaint();
                        fireStateChanged();
                    }
                    dragKnot = -1;
                    break;
            }
            super.processMouseEvent( e );
        }
    }

    protected void processMouseMotionEvent( MouseEvent e ) {
        int id = e.getID();
        int x = e.getX();
        int y = e.getY();

        switch ( id ) {
            case MouseEvent.MOUSE_DRAGGED:
                if ( dragKnot != -1 ) {
                    // Erases the arrow at its previous position before the clamp moves it.
                    arrowIcon.paintIcon( this, dragGraphics, dragX-dragDX-3, 19 );

                    //	Keep the knot within the component's inner width

                    dragX = ImageMath.clamp( x, margin, getSize().width-margin );
                    arrowIcon.paintIcon( this, dragGraphics, dragX-dragDX-3, 19 );
                }
                break;
        }
        super.processMouseMotionEvent( e );
    }

    public void addChangeListener( ChangeListener l ) {
        listeners.addElement( l );
    }

    public void removeChangeListener( ChangeListener l ) {
        listeners.removeElement( l );
    }

    protected void fireStateChanged() {
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // Only a Color value changes currentColor; other values under "color" are ignored. The
        // color is kept in ARGB form and is opaque black by default.
        if ( "color".equals(name) ) {
            Object value = e.getNewValue();
            if ( value instanceof Color )
                currentColor = ((Color)value).getRGB();
        }
    }
}
