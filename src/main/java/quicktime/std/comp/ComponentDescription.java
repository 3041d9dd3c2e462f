package quicktime.std.comp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
* A QuickTime component description structure represented as a Java object.
*/
public class ComponentDescription extends QTByteObject implements QuickTimeLib
{
	/**
	* Serial ID.
	*/
	static final long serialVersionUID = 1680706231499437269L;

	/**
	* Class linkage
	*/
	static Class componentDescriptionClass;
	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction()
	{
		public Object run()
		{
			if (componentDescriptionClass == null)
			{
				componentDescriptionClass = classForName("quicktime.std.comp.ComponentDescription");
			}
			return QTNative.linkNativeMethods(componentDescriptionClass);
		}
	});
	static Class classForName(String aClassName)
	{
		try
		{
			return Class.forName(aClassName);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The native struct holds five 4-byte ints: type, subType, manufacturer, flags and mask at
	 * offsets 0, 4, 8, 12 and 16, making 20 bytes.
	 */
	private static final int kNativeSize = 20;

	/**
	* The component's name.
	*/
	String name;

	/**
	* The component's information string.
	*/
	String info;

	/**
	* Create an empty description structure.
	*/
	public ComponentDescription()
	{
		super(kNativeSize);
	}

	/**
	* Create a ComponentDescription of a particular type.
	*/
	public ComponentDescription(int theType)
	{
		this();
		setType(theType);
	}

	/**
	* Create a ComponentDescription.
	*/
	public ComponentDescription(int theType,int theSubType,
	int theManufacturer,int theFlags,int theFlagsMask)
	{
		// this() must run first so the 20-byte buffer exists before the setters write into it.
		this();
		setType(theType);
		setSubType(theSubType);
		setManufacturer(theManufacturer);
		setFlags(theFlags);
		setMask(theFlagsMask);
	}
	private ComponentDescription(byte[] desc)
	{
		super(desc);
	}
	/**
	 * The stream always holds 20 bytes in big-endian order. Each int is flipped to native order so
	 * the buffer matches what the native calls expect. Name and info are not in the stream, so a
	 * deserialized copy has both as null.
	 */
	private void readObject(ObjectInputStream s) throws IOException
	{
		bytes = new byte[kNativeSize];
		byte[] mybytes = new byte[kNativeSize];
		s.readFully(mybytes);
		for(int i=0;i<kNativeSize;i+=4)
		{
			setIntInArray(getBytes(),i,EndianOrder.flipBigEndianToNative32(getIntFromArray(mybytes,i)));
		}
	}
	/**
	 * Native-order ints are written big-endian, so the stream reads the same on machines of either
	 * byte order.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		byte[] mybytes = new byte[kNativeSize];
		for(int i=0;i<kNativeSize;i+=4)
		{
			setIntInArray(mybytes,i,EndianOrder.flipNativeToBigEndian32(getIntFromArray(getBytes(),i)));
		}
		s.write(mybytes);
	}

	/**
	* Gets the type of the component as an OSTYPE.
	*/
	public int getType()
	{
		return getIntAt(0);
	}

	/**
	* Sets the type of the component using an OSTYPE.
	*/
	public void setType(int type)
	{
		setIntAt(0,type);
	}

	/**
	* Get the subtype of the component as an OSTYPE.
	*/
	public int getSubType()
	{
		return getIntAt(4);
	}

	/**
	* Set the subtype of the component using an OSTYPE.
	*/
	public void setSubType(int subType)
	{
		setIntAt(4,subType);
	}

	/**
	* Get the manufacturer of the component as an OSTYPE.
	*/
	public int getManufacturer()
	{
		return getIntAt(8);
	}

	/**
	* Set the manufacturer of the component using an OSTYPE.
	*/
	public void setManufacturer(int manufacturer)
	{
		setIntAt(8,manufacturer);
	}

	/**
	* Get the component capabilities flags.
	*/
	public int getFlags()
	{
		return getIntAt(12);
	}

	/**
	* Set the component capabilities flags.
	*/
	public void setFlags(int flags)
	{
		setIntAt(12,flags);
	}

	/**
	* Get the component capabilities flags Mask.
	*/
	public int getMask()
	{
		return getIntAt(16);
	}

	/**
	* Set the component capabilities flags Mask.
	*/
	public void setMask(int mask)
	{
		setIntAt(16,mask);
	}

	/**
	* Get the number of components that match this description.
	*
	* @return	 the number of matching components
	*/
	public int count()
	{
		// The whole 20-byte image is passed, so the flags and mask take part in the match as well
		// as type, subType and manufacturer.
		return CountComponents(getBytes());
	}

	/**
	* Get the name of the component.
	*
	* @return	 the name, or null if none is known
	*/
	public String getName()
	{
		return name;
	}

	/**
	* Get the information string of the component.
	*
	* @return	 the information string, or null if none is known
	*/
	public String getInformationString()
	{
		return info;
	}

	/**
	* Converts this <tt>ComponentDescription</tt> object to a printable form.
	*
	* @return		a <tt>String</tt> containing this <tt>ComponentDescription</tt> object's data.
	*/
	public String toString()
	{
		String ret = super.toString();
		// This local shadows the info field; the field is reached only through this.info.
		String info = "";
		if(name != null)
		{
			info += ",name="+name;
		}
		if(this.info != null)
		{
			info += ",info="+this.info;
		}
		// The mask is not printed, so two descriptions that differ only in mask look the same
		// here.
		return ret+"[type="+QTUtils.fromOSType(getType())+
			",subType="+QTUtils.fromOSType(getSubType())+
			",manufacturer="+QTUtils.fromOSType(getManufacturer())+
			",flags="+getFlags()+
			info+
			"]";
	}

	/**
	* Clone this ComponentDescription.
	*/
	public Object clone()
	{
		// Only the five int fields are carried over. The clone's name and info are null even when
		// this object has them.
		return new ComponentDescription(getBytes());
	}
	private static native int CountComponents(byte[] bytes);
	private static native int getIntFromArray(byte[] bytes,int off);
	private static native void setIntInArray(byte[] bytes,int off,int val);
}
