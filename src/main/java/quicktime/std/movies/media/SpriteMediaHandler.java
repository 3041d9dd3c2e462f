package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.QTUtils;
import quicktime.util.StringHandle;

/**
<p>
MediaHandler specialization for sprite media. 
Applications cannot create a sprite media handler directly. Use the 
{@link SpriteMedia SpriteMedia} class to create a new S
prite Media object instead.
</p>
*/
public final class SpriteMediaHandler extends VisualMediaHandler implements QuickTimeLib {
  /**
   * Cached Class for this type, set on first use by the static initializer below.
   */
  static Class class$quicktime$std$movies$media$SpriteMediaHandler;
  private static Object linkage;
  
  //
  // <clinit> stuff
  //
  static {
    // Native methods are linked inside doPrivileged, so linking runs with this class's own
    // permissions rather than those of whichever caller first loads it. The result is kept in
    // linkage.
    linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        //
        // Do the native linkage
        //
        Class useClass;
        // The Class is resolved once and then reused from the static field.
        if (class$quicktime$std$movies$media$SpriteMediaHandler == null) {
          useClass = class$("quicktime.std.movies.media.SpriteMediaHandler");
          class$quicktime$std$movies$media$SpriteMediaHandler = useClass;
        } else {
          useClass = class$quicktime$std$movies$media$SpriteMediaHandler;
        }
        return QTNative.linkNativeMethods(useClass);
      }
    });
  }
  /**
   * Looks up a class by name and turns a missing class into NoClassDefFoundError.
   */
  static Class class$(String s) { try { return Class.forName(s); } catch (ClassNotFoundException c) { throw new NoClassDefFoundError(c.getMessage()); }}

  /**
   * Package-private, so code outside this package cannot construct a handler.
   */
  SpriteMediaHandler(int id, Object parent) {
    super(id, parent);
  }

/**
   Sets the transformation matrix for a sprite.
   @param spriteIndex the index of the sprite, starting at 1

   @param m the transformation matrix for the sprite.
 */
  public void setMatrix(int spriteIndex, Matrix m) throws StdQTException {
       // Property 1 is the same one getMatrix reads back.
       StdQTException.checkError(SpriteMediaSetSpriteProperty(_ID(), spriteIndex, 1, m.getBytes()));
  }

/**
   Sets a value that indicates whether the sprite is visible.

   @param spriteIndex the index of the sprite, starting at 1
   @param isVisible e true if the sprite is visible; otherwise, false.
 */
  public void setVisible(int spriteIndex, boolean isVisible) throws StdQTException {
	// The flag is sent as a short of 0 or 1. getVisible treats any nonzero value as visible.
	byte bVisible = (byte)(isVisible ? 1 : 0);
	short visible = (short)bVisible;
        StdQTException.checkError(SpriteMediaSetSpriteProperty(_ID(), spriteIndex, 4, visible));
  }

/**
  Sets the layer of a sprite.
  @param spriteIndex the index of the sprite, starting at 1
  @param newLayer the new layer for the sprite

 */
  public void setLayer(int spriteIndex, int newLayer) throws StdQTException {
    	// The layer is narrowed to a short, so values outside -32768..32767 wrap: 70000 arrives as
    	// 4464.
    	StdQTException.checkError(SpriteMediaSetSpriteProperty(_ID(), spriteIndex,5, (short) newLayer));
  }

/**
  Sets the graphics mode for a sprite16.
  @param spriteIndex the index of the sprite, starting at 1
  @param mode The new graphics mode for the sprite

 */
  public void setGraphicsMode(int spriteIndex, GraphicsMode mode) throws StdQTException {
	StdQTException.checkError(SpriteMediaSetSpriteProperty(_ID(), spriteIndex,6, mode.getBytes()));
  }

/**
 Sets the index of the current image for a sprite16.
 @param spriteIndex The index of the sprite, starting at 1
 @param index The new index of the current image of the sprite
 */
  public void setImageIndex(int spriteIndex, int index) throws StdQTException {
	// Narrowed to a short like the layer. Property 100 is the one getImageIndex reads.
	StdQTException.checkError(SpriteMediaSetSpriteProperty(_ID(), spriteIndex,100, (short) index));
  }

/**
   Gets the transformation matrix for a sprite.
   @param spriteIndex the index of the sprite, starting at 1
 */
  public Matrix getMatrix(int spriteIndex) throws StdQTException {
	// A fresh matrix is filled by the native call. Property 1 matches setMatrix.
	Matrix m = new Matrix();
        StdQTException.checkError(SpriteMediaGetSpriteProperty(_ID(), spriteIndex, 1, m.getBytes()));
        return m;
  }

/**
  Gets the visibility of a sprite.
  @param spriteIndex The index of the sprite, starting at 1
 */
  public boolean getVisible(int spriteIndex) throws StdQTException {
	// One-element arrays act as out-parameters here and below. The result is read from element 0
	// after the error check.
	short visible[] = new short[1];
    	StdQTException.checkError(SpriteMediaGetSpriteProperty(_ID(), spriteIndex, 4, visible));
	return (visible[0] != 0);
   }

/**
  Gets the layer of a sprite.
  @param spriteIndex The index of the sprite, starting at 1
 */
  public int getLayer(int spriteIndex) throws StdQTException {
	short layer[] = new short[1];
        StdQTException.checkError(SpriteMediaGetSpriteProperty(_ID(), spriteIndex, 5, layer));
	// Sign-extended from a short, so the result always lies in -32768..32767.
	return layer[0];
  }

/**
  Gets the graphics mode of a sprite16.
  @param spriteIndex The index of the sprite, starting at 1
 */
  public GraphicsMode getGraphicsMode(int spriteIndex ) throws StdQTException {
	GraphicsMode m = new GraphicsMode();
    	StdQTException.checkError(SpriteMediaGetSpriteProperty(_ID(), spriteIndex, 6, m.getBytes()));
	return m;
  }

/**
  Returns the index of the current image of a sprite.
  @param spriteIndex The index of the sprite, starting at 1
 */
  public int getImageIndex(int spriteIndex) throws StdQTException {
 	short imageIndex[] = new short[1];
    	StdQTException.checkError(SpriteMediaGetSpriteProperty(_ID(), spriteIndex, 100, imageIndex));
	return imageIndex[0];
   }

/**
  Finds the index of the sprite that contains a point.
  @param flags The flags that control how Sprite Media tests for a hit
  @param loc The point to hit test
 */
  public int hitTestAllSprites(int flags, QDPoint loc) throws StdQTException {
	int ownerId[] = new int[1];
	StdQTException.checkError(SpriteMediaHitTestAllSprites(_ID(), flags, loc.getPoint(), ownerId));
	return ownerId[0];
  }

/**
  Tests a point against a sprite to see whether the sprite contains that point.
  @param flags The flags that control how Sprite Media tests for a hit
  @param id The index of the sprite, starting at 1
  @param loc  The point to hit test

 */
  public boolean hitTestOneSprite(int flags, int id, QDPoint loc) throws StdQTException {
	byte[] ret = new byte[1];
	StdQTException.checkError(SpriteMediaHitTestOneSprite(_ID(), flags, id, loc.getPoint(), ret));
        // Any nonzero byte counts as a hit.
        return ret[0] != 0;
  }

  /**
   * Sprite count, widened from the native short.
   */
  public int countSprites() throws StdQTException {
	short number[] = new short[1];
    	StdQTException.checkError(SpriteMediaCountSprites(_ID(), number));
	return number[0];
  }

  /**
   * Image count, widened from the native short.
   */
  public int countImages() throws StdQTException {
	short number[] = new short[1];
        StdQTException.checkError(SpriteMediaCountImages(_ID(), number));
	return number[0];
  }

/**
   Returns the Image Description structure that contains descriptive information about an image. 
*/
  public ImageDescription getIndImageDescription(int index) throws QTException {
        // Passes the description's native ID so the native call writes into it. The index is
        // narrowed to a short.
        ImageDescription id = new ImageDescription(0);
        StdQTException.checkError(SpriteMediaGetIndImageDescription(_ID(), (short) index, QTObject.ID(id)));
	return id;
  }

/**
   Returns the number of the movie sample currently being displayed by the sprite media handler.
 */
  public int getDisplayedSampleNumber() throws StdQTException {
	int number[] = new int[1];
        StdQTException.checkError(SpriteMediaGetDisplayedSampleNumber(_ID(), number));
	return number[0];
  }

/**
  Returns the name of a sprite.
 @param spriteIndex The index of the sprite, starting at 1
*/
  public String getSpriteName(int spriteIndex) throws StdQTException {
	// A 256-byte buffer, decoded by PString2String from offset 0, the same size getImageName uses.
	byte name[] = new byte[256];
        StdQTException.checkError(SpriteMediaGetSpriteName(_ID(), spriteIndex, name));
	return QTUtils.PString2String(name, 0);
  }

/**
  Returns the name of an image from a sprite image collection.
  @param imageIndex the index of the image, starting at 1
*/ 
  public String getImageName(int imageIndex) throws StdQTException {
	byte name[] = new byte[256];
        StdQTException.checkError(SpriteMediaGetImageName(_ID(), (short) imageIndex, name));
	return QTUtils.PString2String(name, 0);
  }

  /**
   * The index is narrowed to a short before the lookup. spriteIDtoIndex gives the reverse mapping
   * as a short.
   */
  public int spriteIndexToID(int index) throws StdQTException {
	int id[] = new int[1];
        StdQTException.checkError(SpriteMediaSpriteIndexToID(_ID(), (short) index, id));
	return id[0];
   }

  public short spriteIDtoIndex(int id) throws StdQTException {
	short indx[] = new short[1];
        StdQTException.checkError(SpriteMediaSpriteIDToIndex(_ID(), id, indx));
	return indx[0];
  }

/**
  Sets the value of a wired action variable for a sprite.
 @param id  The ID of the variable
 @param value The new value of the variable
 */
  public void setActionVariable(int id, float value) throws StdQTException {
	// The native side takes a float array, so the value goes in element 0.
	float var[] = new float[1];
	var[0] = value;
        StdQTException.checkError(SpriteMediaSetActionVariable(_ID(), id, var));
  }

/**
 Gets the value of a wired action variable for a sprite.
 @param id The ID of the variable
 */
  public float getActionVariable(int id) throws StdQTException {
	float var[] = new float[1];
        StdQTException.checkError(SpriteMediaGetActionVariable(_ID(), id, var));
        return var[0];
  }

/**
  Sets the value of a wired action variable for a sprite to a string.
 @param id The ID of the variable
 @param value  The new value of the variable
 */
  public void setActionVariableToString(int id, String value) throws StdQTException {
	StdQTException.checkError(SpriteMediaSetActionVariableToString(_ID(), id, QTUtils.String2CString(value)));
  }

/**
  Gets the value of a wired action variable for a sprite.
 @param id The ID of the variable
 */
  public String getActionVariableAsString(int id) throws StdQTException {
	// The native call leaves a handle ID in element 0. That handle is then wrapped as a string
	// handle whose parent is this handler.
	int value[] = new int[]{0};
	StdQTException.checkError(SpriteMediaGetActionVariableAsString(_ID(), id, value));
        String s = null;
        try {
          s = (new MyStringHandle(value[0], this, 1)).toJavaString();
        }  catch(QTException e) {
          e.printStackTrace();
        }
        return s;
  }

/**
   Returns the ID of the image collection associated with an image.
   @param index The index of the image, starting at 1
*/
  public int getSpriteImageGroupID(int index) throws StdQTException {
	int id[] = new int[1];
        // Image property 1001, read as an int.
        StdQTException.checkError(SpriteMediaGetIndImageProperty(_ID(), (short) index, 1001, id));
        return id[0];
  }

/**
  Returns the registration point of an image.
 @param index The index of the image, starting at 1
*/
  public QDPoint getSpriteImageRegistrationPoint(int index) throws StdQTException {
	// Image property 1000 comes back as 8 bytes, which are decoded into a QDPoint.
	byte point[] = new byte[8];
        StdQTException.checkError(SpriteMediaGetIndImageProperty(_ID(), (short) index, 1000, point));
        return QDPoint.fromArray(point, 8);
  }

/**
  Adds a new image to a chosen image collection.
  @param image the DataRef of the image to add
  @param imageID The ID of the image collection in which to place the image
 */
  public void newImage(DataRef image, int imageID) throws StdQTException {
	// Passes the data reference's native ID together with its type.
	StdQTException.checkError(SpriteMediaNewImage(_ID(), QTObject.ID(image), image.getType(), imageID));
  }

/**
   Removes an image from a sprite image collection.
   @param imageIndex the index of the image, starting at 1
 */
  public void disposeImage(int imageIndex) throws StdQTException {
	// The index is narrowed to a short and widened back to int for the native call, so 40000
	// arrives as -25536.
	StdQTException.checkError(SpriteMediaDisposeImage(_ID(), (short) imageIndex));
   }

  /**
   * StringHandle subclass used by getActionVariableAsString to wrap the native handle. It keeps a
   * reference to the enclosing handler.
   */
  class MyStringHandle extends StringHandle {
    private final SpriteMediaHandler spriteMediaHandler = SpriteMediaHandler.this;
    protected MyStringHandle(int id, Object parent, int flags) {
      super(id, parent, flags);
    }
  }
 
  /**
   * These overloads differ only in value type. Each wrapper selects one by what it passes:
   * setVisible passes a short, setMatrix a byte array.
   */
  private static native int SpriteMediaSetSpriteProperty(int mediaHandler, int spriteIndex, int propertyID, int value);
  private static native int SpriteMediaSetSpriteProperty(int mediaHandler, int spriteIndex, int propertyID, byte value[]);
  private static native int SpriteMediaSetSpriteProperty(int mediaHandler, int spriteIndex, int propertyID, short value);
  private static native int SpriteMediaGetSpriteProperty(int mediaHandler, int spriteIndex, int propertyID, int value[]);
  private static native int SpriteMediaGetSpriteProperty(int mediaHandler, int spriteIndex, int propertyID, byte value[]);
  private static native int SpriteMediaGetSpriteProperty(int mediaHandler, int spriteIndex, int propertyID, short value[]);
  private static native int SpriteMediaHitTestAllSprites(int mediaHandler, int flags, int loc, int spriteHit[]);
  private static native int SpriteMediaHitTestOneSprite(int mediaHandler, int flags, int spriteIndex, int loc, byte ret[]);
  private static native int SpriteMediaCountSprites(int mediaHandler, short numSprites[]);
  private static native int SpriteMediaCountImages(int mediaHandler, short numImages[]);
  private static native int SpriteMediaGetIndImageDescription(int mediaHandler, short index, int imageDescriptionH);
  private static native int SpriteMediaGetDisplayedSampleNumber(int mediaHandler, int sampleNum[]);
  private static native int SpriteMediaGetSpriteName(int mediaHandler, int spriteID, byte name[]);
  private static native int SpriteMediaGetImageName(int mediaHandler, short imageIndex, byte name[]);
  private static native int SpriteMediaSpriteIndexToID(int mediaHandler, short sprite, int spriteID[]);
  private static native int SpriteMediaSpriteIDToIndex(int mediaHandler, int spriteID, short sprite[]);
  private static native int SpriteMediaSetActionVariable(int mediaHandler, int variableID, float value[]);
  private static native int SpriteMediaGetActionVariable(int mediaHandler, int variableID, float value[]);
  private static native int SpriteMediaSetActionVariableToString(int mediaHandler, int variableID, byte value[]);
  private static native int SpriteMediaGetActionVariableAsString(int mediaHandler, int variableID, byte value[]);
  private static native int SpriteMediaGetActionVariableAsString(int mediaHandler, int variableID, int value[]);
  private static native int SpriteMediaGetIndImageProperty(int mediaHandler, short imageIndex, int propertyID, byte value[]);
  private static native int SpriteMediaGetIndImageProperty(int mediaHandler, short imageIndex, int propertyID, int value[]);
  private static native int SpriteMediaNewImage(int mediaHandler, int imageRef, int dataRefType, int groupID);
  private static native int SpriteMediaDisposeImage(int mediaHandler, int imageIndex);
}
