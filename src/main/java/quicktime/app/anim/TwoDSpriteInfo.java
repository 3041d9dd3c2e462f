package quicktime.app.anim;

import java.io.Serializable;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.ImageSpec;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.EncodedImage;

/**
 * <p>The TwoDSpriteInfo stores information that may or may not become
 * part of a TwoDSprite.
 *
 * @see quicktime.std.anim.SpriteWorld
 * @see quicktime.std.anim.Sprite
 * @see quicktime.app.anim.TwoDSprite
 */
public final class TwoDSpriteInfo implements ImageSpec, Serializable
{
    /**
     * Loading this class throws when both session checks pass.
     */
    static // class (static) initializer
    {
        if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 3807095621519970448L;

    /*
     * the image data is not serialized
     */
    transient EncodedImage image;
    /**
     * Both image and desc are null after deserialization. TwoDSprite.createSprite then substitutes
     * the placeholder and hides the sprite.
     */
    transient ImageDescription desc;
    /**
     * These fields are package-private because TwoDSprite reads and writes them directly.
     */
    Matrix matrix;
    int layer;
    boolean visible;
    GraphicsMode graphicsMode;

    /**
     * Constructor. The ImageDescription must represent a type compatible
     * with the SpriteWorld the sprite is used in.
     *
     * @param ei The EncodedImage used by the Sprite
     * @param id The ImageDescription used by the Sprite
     * @param m The matrix used by the Sprite
     * @param v The visibility of the Sprite
     * @param l The layer of the Sprite
     */
    public TwoDSpriteInfo(EncodedImage ei, ImageDescription id, Matrix m, boolean v, int l)
    {
        // This constructor leaves graphicsMode null.
        image = ei;
        desc = id;
        matrix = m;
        layer = l;
        visible = v;
    }

    /**
     * Constructor, including a graphics mode to use
     */
    public TwoDSpriteInfo(EncodedImage ei, ImageDescription id, Matrix m, boolean v, int l, GraphicsMode gm)
    {
        image = ei;
        desc = id;
        matrix = m;
        layer = l;
        visible = v;
        graphicsMode = gm;
    }

    /**
     * Obtain the EncodedImage
     */
    public EncodedImage getImage() { return image; }

    /**
     * Obtain the ImageDescription
     */
    public ImageDescription getDescription() { return desc; }

    /**
     * Obtain the Matrix
     */
    public Matrix getMatrix() { return matrix; }

    /**
     * Obtain the layer
     */
    public int getLayer() { return layer; }

    /**
     * Obtain the visibility boolean
     */
    public boolean getVisible() { return visible; }

    /**
     * Obtain the graphics mode
     */
    public GraphicsMode getGraphicsMode() { return graphicsMode; }

    public String toString()
    {
        return getClass().getName() + "[image=" + image + ",desc=" + desc
                        + ",matrix=" + matrix + ",layer=" + layer
                        + ",visible=" + visible + ",graphicsMode="
                        + graphicsMode + "]";
    }
}
