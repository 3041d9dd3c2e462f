/*
 * Wraps native image routines (compress, convert, trim, decompress, size, time and similarity
 * queries) in static Java methods that work on an ImageDescription plus an encoded pixel buffer.
 * Each method checks the runtime type of its EncodedImage arguments and calls the matching native
 * overload. Byte and int images pass their arrays; raw images pass the handle from QTObject.ID.
 * Methods that draw take QTNative.globalsLock, save the current world on the two Mac OS kinds,
 * make the caller's QDGraphics current, call native code and restore the world. Each returned
 * short status goes through StdQTException.checkError. An instance only pairs one description with
 * its data.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.ColorTable;
import quicktime.qd.PixMap;
import quicktime.qd.QDException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;

public class QTImage implements QuickTimeLib
{
	/**
	 * One-element out arrays that GetGWorld fills and the later SetGWorld reads back; they are
	 * static and shared by every method, so they are only touched inside the globalsLock blocks,
	 * where a second thread cannot overwrite a saved world before it is restored.
	 */
	private static final int savedPort[] = new int[1];
	private static final int savedDevice[] = new int[1];
	
	/**
	 * Cached Class object for this class; it is still null during the first run of the static
	 * initializer, so the class is then looked up by name and stored here.
	 */
	static Class qtImageClass;
	static
	{
		// Runs when the class loads, inside doPrivileged so the class lookup and native linking
		// use this class's own permissions rather than those of whatever code triggered loading;
		// no native method below can be called before this has linked them.
		linkage = AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Class c;
				if (qtImageClass == null)
				{
					c = classForName("quicktime.std.image.QTImage");
					qtImageClass = c;
				}
				else
				{
					c = qtImageClass;
				}
				return QTNative.linkNativeMethods(c);
		}});
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
	 * the privileged block can fail without declaring a checked exception and class loading stops
	 * with that error.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw(new NoClassDefFoundError(e.getMessage()));
		}
	}

	
/**
 * A collection of image functions that operate on 
 * encoded arrays of pixel data.
 */

	private EncodedImage data;
	/**
	 * Describes the format of data; the constructor stores both references exactly as given, with
	 * no null check and no check that the two match.
	 */
	private ImageDescription desc;
	/**
	 * Receives the value returned by QTNative.linkNativeMethods; only the static initializer
	 * writes it and no method here reads it.
	 */
	private static Object linkage;

	public QTImage(ImageDescription desc, EncodedImage data)
	{
		this.data = data;
		this.desc = desc;
	}

	/**
	 * Returns the same reference passed to the constructor, so changes made through it are seen by
	 * every holder of this QTImage.
	 */
	public EncodedImage getImage()
	{
		return data;
	}

	public ImageDescription getDescription()
	{
		return desc;
	}

	/**
	 * Compresses the pixels of gw's PixMap within bounds into data and returns a fresh
	 * ImageDescription that the native call fills through its ID. The buffer type picks the
	 * overload; if data is null or none of the three known kinds, no native call runs, code keeps
	 * paramErr and an exception follows after the world is restored.
	 */
	public static final ImageDescription compress(QDGraphics gw, QDRect bounds, int depth, int desiredCompression, EncodedImage data)
							throws QTException
	{
		ImageDescription outDesc = new ImageDescription(0);
		
		if (gw == null) throw(new StdQTException(paramErr));
		// paramErr is the default so an unmatched buffer type still ends in an error rather than a
		// silent success.
		short code = paramErr;
		/* this blocks other threads from QT */
		synchronized(QTNative.globalsLock){

			/*
			 * The current GWorld is saved and restored
			 * only on OS types 1 and 4
			 */
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			// Passes 0 for the device handle; the world is made current inside the lock so no
			// other thread runs native code against the swapped world.
			SetGWorld(QTObject.ID(gw), 0);
			if (data instanceof ByteEncodedImage)
				code = CompressImage(	QTObject.ID(gw.getPixMap()),
										bounds.getRect(),
										depth,
										desiredCompression,
										QTObject.ID(outDesc),
										((ByteEncodedImage)data).getBytes());
			else if (data instanceof IntEncodedImage)
				code = CompressImage(	QTObject.ID(gw.getPixMap()),
										bounds.getRect(),
										depth,
										desiredCompression,
										QTObject.ID(outDesc),
										((IntEncodedImage)data).getInts());
			else if (data instanceof RawEncodedImage)
				code = CompressImage(	QTObject.ID(gw.getPixMap()),
										bounds.getRect(),
										depth,
										desiredCompression,
										QTObject.ID(outDesc),
										QTObject.ID((RawEncodedImage)data));
			// Restoring before checkError means a failing status still leaves the previous world
			// current; an exception thrown by getPixMap or a native call would skip this step.
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		// Checked outside the synchronized block, so the lock is already released when
		// StdQTException is raised.
		StdQTException.checkError(code);
		return outDesc;
	}

	/**
	 * Same flow as compress but with speed, codec, colour table and data rate; depth and dataRate
	 * are narrowed to short, so a value such as 70000 arrives as 70000 - 65536 = 4464.
	 */
	public static final ImageDescription fCompress(	QDGraphics gw,
										QDRect bounds,
										int depth,
										int desiredCompression,
										int speed,
										CodecComponent codec,
										ColorTable ctable,
										int dataRate,
										EncodedImage data)
										throws QTException
	{
		ImageDescription outDesc = new ImageDescription(0);

		if (gw == null) throw(new StdQTException(paramErr));
		short code = paramErr;
		/* this blocks other threads from QT */
		synchronized(QTNative.globalsLock){
			/*
			 * The current GWorld is saved and restored
			 * only on OS types 1 and 4
			 */
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			GetGWorld(savedPort, savedDevice);
			SetGWorld(QTObject.ID(gw), 0);
			
			// The three zeros in the middle of each call sit in fixed argument positions; the last
			// argument is the buffer that picks the overload.
			if (data instanceof ByteEncodedImage)
				code = FCompressImage(	QTObject.ID(gw.getPixMap()),
										bounds.getRect(),
										(short)depth,
										desiredCompression,
										speed,
										QTObject.ID(codec),
										QTObject.ID(ctable),
										(short)dataRate,
										0,0,0,
										QTObject.ID(outDesc),
										((ByteEncodedImage)data).getBytes());
			else if (data instanceof IntEncodedImage)
				code = FCompressImage(	QTObject.ID(gw.getPixMap()),
										bounds.getRect(),
										(short)depth,
										desiredCompression,
										speed,
										QTObject.ID(codec),
										QTObject.ID(ctable),
										(short)dataRate,
										0,0,0,
										QTObject.ID(outDesc),
										((IntEncodedImage)data).getInts());
			else if (data instanceof RawEncodedImage)
				code = FCompressImage(	QTObject.ID(gw.getPixMap()),
										bounds.getRect(),
										(short)depth,
										desiredCompression,
										speed,
										QTObject.ID(codec),
										QTObject.ID(ctable),
										(short)dataRate,
										0,0,0,
										QTObject.ID(outDesc),
										QTObject.ID((RawEncodedImage)data));
			// Restored inside the lock for the same reason as in compress, and only on the Mac
			// kinds where it was saved.
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		StdQTException.checkError(code);
		return outDesc;
	}

	/**
	 * Converts in, described by inDesc, into out and returns the new description written by the
	 * native call. No drawing world is involved, so there is no lock or world swap. All nine
	 * pairings of byte, int and raw buffers are dispatched; any other type on either side leaves
	 * code at paramErr.
	 */
	public static final ImageDescription convert(	ImageDescription inDesc,
										EncodedImage in,
										int depth,
										ColorTable ctable,
										int desiredCompression,
										int accuracy,
										int quality,
										CodecComponent codec,
										EncodedImage out)
										throws QTException
	{
		// Created empty and handed to native code by ID to be filled; this same object is the
		// return value.
		ImageDescription outDesc = new ImageDescription(0);
		short code = paramErr;

		// The outer test picks how the source is passed; the inner test picks the destination,
		// giving one of nine overloads.
		if (in instanceof ByteEncodedImage)
		{
			if (out instanceof ByteEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								((ByteEncodedImage)in).getBytes(),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								((ByteEncodedImage)out).getBytes());
			else if (out instanceof IntEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								((ByteEncodedImage)in).getBytes(),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								((IntEncodedImage)out).getInts());
			else if (out instanceof RawEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								((ByteEncodedImage)in).getBytes(),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								QTObject.ID((RawEncodedImage)out));
		}
		else if (in instanceof IntEncodedImage)
		{
			// Int source: getInts supplies the array; the destination branches repeat the
			// byte-source pattern.
			if (out instanceof ByteEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								((IntEncodedImage)in).getInts(),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								((ByteEncodedImage)out).getBytes());
			else if (out instanceof IntEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								((IntEncodedImage)in).getInts(),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								((IntEncodedImage)out).getInts());
			else if (out instanceof RawEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								((IntEncodedImage)in).getInts(),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								QTObject.ID((RawEncodedImage)out));
		}
		else if (in instanceof RawEncodedImage)
		{
			// Raw source: passed by its native handle instead of a Java array.
			if (out instanceof ByteEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								QTObject.ID((RawEncodedImage)in),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								((ByteEncodedImage)out).getBytes());
			else if (out instanceof IntEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								QTObject.ID((RawEncodedImage)in),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								((IntEncodedImage)out).getInts());
			else if (out instanceof RawEncodedImage)
				code = ConvertImage(QTObject.ID(inDesc),
								QTObject.ID((RawEncodedImage)in),
								(short)depth,
								QTObject.ID(ctable),
								desiredCompression,
								accuracy,
								quality,
								QTObject.ID(codec),
								QTObject.ID(outDesc),
								QTObject.ID((RawEncodedImage)out));
		}

		// A null or unknown in or out reaches here with paramErr and throws.
		StdQTException.checkError(code);
		return outDesc;
	}

	/**
	 * Writes a trimmed copy of in, limited by trimRect, into out; it returns nothing and builds no
	 * new description. Like convert it dispatches on both buffer types without a lock, and an
	 * unmatched pairing throws with paramErr.
	 */
	public static final void trim(	ImageDescription inDesc,
				EncodedImage in,
				EncodedImage out,
				QDRect trimRect)
				throws StdQTException
	{
			// Default error kept when neither buffer type matches.
			short code = paramErr;

			// Byte source; each call passes two pairs of zeros around the destination buffer and a
			// trailing zero.
			if (in instanceof ByteEncodedImage)
			{
				if (out instanceof ByteEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									((ByteEncodedImage)in).getBytes(),
									0,0,
									((ByteEncodedImage)out).getBytes(),
									0,0,
									trimRect.getRect(),
									0);
				else if (out instanceof IntEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									((ByteEncodedImage)in).getBytes(),
									0,0,
									((IntEncodedImage)out).getInts(),
									0,0,
									trimRect.getRect(),
									0);
				else if (out instanceof RawEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									((ByteEncodedImage)in).getBytes(),
									0,0,
									QTObject.ID((RawEncodedImage)out),
									0,0,
									trimRect.getRect(),
									0);
			}
			else if (in instanceof IntEncodedImage)
			{
				// Int source; trimRect is passed as a byte array, matching the byte[] parameter of
				// every TrimImage overload.
				if (out instanceof ByteEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									((IntEncodedImage)in).getInts(),
									0,0,
									((ByteEncodedImage)out).getBytes(),
									0,0,
									trimRect.getBytes(),
									0);
				else if (out instanceof IntEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									((IntEncodedImage)in).getInts(),
									0,0,
									((IntEncodedImage)out).getInts(),
									0,0,
									trimRect.getBytes(),
									0);
				else if (out instanceof RawEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									((IntEncodedImage)in).getInts(),
									0,0,
									QTObject.ID((RawEncodedImage)out),
									0,0,
									trimRect.getBytes(),
									0);
			}
			else if (in instanceof RawEncodedImage)
			{
				// Raw source passes its handle; the destination branch decides which overload is
				// used.
				if (out instanceof ByteEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									QTObject.ID((RawEncodedImage)in),
									0,0,
									((ByteEncodedImage)out).getBytes(),
									0,0,
									trimRect.getBytes(),
									0);
				else if (out instanceof IntEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									QTObject.ID((RawEncodedImage)in),
									0,0,
									((IntEncodedImage)out).getInts(),
									0,0,
									trimRect.getBytes(),
									0);
				else if (out instanceof RawEncodedImage)
					code = TrimImage(QTObject.ID(inDesc),
									QTObject.ID((RawEncodedImage)in),
									0,0,
									QTObject.ID((RawEncodedImage)out),
									0,0,
									trimRect.getBytes(),
									0);
			}
			// The only result is the status; out holds the trimmed data on success.
			StdQTException.checkError(code);
	}

	/**
	 * Short form that forwards null for the source rectangle and the mask region.
	 */
	public static final void decompress(EncodedImage in,
							ImageDescription desc,
							QDGraphics gw,
							QDRect dstRect,
							int transferMode)
							throws StdQTException, QDException
	{
		decompress(in,desc,gw,null,dstRect,transferMode,null);
	}

	/**
	 * Draws in into gw's PixMap at dstRect using transferMode. srcRect and maskRgn may be null;
	 * dstRect is read without a check, so it must be non-null. Dispatch follows the buffer type as
	 * in compress.
	 */
	public static final void decompress(EncodedImage in,
							ImageDescription desc,
							QDGraphics gw,
							QDRect srcRect,
							QDRect dstRect,
							int transferMode,
							Region maskRgn)
							throws StdQTException, QDException
	{
		if (gw == null) throw(new StdQTException(paramErr));
		short code = paramErr;
		// Always null; it gives the conditional expression below a byte[]-typed null when srcRect
		// is null.
		byte srcBuffer[] = null;

		/* this blocks other threads from QT */
		synchronized(QTNative.globalsLock){

			/*
			 * The current GWorld is saved and restored
			 * only on OS types 1 and 4
			 */
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			// From here to the restore, gw is the current world for every native call in this
			// block.
			SetGWorld(QTObject.ID(gw), 0);
			
			// An unknown or null in leaves code at paramErr, so the method throws after restoring
			// the world.
			if (in instanceof ByteEncodedImage)
				code = DecompressImage(((ByteEncodedImage)in).getBytes(),
										QTObject.ID(desc),
										QTObject.ID(gw.getPixMap()),
										(srcRect != null)?srcRect.getRect():srcBuffer,
										dstRect.getRect(),
										(short)transferMode,
										QTObject.ID(maskRgn));
			else if (in instanceof IntEncodedImage)
				code = DecompressImage(((IntEncodedImage)in).getInts(),
										QTObject.ID(desc),
										QTObject.ID(gw.getPixMap()),
										(srcRect != null)?srcRect.getRect():srcBuffer,
										dstRect.getRect(),
										(short)transferMode,
										QTObject.ID(maskRgn));
			else if (in instanceof RawEncodedImage)
				code = DecompressImage(QTObject.ID((RawEncodedImage)in),
										QTObject.ID(desc),
										QTObject.ID(gw.getPixMap()),
										(srcRect != null)?srcRect.getRect():srcBuffer,
										dstRect.getRect(),
										(short)transferMode,
										QTObject.ID(maskRgn));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		// Raised only after the lock is released and the world restored.
		StdQTException.checkError(code);
	}


	/**
	 * Like decompress but with a transform matrix, mask PixMap, matte rectangle, flags and codec.
	 * in is always cast to RawEncodedImage, so a byte or int image fails with ClassCastException
	 * inside the lock. srcRect, transformMatrix and matte may be null and are then passed as null.
	 */
	public static final void fDecompress(	EncodedImage in,
							ImageDescription desc,
							QDGraphics gw,
							QDRect srcRect,
							Matrix transformMatrix,
							int transferMode,
							Region maskRgn,
							PixMap maskPixMap,
							QDRect matte,
							int specialFlags,
							CodecComponent codec)
							throws StdQTException, QDException
	{
		if (gw == null) throw(new StdQTException(paramErr));
		// No default value is needed because the single native call below always assigns it.
		short code;
		/* this blocks other threads from QT */
		synchronized(QTNative.globalsLock){
			
			/*
			 * The current GWorld is saved and restored
			 * only on OS types 1 and 4
			 */
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(QTObject.ID(gw), 0);
			// The three trailing zeros fill fixed argument positions of FDecompressImage.
			code = FDecompressImage(QTObject.ID((RawEncodedImage)in),
								QTObject.ID(desc),
								QTObject.ID(gw.getPixMap()),
								(srcRect == null)?null:srcRect.getRect(),
								(transformMatrix == null) ? null : transformMatrix.getBytes(),
								(short)transferMode,
								QTObject.ID(maskRgn),
								QTObject.ID(maskPixMap),
								(matte == null)?null:matte.getRect(),
								specialFlags,
								QTObject.ID(codec),
								0,0,0);

			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		// The status of the one native call decides whether the method throws.
		StdQTException.checkError(code);
	}

	/**
	 * Asks native code for the largest size a compression of gw's PixMap could need under the
	 * given settings and returns it; srcRect may be null.
	 */
	public static final int getMaxCompressionSize(QDGraphics gw,
									QDRect srcRect,
									int depth,
									int outputQuality,
									int spatialQuality,
									CodecComponent codec)
									throws StdQTException, QDException
	{
		// Out parameter: native code writes the size into element 0.
		int size[] = new int[1];

		if (gw == null) throw(new StdQTException(paramErr));
		short code = paramErr;
		/* this blocks other threads from QT */
		synchronized(QTNative.globalsLock){
			
			/*
			 * The current GWorld is saved and restored
			 * only on OS types 1 and 4
			 */
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(QTObject.ID(gw), 0);
			// depth is narrowed to short; the other settings pass unchanged as ints.
			code = GetMaxCompressionSize(QTObject.ID(gw.getPixMap()),
									(srcRect == null)?null:srcRect.getRect(),
									(short)depth,
									outputQuality,
									spatialQuality,
									QTObject.ID(codec),
									size);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		StdQTException.checkError(code);
		// Returned only after checkError passes, so a failing call never returns the unset 0.
		return size[0];
	}


	/**
	 * Returns the compressed byte size of data as described by desc; needs no drawing world, so
	 * there is no lock or world swap.
	 */
	public static final int getCompressedSize(ImageDescription desc, EncodedImage data) throws StdQTException
	{
			short code = paramErr;
			int size[] = new int[1];

			// Dispatch on buffer type; null or unknown data leaves paramErr and throws below.
			if (data instanceof ByteEncodedImage)
				code = GetCompressedImageSize(	QTObject.ID(desc),
												((ByteEncodedImage)data).getBytes(),
												0,0, size);
			else if (data instanceof IntEncodedImage)
				code = GetCompressedImageSize(	QTObject.ID(desc),
												((IntEncodedImage)data).getInts(),
												0,0, size);
			else if (data instanceof RawEncodedImage)
				code = GetCompressedImageSize(	QTObject.ID(desc),
												QTObject.ID((RawEncodedImage)data),
												0,0, size);
			// size[0] is read only when the status passed.
			StdQTException.checkError(code);
			return size[0];
	}


/**
 * Returns an estimated compression time from native code. Unlike the other drawing methods, gw may
 * be null: then no world is set and 0 is passed for the PixMap.
 */
public static final int getCompressionTime(	QDGraphics gw,
						QDRect srcRect,
						int depth,
						int outputQuality,
						CodecComponent codec,
						int spatialQuality,
						int temporalQuality)
						throws StdQTException, QDException
{
	// Stays 0 when gw is null, and that 0 is what GetCompressionTime receives.
	int pixMap = 0;
	int time[] = new int[1];
	short code;
	/* this blocks other threads from QT */
	synchronized(QTNative.globalsLock){
		/*
		 * The current GWorld is saved and restored
		 * only on OS types 1 and 4
		 */
			
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			GetGWorld(savedPort, savedDevice);
		// The world is changed only for a non-null gw; on the Mac kinds the saved world is still
		// restored below either way.
		if (gw != null)
		{
			SetGWorld(QTObject.ID(gw), 0);
			pixMap = QTObject.ID(gw.getPixMap());
		}
		// srcRect may be null and is then passed as a null array.
		code = GetCompressionTime(pixMap,
								(srcRect == null)? null:srcRect.getRect(),
								(short)depth,
								outputQuality,
								QTObject.ID(codec),
								spatialQuality,
								temporalQuality,
								time);

		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			SetGWorld(savedPort[0], savedDevice[0]);
	}
	StdQTException.checkError(code);
	// time[0] is filled by native code and returned after the status check.
	return time[0];
}

/**
 * Measures how close data, described by desc, is to the region src of gw's PixMap, and returns the
 * result as a float.
 */
public static final float getSimilarity(QDGraphics gw, QDRect src, ImageDescription desc, EncodedImage data)
										throws StdQTException, QDException
{

	short code = paramErr;
	// Native code writes a fixed-point value into element 0; it is converted only on return.
	int similarity[] = new int[1];
	// Checked before taking the lock, so a null gw never touches the saved world.
	if (gw == null) throw(new StdQTException(paramErr));
	/* this blocks other threads from QT */
	synchronized(QTNative.globalsLock){
	
		/*
		 * The current GWorld is saved and restored
		 * only on OS types 1 and 4
		 */
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			GetGWorld(savedPort, savedDevice);
		SetGWorld(QTObject.ID(gw), 0);
		// src is read without a null check; an unknown buffer type leaves paramErr.
		if (data instanceof ByteEncodedImage)
			code = GetSimilarity(	QTObject.ID(gw.getPixMap()),
									src.getRect(),
									QTObject.ID(desc),
									((ByteEncodedImage)data).getBytes(),
									similarity);
		else if (data instanceof IntEncodedImage)
			code = GetSimilarity(	QTObject.ID(gw.getPixMap()),
									src.getBytes(),
									QTObject.ID(desc),
									((IntEncodedImage)data).getInts(),
									similarity);
		else if (data instanceof RawEncodedImage)
			code = GetSimilarity(	QTObject.ID(gw.getPixMap()),
									src.getBytes(),
									QTObject.ID(desc),
									QTObject.ID((RawEncodedImage)data),
									similarity);
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			SetGWorld(savedPort[0], savedDevice[0]);
	}
	StdQTException.checkError(code);
	// Fix2X turns the 16.16 fixed-point result into a float, for example 32768 becomes 0.5 and
	// 65536 becomes 1.0.
	return QTUtils.Fix2X(similarity[0]);
}


	/**
	 * Native overloads return a short status; the type of the buffer parameter matches the
	 * dispatch above: byte[] for ByteEncodedImage, int[] for IntEncodedImage, int for a raw
	 * image's handle.
	 */
	private static native short
		GetSimilarity(int x1, byte[] x2, int x3, int x4, int[] x5);

	private static native short
		GetSimilarity(int x1, byte[] x2, int x3, int[] x4, int[] x5);

	private static native short
		GetSimilarity(int x1, byte[] x2, int x3, byte[] x4, int[] x5);

	/**
	 * Single overload: the caller passes 0 for the PixMap when no world is given and a null array
	 * for a missing rectangle.
	 */
	private static native short
		GetCompressionTime(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, int[] x8);

	private static native short
		GetMaxCompressionSize(int x1, byte[] x2, short x3, int x4, int x5, int x6, int[] x7);

	private static native short
		GetCompressedImageSize(int x1, byte[] x2, int x3, int x4, int[] x5);

	private static native short
		GetCompressedImageSize(int x1, int[] x2, int x3, int x4, int[] x5);

	private static native short
		GetCompressedImageSize(int x1, int x2, int x3, int x4, int[] x5);

	/**
	 * TrimImage overloads cover every source and destination pairing used by trim; rectangle is
	 * always the byte[] parameter.
	 */
	private static native short
		TrimImage(int x1, byte[] x2, int x3, int x4, int x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		DecompressImage(byte[] x1, int x2, int x3, byte[] x4, byte[] x5, short x6, int x7);

	private static native short
		FDecompressImage(int x1, int x2, int x3, byte[] x4, byte[] x5, short x6, int x7, int x8, byte[] x9, int x10, int x11, int x12, int x13, int x14);

	/**
	 * The byte[] in position two carries the bounds rectangle; the last parameter holds the pixel
	 * buffer.
	 */
	private static native short
		FCompressImage(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, short x8, int x9, int x10, int x11, int x12, byte[] x13);

	private static native short
		CompressImage(int x1, byte[] x2, int x3, int x4, int x5, byte [] x6);

	private static native short
		TrimImage(int x1, int x2, int x3, int x4, int x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		FCompressImage(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, short x8, int x9, int x10, int x11, int x12, int x13);

	private static native short
		TrimImage(int x1, byte[] x2, int x3, int x4, int[] x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		DecompressImage(int x1, int x2, int x3, byte[] x4, byte[] x5, short x6, int x7);

	private static native short
		DecompressImage(int[] x1, int x2, int x3, byte[] x4, byte[] x5, short x6, int x7);

	private static native short
		CompressImage(int x1, byte[] x2, int x3, int x4, int x5, int x6);

	private static native short
		TrimImage(int x1, byte[] x2, int x3, int x4, byte[] x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		CompressImage(int x1, byte[] x2, int x3, int x4, int x5, int[] x6);

	private static native short
		TrimImage(int x1, int[] x2, int x3, int x4, int x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		FCompressImage(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, short x8, int x9, int x10, int x11, int x12, int[] x13);

	/**
	 * ConvertImage has nine overloads, one for each source and destination pairing dispatched in
	 * convert.
	 */
	private static native short
		ConvertImage(int x1, int x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, int x10);

	private static native short
		ConvertImage(int x1, int x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, byte[] x10);

	private static native short
		TrimImage(int x1, int x2, int x3, int x4, byte[] x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		TrimImage(int x1, int x2, int x3, int x4, int[] x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		ConvertImage(int x1, int x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, int[] x10);

	private static native short
		ConvertImage(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, int x10);

	private static native short
		ConvertImage(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, byte[] x10);

	private static native short
		ConvertImage(int x1, byte[] x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, int[] x10);

	private static native short
		ConvertImage(int x1, int[] x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, int x10);

	private static native short
		ConvertImage(int x1, int[] x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, byte[] x10);

	private static native short
		ConvertImage(int x1, int[] x2, short x3, int x4, int x5, int x6, int x7, int x8, int x9, int[] x10);

	private static native short
		TrimImage(int x1, int[] x2, int x3, int x4, byte[] x5, int x6, int x7, byte[] x8, int x9);

	private static native short
		TrimImage(int x1, int[] x2, int x3, int x4, int[] x5, int x6, int x7, byte[] x8, int x9);

    /**
     * GetGWorld writes the current world and device into element 0 of each array, which SetGWorld
     * later passes back to restore them.
     */
    private static native void SetGWorld(int   gworldPtr,   int   gdHandle);
    private static native void GetGWorld(int[] gworldPtr,   int[] gdHandle);

	
}
