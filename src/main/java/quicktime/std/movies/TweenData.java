package quicktime.std.movies;

import quicktime.QTException;
import quicktime.qd.QDColor;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.image.Matrix;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
  * A container for tween data of different tween types.
  * Each object holds a pair of values of the same tween type.
  */

public final class TweenData extends QTByteObject
{
  private int type;

  public int getType() { return type; }

  /** This is the size required in memory to store the native QuickTime fixed point numbers. */
  public static final int kFixedPointNativeSize = 8;

  /** This is the size required in memory to store the native QuickTime matrix. */
  public static final int kMatrixNativeSize = 36;

  /** This size of a graphics mode structure. */
  public static final int kModifierTrackGraphicsModeNativeSize = 10;

  /** This is the size required in memory to store the native QuickTime qdpoints. */
  public static final int kQDPointNativeSize = 4;

  /** This is the size required in memory to store the native QuickTime rectangle. */
  public static final int kQDRectNativeSize = 8;

  /** This is the size required in memory to store the native QuickTime double. */
  public static final int kQTFloatDoubleNativeSize = 8;

  /** This is the size required in memory to store the native QuickTime RGB format. */
  public static final int kRGBNativeSize = 6;

   /** Creates TweenData object containing shorts. */
   public TweenData (short a, short b) throws QTException
   {
   	// allocSize runs inside the super call, so an unsupported type throws before any storage
   	// exists. Shorts take 2 bytes each: 4 bytes, b at offset 2.
   	super(allocSize(1));
   	type = 1;
   	setShortAt(0, a); setShortAt(2, b);
   }

   /** Creates TweenData object containing Longs. */
   public TweenData (int a, int b) throws QTException
   {
   	// Two 4-byte ints take 8 bytes, so b starts at offset 4.
   	super(allocSize(2));
   	type = 2;
   	setIntAt(0, a);
   	setIntAt(4, b);
   }

   /** Creates TweenData object containing Fixed points (type 3) or Floats (type 10). */
   public TweenData (int tweenType, float a, float b) throws QTException
   {
   	 // The buffer is sized from tweenType. Only 3 and 10 write values; other accepted types leave
   	 // the buffer as allocated.
   	 super(allocSize(tweenType));
   	 type = tweenType;
   	 switch (type) {
   	 	case 3:
   	 		// Type 3 stores each float converted to a 4-byte fixed-point int.
   	 		setIntAt(0, QTUtils.X2Fix(a));
   	 		setIntAt(4, QTUtils.X2Fix(b));
   	 		break;
   	 	case 10:
   	 		setFloatAt(0, a);
   	 		setFloatAt(4, b);
   	 		break;
   	 	default:
   	 	 break;
   	 }
  }

   /** Creates TweenData object containing Doubles. */
  public TweenData(double a, double b) throws QTException
  {
   	// Two 8-byte doubles take 16 bytes.
   	super(allocSize(11));
   	type = 11;
  	setDoubleAt(0, a);
  	setDoubleAt(8, b);
  }

   /** Creates TweenData object containing QDPoints. */
  public TweenData(QDPoint a, QDPoint b) throws QTException
  {
  	// Each point is written as one packed int, 4 bytes per point.
  	super(allocSize(4));
  	type = 4;
  	setIntAt(0, a.getPoint());
  	setIntAt(4, b.getPoint());
  }

   /** Creates TweenData object containing QDRects. */
  public TweenData(QDRect a, QDRect b) throws QTException
  {
  	// Two 8-byte rects take 16 bytes, so b starts at offset 8.
  	super(allocSize(5));
  	type = 5;
  	setBytesAt(0, kQDRectNativeSize, a.getBytes(), 0);
  	setBytesAt(8, kQDRectNativeSize, b.getBytes(), 0);
  }

   /** Creates TweenData object containing Matrices. */
  public TweenData(Matrix a, Matrix b) throws QTException
  {
  	// Two 36-byte matrices take 72 bytes, so b starts at offset 36.
  	super(allocSize(7));
  	type = 7;
  	setBytesAt( 0, kMatrixNativeSize, a.getBytes(), 0);
  	setBytesAt(36, kMatrixNativeSize, b.getBytes(), 0);
  }

  /** Creates TweenData object containing QDColors. */
  public TweenData(QDColor a, QDColor b) throws QTException
  {
  	// Two 6-byte colors take 12 bytes.
  	super(allocSize(8));
  	type = 8;
  	setBytesAt(0, kRGBNativeSize, a.getBytes(), 0);
  	setBytesAt(6, kRGBNativeSize, b.getBytes(), 0);
  }

 /** Creates TweenData object containing QDColors, each preceded by the given int value. */
  public TweenData(QDColor a, QDColor b, int whichChannel) throws QTException
  {
   // Each value is a 4-byte channel int followed by a 6-byte color, 10 bytes. a fills bytes 0-9
   // and b fills bytes 10-19 of the 20-byte buffer.
   super(allocSize(9));
   type = 9;
   setIntAt(0, whichChannel);
   setBytesAt(4, kRGBNativeSize, a.getBytes(), 0);
   setIntAt(10, whichChannel);
   setBytesAt(14, kRGBNativeSize, b.getBytes(), 0);
  }

  /** Creates TweenData object containing four floats. */

  public TweenData(float a, float b, float c, float d) throws QTException
  {
   // Four 4-byte floats fill all 16 bytes that type 12 allocates.
   super(allocSize(12));
   type = 12;
   setFloatAt(0, a); setFloatAt(4, b); setFloatAt(8, c); setFloatAt(12, d);
  }

  /** Returns the storage size for two values of the given tween type. */
  private static int allocSize(int type) throws QTException
  {
   // Zero marks a type with no case, so it doubles as the error signal.
   int size = 0;
   switch (type) {
   	case 1:
   	 size = 2; break;
   	case 2:
   	case 3:
   	case 10:
   	case 4:
   	 size = 4; break;
   	case 11:
   	case 12:
   	case 5:
   	 size = 8; break;
   	case 9:
   	 size = 10; break;
   	case 7:
   	 size = 36; break;
   	case 8:
   	 size = 6; break;
   }
   if (size == 0) throw new QTException("unsupported tween type");
   // The switch gives the size of one value, and the buffer holds two. For example, type 7 gives
   // 36 + 36 = 72.
   return size + size;
  }
 }
