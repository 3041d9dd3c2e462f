package quicktime.app.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.Drawable;
import quicktime.qd.QDRect;
import quicktime.qd.Region;

/** ImageDrawer
 * For interaction with the Java Component to display QTImages
 * @see quicktime.app.image.ImageSpec
 * @see quicktime.app.display.Drawable
 */

public class ImageDrawer implements Drawable {

    static {
        // Loading this class throws on the OS and Java version tested here, so no ImageDrawer can
        // be created on that platform.
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&  QTSession.getJavaVersion() >= 65540) {
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");   
        }
    }
    private static ImageDrawer logo = null;

    /**
     * Builds one shared 162 by 162 logo drawer on first use. Any exception leaves logo null, so
     * this returns null and the next call tries again.
     */
    public static final ImageDrawer getQTLogo() {

        if (logo == null) {
            try {
                final Class c = Class.forName("quicktime.app.image.ImageDrawer");
                // Only version 65537 reads the resource directly. Every other version reads it
                // through LogoContentLoader's privileged block.
                if (QTSession.getJavaVersion() == 65537) {
                  Object image = c.getResource("/qt3logo.jpg").getContent();
                    final Image logoIm = Toolkit.getDefaultToolkit()
                                                          .createImage((ImageProducer)image);
                    logo = new ImageDrawer(new Dimension(162, 162), logoIm);
                } else {
                  // load the logo resource inside a privileged block
                  Object o = new LogoContentLoader(c).getContent();
                    final Image logoIm = Toolkit.getDefaultToolkit().createImage((ImageProducer)o);
                    logo = new ImageDrawer(new Dimension(162, 162), logoIm);
                }
            } catch (Exception e) {}
        }
        return logo;
    } // getQTLogo

    private QDRect bounds = new QDRect();
    protected Component canv;
    protected Image im;

    public ImageDrawer() {}

    public ImageDrawer(Dimension size, Image i) {
        bounds = new QDRect(size);
        im = i;
    }

    /**
     * Attaches this drawer to a Component and prepares the image for it.
     */
    public void addedTo(Object o) {

        // Owners that are not Components are ignored. prepareImage starts loading the image for
        // that component before the first draw.
        if (o instanceof Component) {
            canv = (Component)o;
            if (im != null)
                canv.prepareImage(im, canv);
        }
    } // addTo

    /**
     * Detaches this drawer from its Component.
     * */
    public void removedFrom(Object o) {
        // Any Component argument detaches this drawer, even one it was never added to.
        if (o instanceof Component)
            canv = null;
        } // removeFrom

    public Image getImage() {
        return im;
    }

    /**
     * Sets the area the image is drawn into.
     * @param r the display bounds
     */
    public void setDisplayBounds(QDRect r) throws QTException {
        bounds = r;
    } // setDisplayBounds

    public QDRect getDisplayBounds() throws QTException {
        return bounds;
    } // getDisplayBounds

    /**
     * Nothing is drawn until a Component is attached and an image is set.
     */
    public void redraw(Region r) throws QTException {
        if (canv != null && im != null) {
            final Graphics g = canv.getGraphics();
            QDRect b;
            // Null bounds fall back to the component's current size. The image is drawn at the
            // bounds' position, scaled to their width and height.
            if ((b = bounds) == null)
                b = new QDRect(canv.getSize());
            g.drawImage(im, b.getX(), b.getY(), b.getWidth(), b.getHeight(), canv);
            g.dispose();
        }
    } // redraw

} // ImageDrawer
