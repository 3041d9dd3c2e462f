package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;

/**
 *	SoundDescription
 *	=============================================
 *	<p>Sound track sample description class. There are a number of QuickTime
 *	sound compression formats which can be decompressed by QuickTime.
 *	Each <tt>SoundDescription</tt> contains all data needed to decompress the given sound format</p>
 *
 *	<p>To create a <tt>SoundDescription</tt>, use the constructor.</p>
 */
public final class SoundDescription extends SampleDescription
	implements QuickTimeLib
{
	/**
	 * Filled in on first use by the privileged block below.
	 */
	static Class soundDescriptionClass;
	
	private static EndianDescriptor ed;
	
	/** The real native size */
	public static final int kNativeSize = SampleDescription.kNativeSize+20;
	
	/**
	 * Links this class's own natives, separately from those of SampleDescription.
	 */
	private static Object linkage = AccessController.doPrivileged( new PrivilegedAction()
	{
		public Object run()
		{
			// link the native methods of this class
			if(soundDescriptionClass == null)
				soundDescriptionClass = classForName("quicktime.std.movies.media.SoundDescription");
			return QTNative.linkNativeMethods(soundDescriptionClass);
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
	 *	<tt>SoundDescription</tt> endian descriptor :
	 *	<pre>
	// sound sample description
	struct SoundDescription
	{
		// base sample description stuff
		long descSize;   
		long dataFormat; 
		long resvd1;          
		short resvd2;          
		// sound description stuff
		short version;   
		short revlevel; 
		long vendor; 
		short numChannels;
		// number of bits per uncompressed sample-- 0 for compressed formats
		short sampleSize;
		// some compression/decomp sound components may use additional information;
		// of particular note are fixedCompression, 3 or -2 
		short compressionID;
		// state variable that for packet-based compressed formats that indicates the exact number of samples per packet 
		// -- 0 indicates that the packetSize and sampleSize should be used to determine the number of samples per packet
		short packetSize;
		UnsignedFixed sampleRate; 
	};
	</pre>	
	 */
	protected static EndianDescriptor makeED()
	{
		// Starts from the base descriptor, so the 16-byte header flips the same way.
		EndianDescriptor ed = SampleDescription.makeED();
		// version and revlevel, two shorts at offsets 16 and 18.
		ed.addFlipSpec(new EndianFlipSpec(SampleDescription.kNativeSize, 2, 2));
		// vendor, one 4-byte field at offset 20.
		ed.addFlipSpec(new EndianFlipSpec(SampleDescription.kNativeSize+4, 4, 1));
		ed.addFlipSpec(new EndianFlipSpec(SampleDescription.kNativeSize+8, 2, 4));
		// sampleRate at offset 32 is flipped as a single 4-byte fixed-point value.
		ed.addFlipSpec(new EndianFlipSpec(SampleDescription.kNativeSize+16, 4, 1));
		return ed;
	}
	/**
	 *	Return the <tt>SoundDescription</tt> endian descriptor
	 *	needed by all streaming related methods s.t. they
	 *	can use the slightly different memory layout.
	 *	@return The SoundDescriptions EndianDescriptor
	 **/
	public static EndianDescriptor getEndianDescriptor()
	{
		// Lazy and unsynchronised, like the base class version.
		if(ed == null) ed = makeED();
		return ed;
	}
	
	public SoundDescription(int dataFormat) throws QTException
	{
		// Allocates 36 bytes and writes 36 into descSize.
		super(kNativeSize, true, dataFormat);
	}
	
	/* Private constructor */
	private SoundDescription(	int handle, 
										Object src)
	{
		super(handle, null, false);
	}
	
	public Object clone()
	{
		// Overridden so the copy stays a SoundDescription.
		return new SoundDescription(makeAndCopyHandle(), null);
	}
	
	public void setVersion(int version)
	{
		// Short setters in this class keep only the low 16 bits; the getters sign-extend.
		setShortAt(16, (short)version);
	}
	
	public int getVersion()
	{
		return getShortAt(16);
	}
	
	public void setRevLevel(int level)
	{
		setShortAt(18, (short)level);
	}
	
	public int getRevLevel()
	{
		return getShortAt(18);
	}
	
	public void setVendor(int vendor)
	{
		setIntAt(20, vendor);
	}
	
	public int getVendor()
	{
		return getIntAt(20);
	}
	
	public void setNumberOfChannels(int numberOfChannels)
	{
		// Alias of setNumChannels; both write offset 24.
		setNumChannels(numberOfChannels);
	}
	
	public int getNumberOfChannels()
	{
		return getNumChannels();
	}
	
	public void setNumChannels(int numChannels)
	{
		setShortAt(24, (short)numChannels);
	}
	
	public int getNumChannels()
	{
		return getShortAt(24);
	}

	
	public void setSampleSize(int sampleSize)
	{
		setShortAt(26, (short)sampleSize);
	}
	
	public int getSampleSize()
	{
		return getShortAt(26);
	}
	
	public void setCompressionID(int compId)
	{
		setShortAt(28, (short)compId);
	}
	
	public int getCompressionID()
	{
		return getShortAt(28);
	}
	
	public void setPacketSize(int packetSize)
	{
		setShortAt(30, (short)packetSize);
	}
	
	public int getPacketSize()
	{
		return getShortAt(30);
	}

	public void setSampleRate(float sampleRate)
	{
		// Stored as unsigned 16.16 fixed point. For example, 44100.0 becomes 44100 * 65536 =
		// 2890137600, which reads as negative when treated as a signed int.
		setIntAt(32, QTUtils.X2UFix(sampleRate));
	}
	
	public float getSampleRate()
	{
		return QTUtils.UFix2X(getIntAt(32));
	}

	public int getSampleRateRounded()
	{
		// Rounds half up, e.g. 22254.545 gives 22255 and 11025.5 gives 11026.
		return (int)(QTUtils.UFix2X(getIntAt(32))+0.5);
	}

	public String toString()
	{
		return getClass().getName()+"[format="+QTUtils.fromOSType(getDataFormat())+
			",numChannels="+getNumberOfChannels()+
			",sampleSize="+getSampleSize()+
			",sampleRate="+getSampleRate()+"]";
	}

	public void addExtension(QTHandleRef ref, int type)
		throws QTException
	{
		// Any nonzero result from the native call is thrown as StdQTException.
		StdQTException.checkError(AddSoundDescriptionExtension(_ID(), QTObject.ID(ref), type));
	}
	
	public void removeExtension(int type)
		throws QTException
	{
		StdQTException.checkError(RemoveSoundDescriptionExtension(_ID(), type));
	}
	
	public QTHandle getExtension(int type)
		throws QTException
	{
		return QTHandle.fromSoundDescription(this, type);
	}
	
/// MISC NATIVE CALLS
	private static native short AddSoundDescriptionExtension(int desc, int handle, int idType);
	private static native short RemoveSoundDescriptionExtension(int desc, int idType);
}
