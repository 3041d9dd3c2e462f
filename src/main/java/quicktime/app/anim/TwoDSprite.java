package quicktime.app.anim;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.QTAppException;
import quicktime.app.actions.Notifier;
import quicktime.app.actions.NotifyListener;
import quicktime.app.display.Layerable;
import quicktime.app.image.Compositable;
import quicktime.app.image.ImageDataSequence;
import quicktime.app.image.ImageSettable;
import quicktime.app.image.ImageSpec;
import quicktime.app.image.Transformable;
import quicktime.app.time.Timer;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.std.anim.Sprite;
import quicktime.std.anim.SpriteWorld;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.EncodedImage;
import quicktime.util.RawEncodedImage;
import quicktime.std.StdQTConstants;

/**
 * <p>The TwoDSprite extends the concept of a sprite to include the ability
 * to hold its own information. This mostly simplifies using a compositor.
 * The TwoDSprite may be instantiated either before or after installing
 * it into a SpriteWorld.
 * If it is not installed, it simply maintains all of the information for
 * it until it becomes part of a SpriteWorld. When this happens, the
 * TwoDSprite hooks itself up to a Sprite in the SpriteWorld and uses it
 * rather than keep a copy of its information.
 * <br><br>
 * To provide the information to the TwoDSprite,
 * use a TwoDSpriteInfo. The TwoDSprite
 * may be instantiated using any of a number of different constructors,
 * some of which take image information, some simply take Matrix
 * information, and so forth. Missing image data defaults to a hidden
 * placeholder image.
 * </p>
 *
 * <p>An ImageSpec given as notifier is stored, and its image and
 * description are applied when notification of completion is seen.
 * </p>
 *
 * @see quicktime.std.anim.SpriteWorld
 * @see quicktime.std.anim.Sprite
 * @see quicktime.app.anim.TwoDSpriteInfo
 */
public class TwoDSprite implements NotifyListener, Transformable, Layerable,
		ImageSettable, Compositable {
	static {
		// Loading this class throws when both session checks pass, so no instance exists in that
		// environment.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)
				&& QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException(
					"Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	/**
	 * The shared placeholder image is compared by identity (==) throughout, so a sprite holding it
	 * is treated as having no real image and is kept hidden.
	 */
	private static EncodedImage ei = null;

	private static ImageDescription id = null;

	/*
	 * Static method to use a dummy EncodedImage
	 */
	private static EncodedImage getDummyEI() throws QTException {
		// Created on first use and reused afterwards, which keeps the identity comparisons
		// meaningful.
		if (ei == null)
			ei = new quicktime.util.RawEncodedImage(4, true);
		return ei;
	}

	/*
	 * Static method to use a dummy 1x1 ImageDescription
	 */
	private static ImageDescription getDummyID() throws QTException {
		if (id == null) {
			// The description type and depth depend on this platform check. The remaining fields
			// are the same for both.
			if (quicktime.QTSession.isCurrentOS(QTSession.kWin32)) {
				id = new ImageDescription(32);
				id.setDepth(0);
			} else {
				id = new ImageDescription(StdQTConstants.kRawCodecType);
				id.setDepth(32);
			}
			// Describes a single 1x1 frame whose data size matches the 4 passed to the placeholder
			// RawEncodedImage.
			id.setSpatialQuality(512);
			id.setWidth(1);
			id.setHeight(1);
			id.setHRes(72);
			id.setVRes(72);
			id.setDataSize(4);
			id.setFrameCount(1);
			id.setClutID(-1);
		}
		return id;
	}

	/**
	 * This is the ImageSpec stored by setNotifier. Its image and description are applied in
	 * notifyComplete.
	 */
	private transient ImageSpec is;

	/**
	 * The label to use for this sprite
	 */
	protected String label;

	private transient SWCompositor parentCompositor;

	private transient Timer parentsTimer;

	/**
	 * The compositor whose output is shown by this sprite, if any.
	 */
	transient SWCompositor spriteIsCompositor;

	private TwoDSpriteInfo info;

	/**
	 * Null until createSprite or the wrapping constructor runs. While it is null, every getter
	 * reads from info instead.
	 */
	private transient Sprite sprite;

	/**
	 * Construct a TwoDSprite, giving it its information
	 */
	public TwoDSprite(TwoDSpriteInfo info) throws QTException {
		this.info = info;
	}

	/**
	 * Constructor to build a TwoDSprite that is not visible
	 * and has no image associated with it
	 */
	public TwoDSprite() throws QTException {
		// Identity matrix, layer 1, no graphics mode, and the hidden placeholder image.
		this(new Matrix(), 1, null);
	}

	/**
	 * Constructor to build a TwoDSprite that is not visible and
	 * has no image associated with it.
	 */
	public TwoDSprite(Matrix m, int l, GraphicsMode gm) throws QTException {
		info = new TwoDSpriteInfo(getDummyEI(), getDummyID(), m, false, l, gm);
	}

	/**
	 * Create a TwoDSprite from an ImageSpec
	 */
	public TwoDSprite(ImageSpec is, Matrix m, boolean v, int l)
			throws QTException {
		info = new TwoDSpriteInfo(is.getImage(), is.getDescription(), m, v, l);
	}

	/**
	 * Create a TwoDSprite from an ImageSpec
	 */
	public TwoDSprite(ImageSpec is, Matrix m, boolean v, int l, GraphicsMode gm)
			throws QTException {
		info = new TwoDSpriteInfo(is.getImage(), is.getDescription(), m, v, l,
				gm);
	}

	/**
	 * Create a TwoDSprite from a frame of an ImageDataSequence
	 */
	public TwoDSprite(ImageDataSequence is, int frame, Matrix m, boolean v, int l)
			throws QTException {
		info = new TwoDSpriteInfo(is.getImage(frame), is.getDescription(), m, v,
				l);
	}

	/**
	 * Create a TwoDSprite from a frame of an ImageDataSequence
	 */
	public TwoDSprite(ImageDataSequence is, int frame, Matrix m, boolean v,
			int l, GraphicsMode gm) throws QTException {
		info = new TwoDSpriteInfo(is.getImage(frame), is.getDescription(), m, v,
				l, gm);
	}

	/*
	 * wraps an existing Sprite, taking its current data as information.
	 */
	/* package */
	TwoDSprite(Sprite sprite) throws QTException {
		// The current sprite state is copied into info. The graphics mode is not copied, so
		// info.graphicsMode stays null.
		this.sprite = sprite;
		info = new TwoDSpriteInfo(this.sprite.getImageData(),
				this.sprite.getImageDescription(), this.sprite.getMatrix(),
				this.sprite.getVisible(), this.sprite.getLayer());
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public boolean setNotifier(Notifier me) {
		boolean t;
		// Returns true only for an ImageSpec. Any other notifier clears a previously stored spec.
		if (me instanceof ImageSpec) {
			is = (ImageSpec) me;
			t = true;
		} else {
			is = null;
			t = false;
		}
		return t;
	}

	public void notifyComplete() {
		if (is != null) {
			try {
				// Locking the spec means its image and description are read together as a pair.
				synchronized (is) {
					setImageData(is.getImage(), is.getDescription());
				}
			} catch (QTException e) {
				// notifyComplete cannot throw QTException, so the failure goes through
				// handleOrThrow instead.
				QTRuntimeException.handleOrThrow(new QTRuntimeException(e),
						this, "setImageData");
			}
		}
	}

	public void setImageData(EncodedImage ei, ImageDescription id)
			throws QTException {
		if (ei == null)
			ei = getDummyEI();
		if (id == null)
			id = getDummyID();
		info.desc = id;
		if (sprite != null) {
			sprite.setImageDescription(id);
			// show the sprite once a real image replaces the placeholder
			if ((ei != getDummyEI()) && (info.image == getDummyEI())) {
				sprite.setGraphicsMode(info.graphicsMode);
				sprite.setVisible(true);
			}
			setImage(ei);
		} else {
			setImage(ei);
		}
	}

	/**
	 * Set the EncodedImage to be used by the sprite. If the provided image is
	 * null, a dummy image is used and the sprite is hidden.
	 */
	public void setImage(EncodedImage ei) throws QTException {
		if (ei == null)
			ei = getDummyEI();
		if (sprite != null) {
			boolean changed;
			// The parent is redrawn only when the sprite reports that its data actually changed.
			changed = sprite.setImageDataIfDifferent(ei);
			if (ei == getDummyEI())
				sprite.setVisible(false);
			if (changed)
				doParentRedraw(true);
		}
		// keep a copy around...
		info.image = ei;
	}

	/*
	 * Have the parent compositor redraw, but only if there is a parent
	 * that auto-redraws and its timer is not ticking
	 */
	private final void doParentRedraw(boolean doit) throws QTException {
		// An immediate idle happens only when a redraw is requested, the parent auto-redraws, and
		// its timer is not ticking.
		if (doit && parentsTimer != null && !parentsTimer.isTicking()
				&& parentCompositor != null
				&& parentCompositor.isAutoRedrawing()) {
			parentCompositor.idle();
		}
	}

	/**
	 * get the parent compositor containing this sprite (may be null)
	 */
	public SWCompositor getParent() {
		return parentCompositor;
	}

	/**
	 * set the parent compositor containing this sprite (may be null) And pick
	 * up its timer if parent is non-null.
	 */
	/* package */
	void setParent(SWCompositor p) {
		parentCompositor = p;
		// The timer is read once here, and doParentRedraw uses this stored reference.
		if (p != null)
			parentsTimer = p.getTimer();
		else
			parentsTimer = null;
	}

	/**
	 * Return the actual high-level (std.anim) Sprite contained by
	 * this TwoDSprite (package method)
	 */
	/* package */
	Sprite getSprite() {
		return sprite;
	}

	/**
	 * is the sprite valid
	 */
	public boolean isValid() {
		return sprite != null;
	}

	/**
	 * Remove the contained sprite from the SpriteWorld it belongs to
	 */
	public void remove() throws QTException {
		if (sprite != null) {
			// Visibility is read before removal, so the redraw decision reflects what was shown.
			boolean needRedraw = getVisible();
			sprite.remove();
			doParentRedraw(needRedraw);
			// drop the reference to the removed sprite
			sprite = null;
		}
	}

	/**
	 * Obtain the TwoDSpriteInfo associated with this TwoDSprite
	 */
	public TwoDSpriteInfo getSpriteInfo() throws QTException {
		return info;
	}

	// when a sprite is removed, its representation goes away
	// it is no longer live...
	protected void removeNotify() throws QTException {
		// make sure doesn't still have a gworld
		if (spriteIsCompositor != null)
			spriteIsCompositor.setGWorld(QDGraphics.scratch);
		sprite = null;
	}

	/**
	 * Create an actual Sprite in the given SpriteWorld for this TwoDSprite
	 * to use, replacing any sprite it had before.
	 */
	public void createSprite(SpriteWorld sw) throws QTException {
		// Any earlier sprite is removed first, so this TwoDSprite holds at most one.
		if (sprite != null)
			sprite.remove();
		if (info == null) {
			throw new QTAppException("Can't create sprite with no information");
		}
		// If either part is missing, both are replaced so that the image and description stay a
		// matching pair.
		if (info.image == null || info.desc == null) {
			info.image = getDummyEI();
			info.desc = getDummyID();
		}
		// The placeholder always forces the sprite hidden, and this also overwrites the visibility
		// requested in info.
		if (info.image == getDummyEI() || info.desc == getDummyID()) {
			info.visible = false;
		}
		sprite = new Sprite(sw, info.desc, info.image, info.matrix,
				info.visible, info.layer);
		sprite.setGraphicsMode(info.graphicsMode);
		// prepare to hook it up to the compositor
		if (spriteIsCompositor != null)
			spriteIsCompositor.setGWorld(QDGraphics.validScratch);
		doParentRedraw(getVisible());
	}

	/**
	 * Obtain the sprite's transformation matrix.
	 */
	public Matrix getMatrix() throws QTException {
		return sprite != null ? sprite.getMatrix() : info.matrix;
	}

	/**
	 * Set the sprite's transformation matrix.
	 */
	public void setMatrix(Matrix m) throws QTException {
		if (sprite != null)
			sprite.setMatrix(m);
		// info is updated even while a live sprite exists, so that a later createSprite restores
		// the same matrix.
		info.matrix = m;
		if (spriteIsCompositor != null)
			spriteIsCompositor.setMatrix(m);
		if (sprite != null)
			doParentRedraw(getVisible());
	}

	/**
	 * Get the size of the sprite's image as given by its stored
	 * ImageDescription.
	 *
	 * @return The size in a java.awt.Dimension object
	 */
	public Dimension getInitialSize() throws QTException {
		// Reads info.desc rather than the live sprite's description. setImageData and
		// setDescription keep it current.
		return new Dimension(info.desc.getWidth(), info.desc.getHeight());
	}

	/**
	 * Get the size of the original image as given by the stored
	 * ImageDescription.
	 *
	 * @return The original size of the Sprite's image in a QDDimension
	 *         object
	 */
	public QDDimension getOriginalSize() throws QTException {
		return new QDDimension(info.desc.getWidth(), info.desc.getHeight());
	}

	/**
	 * Invalidate the sprite. If there is no contained sprite, a
	 * <code>SpriteInvalidException</code> is handled or thrown.
	 */
	public final void invalidate() throws QTException {
		if (sprite == null) {
			// If handleOrThrow returns normally, nothing else happens.
			QTRuntimeException.handleOrThrow(new SpriteInvalidException(
					toString()), this, "invalidate");
		} else {
			sprite.invalidate();
			// RawEncodedImage data is not reapplied after invalidation; any other image type is
			// set again.
			if (!(info.image instanceof RawEncodedImage))
				sprite.setImageData(info.image);
			doParentRedraw(getVisible());
		}
	}

	/**
	 * Hit test the sprite. If there is no contained sprite, a
	 * <code>SpriteInvalidException</code> is handled or thrown and
	 * <code>false</code> is returned.
	 */
	public boolean hitTest(int flags, QDPoint p) throws QTException {
		boolean ret;
		if (sprite == null) {
			QTRuntimeException.handleOrThrow(new SpriteInvalidException(
					toString()), this, "hitTest");
			// false is returned when the handler does not throw.
			ret = false;
		} else
			ret = sprite.hitTest(flags, p);
		return ret;
	}

	/**
	 * Obtain the description used by the sprite.
	 */
	public ImageDescription getDescription() throws QTException {
		return sprite != null ? sprite.getImageDescription() : info.desc;
	}

	/**
	 * Set the ImageDescription used by the sprite.
	 */
	public void setDescription(ImageDescription ides) throws QTException {
		if (sprite != null) {
			sprite.setImageDescription(ides);
		}
		info.desc = ides;
	}

	/**
	 * Obtain the EncodedImage used by this TwoDSprite
	 */
	public EncodedImage getImage() throws QTException {
		return sprite != null ? sprite.getImageData() : info.image;
	}

	/**
	 * Find out if the sprite is visible.
	 */
	public boolean getVisible() throws QTException {
		return sprite != null ? sprite.getVisible() : info.visible;
	}

	/**
	 * Set the sprite's visibility.
	 */
	public void setVisible(boolean v) throws QTException {
		if (sprite != null) {
			boolean wasVisible = sprite.getVisible();
			sprite.setVisible(v);
			// Showing the sprite, or hiding one that was shown, triggers a parent redraw.
			doParentRedraw(v || wasVisible);
		}
		info.visible = v;
	}

	/**
	 * Get the sprite's layer.
	 */
	public int getLayer() throws QTException {
		return sprite != null ? sprite.getLayer() : info.layer;
	}

	/**
	 * Set the sprite's layer.
	 */
	public void setLayer(int l) throws QTException {
		if (sprite != null) {
			sprite.setLayer(l);
			doParentRedraw(getVisible());
		}
		info.layer = l;
	}

	/**
	 * Get the sprite's graphics mode.
	 */
	public GraphicsMode getGraphicsMode() throws QTException {
		return sprite != null ? sprite.getGraphicsMode() : info.graphicsMode;
	}

	/**
	 * Set the sprite's graphics mode.
	 */
	public void setGraphicsMode(GraphicsMode gm) throws QTException {
		if (sprite != null) {
			sprite.setGraphicsMode(gm);
			doParentRedraw(getVisible());
		}
		info.graphicsMode = gm;
	}

	/**
	 * Equal for the same instance. Otherwise equal only when the other object has a live sprite
	 * equal to this one's, so two unattached sprites are never equal.
	 */
	public boolean equals(Object ts) {
		boolean b = false;
		if (this == ts)
			b = true;
		else {
			if (ts instanceof TwoDSprite) {
				TwoDSprite t = (TwoDSprite) ts;
				if (t.sprite != null)
					b = t.sprite.equals(sprite);
			}
		}
		return b;
	}

	public String toString() {
		try {
			String s;
			String lstr = label != null ? "label=" + label : "";
			s = getClass().getName() + "[" + lstr + "sprite= " + sprite
					+ ",matrix=" + getMatrix() + "]";
			return s;
		} catch (QTException e) {
			// Falls back to the bare class name when reading the matrix fails.
			return getClass().getName();
		}
	}
}
