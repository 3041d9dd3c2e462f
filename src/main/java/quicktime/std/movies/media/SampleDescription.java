package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;

/**
 *	SampleDescription
 *	=============================================	
 *	<p>A sample description specifies the media type and
 *	some additional, media-specific information, 
 *	e.g. sample rate for sound media.</p>
 *
 *	<p>Internally a <tt>SampleDescription</tt> is a <tt>Handle</tt>, so after accessing
 *	it, the values of the actual sample description can be read by using the methods
 *	of this class e.g. {@link SampleDescription#getDataFormat} or properly cast
 *	subinstances of <tt>SampleDescription</tt>, e.g. {@link quicktime.std.movies.media.SoundDescription SoundDescription}
 *	if this is sound media.</p>
 *
 *	<p>To create a <tt>SampleDescription</tt>, use the constructor or use 
 *	{@link #fromMovieImporter SampleDescription.fromMovieImporter} </p>
 */
public class SampleDescription extends QTHandleRef implements QuickTimeLib, Cloneable
{
	/**
	 * Filled in on first use by the privileged block below, then reused.
	 */
	static Class sampleDescriptionClass;
	private static EndianDescriptor ed;
	
	/** The real native size */
	public static final int kNativeSize = 16;
	
	/**
	 * Runs during class initialisation, so the native methods of this class are linked before any
	 * of them can be called.
	 */
	private static Object linkage = AccessController.doPrivileged( new PrivilegedAction()
	{
		public Object run()
		{
			// link the native methods of this class
			if(sampleDescriptionClass == null)
				sampleDescriptionClass = classForName("quicktime.std.movies.media.SampleDescription");
			return QTNative.linkNativeMethods(sampleDescriptionClass);
		}
	});
	
	// resolves a class by its name
	static Class classForName(String str)
	{
		try { return Class.forName(str); }
		catch(ClassNotFoundException exc)
		{ throw new NoClassDefFoundError(exc.getMessage()); }
	}
	

	/** 
	 *	<tt>SampleDescription</tt> endian descriptor :
	 *	<pre>
	struct SampleDescription
	{
		long descSize;			// total size 
		long dataFormat;		// media data format 
		long resvd1;				// reserved for apple use. must be zero 
		short resvd2;				// reserved for apple use. must be zero 
		short dataRefIndex;	// references a second descriptor after all other 
		// media data specific fields 
	};
	</pre>
	 */
	protected static EndianDescriptor makeED()
	{
		// Flip specs cover only the fixed 16-byte header. Subclasses start from this descriptor
		// and append specs for their own fields.
		EndianDescriptor ed = new EndianDescriptor(0);
		// descSize, dataFormat and resvd1: three 4-byte fields starting at offset 0.
		ed.addFlipSpec(new EndianFlipSpec(0, 4, 3));
		// resvd2 and dataRefIndex: two 2-byte fields starting at offset 12.
		ed.addFlipSpec(new EndianFlipSpec(12, 2, 2));
		return ed;
	}
	/**
	 *	Return the <tt>SampleDescription</tt> EndianDescriptor
	 *	needed by all streaming related methods s.t. they
	 *	can use the slightly different memory layout.
	 *	@return The SampleDescription EndianDescriptor
	 **/
	public static EndianDescriptor getEndianDescriptor()
	{
		// Built lazily without locking. Concurrent first calls may each build a descriptor, and
		// the last assignment is kept. Subclasses hide this static method rather than override it,
		// so call it on the class whose layout is wanted.
		if(ed == null) ed = makeED();
		return ed;
	}
	
	/**
	 *	Extract a {@link SampleDescription} from a {@link MovieImporter}.
	 *	@param importer The importer to get the <tt>SampleDescription</tt> from
	 *	@return			A <tt>SampleDescription</tt>
	 **/
	public static SampleDescription fromMovieImporter(MovieImporter importer) 
		throws StdQTException
	{
		// One-element arrays act as out-parameters for the native call.
		int[] desc = new int[1], dataRefIdx = new int[1];
		// Throws on a nonzero result before desc[0] is read.
		StdQTException.checkError(MovieImportGetSampleDescription(QTObject.ID(importer), 
			desc, dataRefIdx));
		// The importer is passed as owner of the returned handle.
		return new SampleDescription(desc[0], importer, false);
	}

	/**
	 *	@param dataFormat The data format
	 *	@throws QTException
	 **/
	public SampleDescription(int dataFormat) throws QTException
	{
		// Allocates the 16-byte header only; descSize is set to 16.
		this(kNativeSize, true, dataFormat);
	}
	
	/* Protected constructors */
	protected SampleDescription(	int handle, 
											Object owner, 
											boolean incRef)
	{
		super(handle, owner, incRef);
	}
	
	protected SampleDescription(int handleSize, boolean needLock, int dataFormat) 
		throws QTException
	{
		// The handle must exist before any field is written.
		super(handleSize, true);
		// descSize always starts equal to the allocated size, e.g. 16 here, 36 for
		// SoundDescription and 28 for SpriteDescription.
		setIntAt(0, handleSize);
		setDataFormat(dataFormat);
	}
	
	/**
	 *	Gets the size of this handle
	 *	@return The size
	 **/
	public int getSize()
	{
		// Reads the descSize field at offset 0, not the allocated length of the handle.
		return getIntAt(0);
	}
	
	/**
	 *	Reallocate the internal memory of this handle and
	 *	set the indirect size accordingly.<br> 
	 *	The lock status of the handle (see {@link #isLocked}) is kept.
	 *	@param newSize The new size to use
	 *	@throws StdQTException if reallocation failed
	 **/
	public void setSize(int newSize) 
		throws StdQTException
	{
		// Lock state is restored afterwards, but only on success.
		boolean wasLocked = isLocked();
		// Unlocked so the block can be moved while it is resized.
		unlock();
		SetHandleSize(_ID(), newSize);
		// On failure the exception leaves the handle unlocked and descSize unchanged.
		StdQTException.checkError(MemError());
		// Keeps descSize in step with the new allocation.
		setIntAt(0, newSize);
		if(wasLocked) lock();
	}
	
	/**
	 *	Gets the data format, e.g kVideoCodecType.
	 *	@return The data format as int. If you want to print that value
	 *	using e.g. System.err.println use {@link quicktime.util.QTUtils QTUtils.fromOSType()}, 
	 *	e.g.<br>
	 *	<tt>System.err.println(QTUtils.fromOSType(mySampleDesc.getDataFormat()));</tt>
	 **/
	public int getDataFormat()
	{
		// Four-character code stored as a 4-byte int at offset 4.
		return getIntAt(4);
	}
	
	/**
	 *	Sets the data format, e.g kVideoCodecType.
	 **/
	public void setDataFormat(int dataFormat)
	{
		setIntAt(4, dataFormat);
	}
	

	/**
	 *	Get the media data reference index.
	 *	@return The data reference index of this sample
	 **/
	public int getDataRefIndex()
	{
		// The 16-bit field at offset 14 is sign-extended, so values above 32767 come back
		// negative.
		return getShortAt(14);
	}
	
	/**
	 *	Set the data reference index.
	 **/
	public void setDataRefIndex(int refIdx)
	{
		// Only the low 16 bits of refIdx are stored.
		setShortAt(14, (short)refIdx);
	}
	
	public Object clone()
	{
		// Always yields a plain SampleDescription. Subclasses must override clone to keep their
		// own type.
		return new SampleDescription(makeAndCopyHandle(), null, false);
	}

	public String toString()
	{
		return getClass().getName()+"[format="+QTUtils.fromOSType(getDataFormat())+ "]";
	}
	
/// MISC NATIVE CALLS

	private static native short MemError();

	private static native void SetHandleSize(	int handle,
																	int newSize);
																	
	private static native int MovieImportGetSampleDescription(
		int ci, int[] desc, int[] dataRefIdx);
}
