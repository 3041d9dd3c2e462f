/*
 * Draws one of two HSB picking panes and tracks a crosshair selection on it. In the plain pane x
 * is saturation and y is brightness at a fixed hue; in the hue bar x is hue and y is brightness at
 * full saturation. The selection is kept as selX and selY in 0..255 whatever the pixel size.
 * Presses and drags map pixels into that range, and each change is reported to the owning
 * ColorChooser. paintComponent regenerates the backing image whenever newImage is set.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.ImageMath;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;

class ColorCanvas extends JComponent {

    protected Image image;
    protected int selX, selY;
    protected MemoryImageSource source;
    protected boolean newImage = true;

    /**
     * Selection range. getColor and setColor assume 255, since they divide or multiply by 255
     * directly.
     */
    protected int maxX = 255, maxY = 255, maxZ = 255;
    /**
     * Fixed hue for the plain pane's image. The hue bar stores saturation here but never draws
     * with it.
     */
    protected float selZ = 1;
    protected boolean hueBar = false;
    protected ColorChooser chooser;

    public ColorCanvas( ColorChooser chooser, boolean hueBar ) {
        super();
        this.chooser = chooser;
        this.hueBar = hueBar;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void paintComponent( Graphics g ) {
        Dimension size = getSize();
        int w = size.width, h = size.height;
        // Scales the 0..255 selection back to pixels. selX 127 on a 150-wide pane gives x=74,
        // where a 16-pixel white crosshair is drawn.
        int x = selX*size.width/maxX;
        int y = selY*size.height/maxY;

        if ( newImage || image == null )
            image = makeImage( selZ, w, h );

        g.drawImage( image, 0, 0, w, h, this );
        g.setColor( Color.white );
        g.drawLine(x - 8, y, x + 8, y);
        g.drawLine(x, y - 8, x, y + 8);
    }

    public Dimension getMinimumSize() {
        return new Dimension(20, 20);
    }

    public Dimension getPreferredSize() {
        return new Dimension(150, hueBar ? 32 : 100);
    }

    private void setImage( Image image ) {
        this.image = image;
        repaint();
    }

    private void setXY( int x, int y ) {
        selX = x;
        selY = y;
        repaint();
    }

    private int getSelectedX() {
        return selX;
    }

    private int getSelectedY() {
        return selY;
    }

    protected void doMouseEvent( MouseEvent e ) {
        int x = e.getX();
        int y = e.getY();
        Dimension d = getSize();

        // Example: a click at x=75 on a 150-wide pane gives 255*75/150 = 127. The clamp covers
        // drags past the edges, and the chooser is told only when the selection actually moves.
        int newSelX = maxX*x/d.width,
                newSelY = maxY*y/d.height;

        newSelX = ImageMath.clamp( newSelX, 0, maxX );
        newSelY = ImageMath.clamp( newSelY, 0, maxY );

        if ( newSelX != selX || newSelY != selY ) {
            selX = newSelX;
            selY = newSelY;
            repaint();
            chooser.colorChanged(this);
        }
    }

    protected void processMouseEvent( MouseEvent e ) {
        switch ( e.getID() ) {
            case MouseEvent.MOUSE_PRESSED:
                doMouseEvent(e);
                // Motion events are on only between press and release, so drags update the
                // selection continuously.
                enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
                break;
            case MouseEvent.MOUSE_RELEASED:
                doMouseEvent(e);
                enableEvents( AWTEvent.MOUSE_EVENT_MASK );
                break;
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent( MouseEvent e ) {
        switch ( e.getID() ) {
            case MouseEvent.MOUSE_DRAGGED:
                doMouseEvent(e);
                break;
        }
        super.processMouseMotionEvent(e);
    }

    /**
     * fixedHue is the hue for the plain pane and is ignored by the hue bar. Brightness rises from
     * 0 on the top row toward 1, never reaching it.
     */
    private Image makeImage( float fixedHue, int w, int h ) {
        int[] pixels = new int[w*h];
        int i = 0;
        int alpha = 255 << 24;
        float hue = 0, sat = 0;

        if ( hueBar )
            sat = 1.0f;
        else
            hue = fixedHue;

        for ( int y = 0; y < h; y++ ) {
            float bri = (float)y/h;
            for ( int x = 0; x < w; x++ ) {
                if ( hueBar )
                    hue = (float)x/w;
                else
                    sat = (float)x/w;
                // Alpha is forced to opaque on every pixel.
                pixels[i++] = alpha | Color.HSBtoRGB(hue, sat, bri);
            }
        }

        newImage = false;

        // A same-sized image reuses the animated MemoryImageSource and just receives new pixels.
        // Otherwise a new source and image are made, and setAnimated lets later newPixels calls
        // reach that image.
        if ( image == null || image.getWidth( null ) != w || image.getHeight( null ) != h ) {
            image = createImage( source = new MemoryImageSource(w, h, ColorModel.getRGBdefault(), pixels, 0, w ) );
            source.setAnimated( true );
        }
        else
            source.newPixels( pixels, ColorModel.getRGBdefault(), 0, w );

        return image;
    }

    public void setColor( Color c ) {
        float hsb[] = Color.RGBtoHSB( c.getRed(), c.getGreen(), c.getBlue(), null );

        if ( hueBar ) {
            selZ = hsb[1];
            // Both panes put brightness on y. The hue bar puts hue on x, while the plain pane puts
            // saturation on x and keeps hue in selZ. Values are truncated, so a brightness of 0.5
            // becomes 127.
            setXY( (int)(hsb[0]*255), (int)(hsb[2]*255) );
        }
        else {
            selZ = hsb[0];
            setXY( (int)(hsb[1]*255), (int)(hsb[2]*255) );
        }
        // Forces makeImage on the next paint, so the plain pane shows the new hue.
        repaintImage();
    }

    public Color getColor() {
        float h, s, b;

        if ( hueBar ) {
            h = selX/255.0f;
            // The hue bar always reports full saturation, so a pick on it resets the plain pane's
            // saturation.
            s = 1;
        }
        else {
            h = selZ;
            s = selX/255.0f;
        }
        b = selY/255.0f;
        return Color.getHSBColor( h, s, b );
    }

    private void repaintImage() {
        newImage = true;
        repaint();
    }
}
