package quicktime.std.anim;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.qd.QDException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;

public class SpriteWorld extends QTObject implements QuickTimeLib
{
    static Class spriteWorldClass;
    
    private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
		public Object run()
		{
		    Class c;
		    if (spriteWorldClass == null) {
		        c = loadClass("quicktime.std.anim.SpriteWorld");
		        spriteWorldClass = c;
		    }
		    c = spriteWorldClass;
			return QTNative.linkNativeMethods(c);
		}
	});

    static Class loadClass(String name)
    {
        try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
    }
    
	private int mWidth;
	private int mHeight;
	private Matrix mMatrix = new Matrix();
	private int[] savedPort = new int[1];
	private int[] savedDevice = new int[1];
	
	private QDRect bounds = new QDRect();
	private int destPort;
	
	/**
	 * Creates the native sprite world and returns its id. A null color is passed on as a null
	 * array.
	 */
	private static int allocate(QDGraphics aDestPort, QDGraphics aBackGround, QDColor aBackColor, QDGraphics aBufferSurface)
		throws StdQTException, QDException
	{
		int[] swID = new int[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(NewSpriteWorld(swID, QTObject.ID(aDestPort), QTObject.ID(aBackGround), (aBackColor == null) ? null : aBackColor.getRGBColor(), QTObject.ID(aBufferSurface)));
		}
		return swID[0];
	}
	
	/**
	 * Creates a new SpriteWorld object.
	 * 
	 * @param inWorldPort A QDGraphics for this Spriteworld to draw into.
	 * 
	 * @param inBackground A QDGraphics to use as a background for this SpriteWorld.
	 * 
	 * @param inEraseColor The color to erase to between SpriteWorld redraws.
	 * 
	 * @param inBufferSurface A QDGraphics to use as an offscreen buffer.
	 */
	public SpriteWorld(QDGraphics inWorldPort, QDGraphics inBackground, QDColor inEraseColor, QDGraphics inBufferSurface)
		throws QTException
	{
		super(allocate(inWorldPort, inBackground, inEraseColor, inBufferSurface));
		
		// The background's port size becomes the base size that setBounds and getBounds scale
		// against. It must be set before either is used.
		setWidthHeight(inBackground);
		// Sends the initial matrix to the native world so that mMatrix and the native state start
		// out the same.
		setMatrix(mMatrix);
		
		destPort = QTObject.ID(inWorldPort);
	}
	
	private void setWidthHeight(QDGraphics inPicture)
	{
		synchronized(QTNative.globalsLock) {
            QDRect portRect = inPicture.getPortRect();
			mWidth = portRect.getWidth();
			mHeight = portRect.getHeight();
		}
	}
	
	/**
	 * Sets the bounds rectangle for this SpriteWorld by setting a matrix that translates
	 * and scales the background size to it.
	 * @param inBounds A QD Rectangle, specifying the bounds rectangle for this SpriteWorld.
	 */
	public final void setBounds(QDRect inBounds)
		throws StdQTException
	{
		// The scale maps the background size onto the bounds. With a 200x100 background and bounds
		// at (10,20) of size 400x50, tx=10, ty=20, sx=2.0 and sy=0.5.
		Matrix theMatrix = new Matrix();
		theMatrix.setTx(inBounds.getX());
		theMatrix.setTy(inBounds.getY());
		theMatrix.setSx((float)inBounds.getWidth() / (float)mWidth);
		theMatrix.setSy((float)inBounds.getHeight() / (float)mHeight);
		setMatrix(theMatrix);
	}
	
	/**
	 * Gets this SpriteWorld's current bounds, as derived from its transformation matrix.
	 */
	public final QDRect getBounds()
		throws StdQTException
	{
        // Reverses setBounds. The int casts truncate, so sx 1.5 on a width of 101 gives 151.
        bounds.setX((int)mMatrix.getTx());
        bounds.setY((int)mMatrix.getTy());
        bounds.setWidth((int)(mMatrix.getSx() * mWidth));
        bounds.setHeight((int)(mMatrix.getSy() * mHeight));
		// The same QDRect instance is returned on every call, so a later call overwrites values a
		// caller kept.
		return bounds;
	}
	
	/**
	 * Sets a clipping region for this SpriteWorld.
	 * @param inClipRegion a Region, specifying the clipping region.
	 */
	public final void setClip(Region inClipRegion)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SetSpriteWorldClip(this._ID(), QTObject.ID(inClipRegion)));
		}
	}
	
	/**
	 * Sets the graphics mode for this SpriteWorld.  A null graphics mode is replaced by
	 * a default GraphicsMode.
	 * @param inGraphicsMode a GraphicsMode, specifying how to composite this SpriteWorld's
	 * background with the Sprite drawing.
	 */
	public final void setGraphicsMode(GraphicsMode inGraphicsMode)
		throws StdQTException
	{
		// Both the mode and its color are read from this object, so null is replaced before use.
		GraphicsMode nonNullGraphicsMode = (inGraphicsMode == null) ? new GraphicsMode() : inGraphicsMode;
		
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SetSpriteWorldGraphicsMode(this._ID(), nonNullGraphicsMode.getGraphicsMode(),
					nonNullGraphicsMode.getColor().getRGBColor()));
		}
	}
	
	/**
	 * Gets this SpriteWorld's current transformation matrix.
	 */
	public final Matrix getMatrix()
	{
		// Returns the stored Matrix itself. Changes to it do not reach the native world until
		// setMatrix is called.
		return mMatrix;
	}
	
	/**
	 * Sets this SpriteWorld's transformation matrix.  A null matrix is replaced by
	 * a default Matrix.
	 * @param inMatrix The transformation matrix to use for this SpriteWorld.
	 */
	public final void setMatrix(Matrix inMatrix)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			// mMatrix is replaced before the native call, so it holds the new value even if
			// checkError throws.
			mMatrix = (inMatrix == null) ? new Matrix() : inMatrix;
			StdQTException.checkError(SetSpriteWorldMatrix(this._ID(), mMatrix.getBytes()));
		}
	}

	/**
	 * Allows this SpriteWorld, and all its child Sprites, to redraw themselves as necessary.
	 * @param inMaxIdleTime Maximum amount of time to allow this SpriteWorld to idle.
	 * @return the time to wait before calling idle() again, as reported by QuickTime.
	 */
	public final int idle(int inMaxIdleTime)
		throws StdQTException
	{
		int[] returnedNextWaitTime = new int[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SpriteWorldIdle(this._ID(), inMaxIdleTime, returnedNextWaitTime));
		}
		return returnedNextWaitTime[0];
	}
	
	/**
	 * Marks the given area of this SpriteWorld as needing to be redrawn.
	 * @param inBounds a QD Rectangle, specifying which area to redraw.
	 */
	public final void invalidate(QDRect inBounds)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			// A null rectangle is passed to the native call as a null array.
			StdQTException.checkError(InvalidateSpriteWorld(this._ID(), (inBounds == null) ? null : inBounds.getRect()));
		}
	}
	
	/**
	 * Tests to see which (if any) Sprite is at specified coordinates within a Spriteworld.
	 * @param inHitTestMethod The type of test to perform.
	 * @param inMouseLoc Where to test.  Note that inMouseLoc must be in ports coordinates, not screen coordinates.
	 * @return the Sprite that was hit, or null if none.
	 */
	public final Sprite hitTest(int inHitTestMethod, QDPoint inMouseLoc)
		throws QTException
	{
		Sprite returnedSprite;
		int[] theSpriteID = new int[1];
		
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SpriteWorldHitTest(this._ID(), inHitTestMethod, inMouseLoc.getPoint(), theSpriteID));
		}
		
		// An id of 0 means nothing was hit. Every hit creates a new Sprite wrapper, so two hits on
		// the same sprite give two distinct objects.
		returnedSprite = (theSpriteID[0] == 0) ? null : new Sprite(theSpriteID[0], this);
		
		return returnedSprite;
	}
	
	/**
	 * Sets flags for this Spriteworld.
	 * @param inChangeMask Which flags to change.
	 * @param inNewFlags Whether to set or clear the flags.
	 */
	public final void setFlags(int inChangeMask, int inNewFlags)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SetSpriteWorldFlags(_ID(), inNewFlags, inChangeMask));
		}
	}

	private static native void DisposeAllSprites (int theSpriteWorld);
	private static native short GetMoviesError ();
	private static native short InvalidateSpriteWorld (int theSpriteWorld, byte[] invalidArea);
	private static native short NewSpriteWorld (int[] newSpriteWorld, int destination, int spriteLayer, byte[] backgroundColor, int background);
	private static native short SetSpriteWorldClip (int theSpriteWorld, int clipRgn);
	private static native short SetSpriteWorldFlags (int theSpriteWorld, int flags, int flagsMask);
	private static native short SetSpriteWorldGraphicsMode (int theSpriteWorld, int mode, byte[] opColor);
	private static native short SetSpriteWorldMatrix (int theSpriteWorld, byte[] matrix);
	private static native short SpriteWorldHitTest (int theSpriteWorld, int flags, int loc, int[] spriteHit);
	private static native short SpriteWorldIdle (int theSpriteWorld, int flagsIn, int[] flagsOut);
}
