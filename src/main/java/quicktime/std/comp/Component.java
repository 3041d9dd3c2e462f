package quicktime.std.comp;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
* Represents a loaded QuickTime component
*/
public class Component extends ComponentIdentifier implements QuickTimeLib
{
	/**
	* Class linkage
	*/
	static Class componentClass;
	/**
	 * Runs once when the class loads and binds the native methods declared below, so they are
	 * linked before any constructor can call them. It runs privileged so linking does not depend
	 * on the permissions of whatever code first loads the class.
	 */
	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction()
	{
		public Object run()
		{
			if (componentClass == null)
			{
				componentClass = classForName("quicktime.std.comp.Component");
			}
			return QTNative.linkNativeMethods(componentClass);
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
			// A missing class means the runtime itself is broken, so this becomes an Error instead
			// of a checked exception. Only the message is kept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	* Opens an instance of the component identified by the given identifier.
	*
	* @param	cd	a ComponentIdentifier
	*/
	public Component(ComponentIdentifier cd) throws StdQTException { this(allocate(ID(cd)),null); }

	/**
	* Opens an instance of the component identified by the given identifier,
	* which must be of the given type.
	*
	* @param	cd	a ComponentIdentifier
	* @param	componentType	an OSType the component's type must match
	*/
	protected Component(ComponentIdentifier cd, int componentType) throws QTException { this(allocate(cd, componentType),null); }

	/**
	* Instantiate the default <tt>Component</tt> container/descriptor
	* for a component of a given type and subtype.
	*
	* @param	componentType	an OSType describing the kind of component to instantiate
	* @param	componentSubType	an OSType describing the kind of component to instantiate
	*/
	public Component(int componentType, int componentSubType) throws QTException { this(allocate(componentType, componentSubType),null); }
	protected Component(int id, Object owner)
	{
		super(id,owner);
	}

	/**
	* Opens an instance of the component with the given id.
	*
	* @param	id	the id of the component to open
	*/
	protected Component(int id) throws StdQTException { super(allocate(id),null); }
	/**
	 * The type is checked before anything is opened, so a mismatch throws without ever creating an
	 * instance.
	 */
	private static int allocate(quicktime.std.comp.ComponentIdentifier cd,int componentType) throws StdQTException
	{
		// -3000: the component is not of the requested type
		if (cd.getInfo().getType() != componentType) throw new StdQTException(-3000);
		return allocate(ID(cd));
	}
	private static int allocate(int componentType,int componentSubType) throws StdQTException
	{
		// A one-element array acts as the out-parameter for the native call. Its value is read
		// only after checkError has returned.
		int[] id = new int[1];
		StdQTException.checkError(OpenADefaultComponent(componentType,componentSubType,id));
		return id[0];
	}
	private static int allocate(int id) throws StdQTException
	{
		int[] ref = new int[1];
		StdQTException.checkError(OpenAComponent(id,ref));
		return ref[0];
	}

	/**
	* Returns the number of instances of this component.
	*/
	public final int count()
	{
		// Counts the open instances of the component this object refers to.
		return CountComponentInstances(_ID());
	}
	private static native int CountComponentInstances(int id);
	private static native short OpenAComponent(int id,int[] ref);
	private static native short OpenADefaultComponent(int componentType,int componentSubType,int[] ref);
}
