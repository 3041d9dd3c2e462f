package quicktime.std.comp;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTUtils;

/**
* Represents a QuickTime component descriptor, the name
* of a currently installed QuickTime component.
* <p>
* Components are located with the <tt>find</tt> methods, using a
* <tt>ComponentDescription</tt> as the search criteria.
*/
public class ComponentIdentifier extends QTObject implements QuickTimeLib
{
	/**
	* Class linkage
	*/
	static Class componentIdentifierClass;
	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction()
	{
		public Object run()
		{
			if (componentIdentifierClass == null)
			{
				componentIdentifierClass = classForName("quicktime.std.comp.ComponentIdentifier");
			}
			return QTNative.linkNativeMethods(componentIdentifierClass);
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
	* A reference to the information about the component
	* represented by this component descriptor.
	*/
	private ComponentDescription cacheInfo;

	/**
	* Find the first QuickTime component in the QuickTime registry matching
	* the specified search criteria.
	*
	* @param	cd a component description identifying the component
	* @return	a reference to the first matching component, or null if there is none
	*/
	public static final ComponentIdentifier find(ComponentDescription cd) throws QTException
	{
		return find(null, cd);
	}

	/**
	* Find the next QuickTime component in the QuickTime registry matching
	* the specified search criteria. Can be called repeatedly to step
	* through all the matching components:
	* <pre>
	* ComponentIdentifier identifier = null;
	* while ((identifier = ComponentIdentifier.find(identifier,cd)) != null)
	* {
	*	...
	* }
	* </pre>
	*
	* @param	previous a reference to the previous component, or null for the first
	* @param	cd a component description identifying the component
	* @return	a reference to the next component, or null if there are no more
	*/
	public static final ComponentIdentifier find(ComponentIdentifier previous,
	ComponentDescription cd) throws QTException
	{
		// An id of 0 starts the search at the beginning of the registry. A previous id continues
		// the search after that component.
		int id;
		if(previous == null)
		{
			id = FindNextComponent(0,cd.getBytes());
		}
		else
		{
			// Continue the search after the previous component
			id = FindNextComponent(ID(previous), cd.getBytes());
		}
		// The native search returns 0 when nothing more matches, which ends the find loop with
		// null.
		return id == 0 ? null : new ComponentIdentifier(id);
	}

	/**
	* Instantiates a component descriptor.
	*
	* @param	id identifier of the component descriptor
	* @throws QTException
	*/
	private ComponentIdentifier(int id) throws QTException {
		this(id,null);
	}

	/**
	* Instantiates a component descriptor.
	*
	* @param	id id of the component descriptor
	* @param	owner the owner of the component descriptor
	*/
	protected ComponentIdentifier(int id, Object owner) {
		super(id,owner);
	}

	/**
	* Get information about the component, including its
	* name and information string. The returned description
	* is a cached copy.
	*
	* @return	the cached component description for this
	*	component.
	* @throws StdQTException
	*/
	public final ComponentDescription getInfo() throws StdQTException
	{
		// Filled on the first call only. Later calls return the same object, so a caller's changes
		// to it show up in every later getInfo.
		if(cacheInfo == null)
		{
			ComponentDescription desc = new ComponentDescription();
			// Empty handles let the native call size them to fit the name and info strings.
			int nameHandle = NewEmptyHandle();
			int infoHandle = NewEmptyHandle();
			try
			{
				StdQTException.checkError(GetComponentInfo(_ID(), desc.getBytes(), nameHandle, infoHandle, 0));
			}
			catch(StdQTException e)
			{
				DisposeHandle(nameHandle);
				DisposeHandle(infoHandle);
				throw e;
			}
			// A handle of size 0 means no string was supplied, so the field stays null.
			if(GetHandleSize(nameHandle) > 0)
			{
				desc.name = getPStringFrom(nameHandle);
			}
			// Each handle is disposed only after its string has been copied into Java.
			DisposeHandle(nameHandle);
			if(GetHandleSize(infoHandle) > 0)
			{
				desc.info = getPStringFrom(infoHandle);
			}
			DisposeHandle(infoHandle);
			cacheInfo = desc;
		}
		return cacheInfo;
	}
	/**
	 * A Pascal string is a length byte (0 to 255) followed by that many bytes. For example, a
	 * length byte of 5 means the characters are at offsets 1 to 5. A zero length returns null, so
	 * an empty name reads the same as an unknown one.
	 */
	private static String getPStringFrom(int string)
	{
		// Pascal string: the first byte is the unsigned length
		int len = getByteFromHandle(string,0) & 0xFF;
		if(len > 0)
		{
			byte chars[] = new byte[len];
			for(int i=1;i<=chars.length;i++)
				chars[i-1] = getByteFromHandle(string,i);
			// Bytes are decoded with the platform default charset.
			return new String(chars);
		}
		else
			return null;
	}

	/**
	* Converts this <tt>ComponentIdentifier</tt> object to a printable form.
	*
	* @return 	a <tt>String</tt> containing this <tt>ComponentIdentifier</tt> object's data.
	*/
	public String toString()
	{
		String ret = super.toString();
		// Failures from getInfo are swallowed so toString never throws. In that case only the
		// superclass text is returned.
		try
		{
			ret += "[type="+QTUtils.fromOSType(EndianOrder.flipNativeToBigEndian32(getInfo().getType()))+
				",subType="+QTUtils.fromOSType(EndianOrder.flipNativeToBigEndian32(getInfo().getSubType()))+
			"]";
		}
		catch(QTException ex)
		{
		}
		return ret;
	}
	private static native void DisposeHandle(int id);
	private static native int FindNextComponent(int componentIdentifier,byte[] componentDescription);
	private static native int GetHandleSize(int h);
	private static native int NewHandle(int size);
	private static native int NewEmptyHandle();
	private static native byte getByteFromHandle(int handle,int off);
	private static native short GetComponentInfo(int componentIdentifier,byte[] componentDescription,int nameHandle,int infoHandle,int iconHandle);
}
