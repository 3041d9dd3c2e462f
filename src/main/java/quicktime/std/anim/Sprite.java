package quicktime.std.anim;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDDimension;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.RawEncodedImage;

public final class Sprite extends QTObject implements QuickTimeLib, PrimitivesLib
{
    static Class spriteClass;
    
    /**
     * Runs once when the class initializes and binds this class's native methods; the cached class
     * object is reused if already set.
     */
    private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
		public Object run()
		{
		    Class c;
		    if (spriteClass == null) {
		        c = loadClass("quicktime.std.anim.Sprite");
		        spriteClass = c;
		    }
		    c = spriteClass;
			return QTNative.linkNativeMethods(c);
		}
	});

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so it can escape the static
     * initializer above.
     */
    static Class loadClass(String name)
    {
        try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
    }
    
	private SpriteWorld sw;

	/**
	 * Wraps a native sprite id that already exists, such as one returned by SpriteWorld.hitTest,
	 * without creating a new native sprite.
	 */
	Sprite(int id, SpriteWorld sw) throws QTException
	{
		super(id);
		this.sw = sw;				// hang on to this
	}
	
	/**
	 * Constructs a new Sprite object.
	 * @param aSpriteWorld The Spriteworld to which this Sprite should be added.
	 * @param aDataDescription The image description for this Sprite.
	 * @param inData The raw image data for this Sprite.
	 * @param aMatrix The initial display matrix for this Sprite.
	 * @param inVisible Whether this Sprite should be visible or not.
	 * @param inLayer The layer this Sprite should be drawn into.
	 */
	public Sprite(SpriteWorld aSpriteWorld, ImageDescription aDataDescription, EncodedImage inData, Matrix aMatrix, boolean inVisible, int inLayer)
		throws QTException
	{
		// allocate is static because the native sprite id must exist before the superclass
		// constructor runs.
		super(allocate(aSpriteWorld, aDataDescription, inData, aMatrix, 
				inVisible,  inLayer));
		
		sw = aSpriteWorld;
	}
	
	/**
	 * Creates the native sprite and returns its id. The native call used depends on the concrete
	 * type of inData.
	 */
	private static int allocate(SpriteWorld aSpriteWorld, ImageDescription aDataDescription, EncodedImage inData, Matrix aMatrix, boolean inVisible, int inLayer)
		throws StdQTException
	{
		short err = paramErr;
		boolean visible = inVisible;
		byte[] convVisible = new byte[1];
		
		// The native call takes visibility as a single byte, 0 or 1.
		convVisible[0] = (visible == false) ? (byte)0 : (byte)1;

		int[] spriteID = new int[1];
		// Every native sprite call in this class is made while holding QTNative.globalsLock, so
		// these calls run one at a time.
		synchronized(QTNative.globalsLock) {
			if (inData instanceof ByteEncodedImage) {
				// The layer is cut to a short, so an inLayer of 70000 arrives as 4464.
				err = NewSprite(spriteID, 
						QTObject.ID(aSpriteWorld), QTObject.ID(aDataDescription),
								((ByteEncodedImage)inData).getBytes(), aMatrix.getBytes(), 
								convVisible[0],
								(short)inLayer);
			} else if (inData instanceof IntEncodedImage) {
				err = NewSprite(spriteID, 
						QTObject.ID(aSpriteWorld), QTObject.ID(aDataDescription),
								((IntEncodedImage)inData).getInts(), aMatrix.getBytes(), 
								convVisible[0],
								(short)inLayer);
			} else if (inData instanceof RawEncodedImage) {
				err = NewSprite(spriteID, 
						QTObject.ID(aSpriteWorld), QTObject.ID(aDataDescription),
								QTObject.ID((RawEncodedImage)inData), aMatrix.getBytes(), 
								convVisible[0],
								(short)inLayer);
			}
			// If inData is none of the three encoded types, no native call is made and -50 is
			// passed to checkError.
			StdQTException.checkError(err);
		}
		return spriteID[0];
	}
	
	/**
	 * Returns the SpriteWorld to which this Sprite belongs.
	 * @return The Spriteworld containing this Sprite.
	 */
	public SpriteWorld getSpriteWorld()
	{
		return sw;
	}
	
	/**
	 * Causes a Sprite to redraw itself in the next pass through its SpriteWorld.
	 */
	public void invalidate()
	{
		synchronized(QTNative.globalsLock) {
			InvalidateSprite(_ID());
		}
	}
	
	/**
	 * Tests whether this Sprite is at the specified coordinates.
	 * @param inHitTestMethod The type of test to perform.
	 * @param inMouseLoc Where to test.  Note that inMouseLoc must be in ports coordinates, not screen coordinates.
	 */
	public boolean hitTest(int inHitTestMethod, QDPoint inMouseLoc)
		throws StdQTException
	{
		byte[] theResult = new byte[1];
		
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SpriteHitTest(this._ID(), inHitTestMethod, inMouseLoc.getPoint(), theResult));
		}
			
		// Any nonzero byte counts as a hit.
		return theResult[0] == 0 ? false :true;
	}
	
	/**
	 * Gets this Sprite's transformation matrix.  This matrix maps from the source image to the on-screen
	 * image.  The upper left corner of the image becomes the origin.
	 * @return the transformation matrix.
	 */
	public Matrix getMatrix()
		throws StdQTException
	{
		Matrix theMatrix = new Matrix();
		
		synchronized(QTNative.globalsLock) {
			// Property 1 is the matrix. The native call writes it into the bytes of the new
			// Matrix.
			StdQTException.checkError(GetSpriteProperty(_ID(), 1, theMatrix.getBytes()));
		}
		
		return theMatrix;
	}
	
	/**
	 * Sets this Sprite's transformation matrix.  This matrix maps from the source image to the on-screen
	 * image.  The upper left corner of the image becomes the origin.
	 * @param inMatrix The transformation matrix.
	 */
	public void setMatrix(Matrix inMatrix)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SetSpriteProperty(_ID(), 1, inMatrix.getBytes()));
		}
	}
	
	/**
	 * Gets an image description for this Sprite.
	 * @return The image description for this Sprite.
	 */
	public ImageDescription getImageDescription()
		throws StdQTException
	{
		return ImageDescription.fromSprite(this);
	}
	
	/**
	 * Returns the initial size when this Sprite was created.
	 */
	public java.awt.Dimension getInitialSize()
		throws StdQTException
	{
		// Property 2 comes back as a handle. Width is read at byte offset 32 and height at offset
		// 34.
		int[] sizeHandle = new int[1];

		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(this._ID(), 2, sizeHandle));
		}
		return new java.awt.Dimension(getShortFromHandle(sizeHandle[0], 32), getShortFromHandle(sizeHandle[0], 34));
	}
	
	/**
	 * Returns the initial size when this Sprite was created.
	 */
	public QDDimension getOriginalSize()
		throws StdQTException
	{
		// Reads the same values as getInitialSize but returns them as a QDDimension.
		int[] sizeHandle = new int[1];

		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(this._ID(), 2, sizeHandle));
		}
		return new QDDimension(getShortFromHandle(sizeHandle[0], 32), getShortFromHandle(sizeHandle[0], 34));
	}
	
	/**
	 * Sets an image description for this Sprite.
	 * @param inNewDescription The image description for this Sprite.
	 */
	public void setImageDescription(ImageDescription inNewDescription)
		throws StdQTException
	{
		int curDataDescription[] = new int[1];

		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 2, curDataDescription));
			// The description is only set when its id differs from the current one.
			if (curDataDescription[0] != QTObject.ID(inNewDescription))
				StdQTException.checkError(SetSpriteProperty(_ID(), 2, QTObject.ID(inNewDescription)));
		}
	}
	
	/**
	 * Gets an {@link RawEncodedImage} object containing this Sprite's raw image data. 
	 * @return an {@link RawEncodedImage} object containing the Sprite image data.
	 */
	public RawEncodedImage getImageData()
		throws StdQTException
	{
		return RawEncodedImage.fromSprite(this);
	}
	
	/**
	 * Sets this Sprite's image data.
	 */
	public void setImageData(EncodedImage inNewData)
		throws StdQTException
	{
		short err = paramErr;
		
		synchronized(QTNative.globalsLock) {
			if (inNewData instanceof ByteEncodedImage) {
				err = SetSpriteProperty(this._ID(), 3, ((ByteEncodedImage)inNewData).getBytes());
			} else if (inNewData instanceof IntEncodedImage) {
				err = SetSpriteProperty(this._ID(), 3, ((IntEncodedImage)inNewData).getInts());
			} else if (inNewData instanceof RawEncodedImage) {
				err = SetSpriteProperty(this._ID(), 3, QTObject.ID((RawEncodedImage)inNewData));
			}
			StdQTException.checkError(err);
		}
		// The size property is updated only after the data has been set. It is not reached if
		// checkError fails.
		setImageDataSize(inNewData.getSize());
	}
	
	/**
	 * Sets this Sprite's image data, but only if the new image data and the current
	 * image data are different.
	 * @param inNewData The new image data to set this Sprite's data to.
	 * @return A boolean, which indicates whether or not this Sprite's image data has
	 * changed as a result of calling this method.
	 */
	public boolean setImageDataIfDifferent(EncodedImage inNewData) 
		throws StdQTException
	{
		// Keeps the current data id so a change can be detected by comparing it with the id read
		// after setting.
		int[] oldDataID = new int[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 3, oldDataID));
		}
		
		short err = paramErr;
		
		synchronized(QTNative.globalsLock) {
			if (inNewData instanceof ByteEncodedImage) {
				err = SetSpriteProperty(this._ID(), 3, ((ByteEncodedImage)inNewData).getBytes());
			} else if (inNewData instanceof IntEncodedImage) {
				err = SetSpriteProperty(this._ID(), 3, ((IntEncodedImage)inNewData).getInts());
			} else if (inNewData instanceof RawEncodedImage) {
				err = SetSpriteProperty(this._ID(), 3, QTObject.ID((RawEncodedImage)inNewData));
			}
			StdQTException.checkError(err);
		}

		// Data counts as changed only when the native data id differs from before. The size is
		// updated only in that case.
		int[] newDataID = new int[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 3, newDataID));
		}
		boolean dataChanged = false;
		if (newDataID[0] != oldDataID[0]) {
			setImageDataSize(inNewData.getSize());
			dataChanged = true;
		}
		return dataChanged;
	}
	
	/**
	 * Gets the visible state of this Sprite.  If it's visible, it will show up on-screen
	 * when its SpriteWorld is redrawn.
	 */
	public boolean getVisible()
		throws StdQTException
	{
		byte[] returnedVisible = new byte[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 4, returnedVisible));
		}
		return (returnedVisible[0] == (byte)0x00) ? false : true;
	}
	
	/**
	 * Sets this Sprite's visible state.  If true, this Sprite will show up on-screen
	 * when its SpriteWorld is redrawn.
	 * @param inVisible The visible state of this Sprite.
	 */
	public void setVisible(boolean inVisible)
		throws StdQTException
	{
		// The 0 or 1 byte is widened to a short to match the short overload of SetSpriteProperty.
		byte visible = inVisible ? (byte)0x01 : 0x00;

		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SetSpriteProperty(_ID(), 4, (short)visible));
		}
	}
	
	/**
	 * Gets the layer that this Sprite is in.  Sprites are drawn from the lowest layer
	 * to the highest layer.
	 */
	public int getLayer()
		throws StdQTException
	{
		short[] returnedLayer = new short[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 5, returnedLayer));
		}
		
		// Widening keeps the sign, so a stored layer of -1 is returned as -1.
		return (int)returnedLayer[0];
	}
	
	/**
	 * Sets the layer that this Sprite is in.  Sprites are drawn from the lowest layer
	 * to the highest layer.  The layer is passed to QuickTime as a short.
	 * @param inLayer The layer to move this Sprite into.
	 */
	public void setLayer(int inLayer)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			// The layer is cut to a short, so 70000 is stored as 4464.
			StdQTException.checkError(SetSpriteProperty(_ID(), 5, (short)inLayer));
		}
	}
	
	/**
	 * Gets this Sprite's graphics mode.
	 */
	public GraphicsMode getGraphicsMode()
		throws StdQTException
	{
		GraphicsMode returnedGraphicsMode = new GraphicsMode();
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 6, returnedGraphicsMode.getBytes()));
		}
		return returnedGraphicsMode;
	}
	
	/**
	 * Sets this Sprite's graphics mode.  A null graphics mode is ignored.
	 */
	public void setGraphicsMode(GraphicsMode inGraphicsMode)
		throws StdQTException
	{
		if (inGraphicsMode != null) {
			synchronized(QTNative.globalsLock) {
				StdQTException.checkError(SetSpriteProperty(_ID(), 6, inGraphicsMode.getBytes()));
			}
		}
	}
	
	/**
	 * Gets this Sprite's data size.  This is generally the number of bytes in
	 * the Sprite's image data buffer.
	 */
	public int getImageDataSize()
		throws StdQTException
	{
		int[] returnedDataSize = new int[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(GetSpriteProperty(_ID(), 7, returnedDataSize));
		}
		return returnedDataSize[0];
	}
	
	/**
	 * Sets this Sprite's data size.  This is generally the number of bytes in
	 * the Sprite's image data buffer.
	 * @param inDataSize This Sprite's data size.
	 */
	public void setImageDataSize(int inDataSize)
		throws StdQTException
	{
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(SetSpriteProperty(_ID(), 7, inDataSize));
		}
	}
	
	/**
	 * Removes this Sprite from its SpriteWorld and disposes of it.
	 */
	public void remove()
	{
		// The native sprite is disposed first. The SpriteWorld reference is dropped afterwards.
		synchronized(QTNative.globalsLock) {
			DisposeSprite(_ID());
		}
		
		sw = null;
		// Anything thrown by finalize() is discarded, so remove() never throws.
		try {
			finalize();
		} catch (Throwable t) {}
	}
    
    
	private static native void DisposeSprite (int theSprite);
	private static native short GetSpriteProperty (int theSprite, int whichProperty, byte[] value);
	private static native short GetSpriteProperty (int theSprite, int whichProperty, int[] value);
	private static native short GetSpriteProperty (int theSprite, int whichProperty, short[] value);
	private static native void InvalidateSprite (int theSprite);
	private static native short NewSprite (int[] newSprite, int owningSpriteWorld, int dataDescripiton, int data, byte[] initialMatrix, byte isVisible, short spriteLayer);
	private static native short NewSprite (int[] newSprite, int owningSpriteWorld, int dataDescripiton, byte[] data, byte[] initialMatrix, byte isVisible, short spriteLayer);
	private static native short NewSprite (int[] newSprite, int owningSpriteWorld, int dataDescripiton, int[] data, byte[] initialMatrix, byte isVisible, short spriteLayer);
	private static native short SetSpriteProperty (int theSprite,int whichProperty,int value);
	private static native short SetSpriteProperty (int theSprite,int whichProperty,short value);
	private static native short SetSpriteProperty (int theSprite,int whichProperty,byte[] value);
	private static native short SetSpriteProperty (int theSprite,int whichProperty,int[] value);
	private static native short SetSpriteProperty (int theSprite,int whichProperty,short[] value);
	private static native short SpriteHitTest (int theSprite, int inHitTestMethod, int mouseLoc, byte[] foundHit);
	private static native short getShortFromHandle (int theHandle, int offSet);
}
