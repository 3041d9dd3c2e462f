package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;

/**
 * Class to represent QuickTime data handler components.
 * A data handler is a component that knows how to create and access data
 * referenced by some data ref. As such, data handlers regard the media as a
 * contiguous series of bytes; the media handler typically interprets the data stream.
 */
public final class DataHandler extends Component implements QuickTimeLib
{
	static Class dataHandlerClass;
	private static Object linkage;
	
  static {
		// Native linking runs in a privileged block, so it uses this class's permissions and not
		// those of the code that first loads the class.
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Class c;
				if (dataHandlerClass == null) {
					c = classForName("quicktime.std.movies.media.DataHandler");
					dataHandlerClass = c;
				} else
					c = dataHandlerClass;

				return QTNative.linkNativeMethods(c);
			}
		});
	}
  
	/**
	 * A static initializer cannot throw a checked exception, so a missing class is rethrown as an
	 * Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

  private static native int GetDataHandler(int dataRefHandle, int dataRefType, int capabilities);
  private native static short OpenAComponent(int component, int[] instance);

	DataHandler(int id, Object owner) {
    super(id, owner);
  }

	/**
	 * Returns a quicktime.std.movies.media.DataHandler for the specified quicktime.std.movies.media.DataRef.
	 *
	 * @param ref quicktime.std.movies.media.DataRef
	 * @param capability the capabilities the data handler must have.
	 * @throws StdQTException
	 */
	public DataHandler(DataRef ref, int capability) throws StdQTException {
		this(allocate(ref, capability), null);
	}

	/**
	 * A zero result means no data handler matched the ref's type and capabilities. In that case no
	 * component is opened and -2012 is thrown.
	 */
	private static int allocate(DataRef dataRef, int capability) throws StdQTException {
    int anInt = GetDataHandler(QTObject.ID(dataRef), 
                               dataRef.getType(),
                               capability);
	  if (anInt == 0) throw new StdQTException(invalidDataRef);
	  else {
      int[] anID = new int[1];
      // The opened instance comes back in anID[0]. Any nonzero error from the open throws before
      // that value is used.
      StdQTException.checkError(OpenAComponent(anInt, anID));
      return anID[0];
    }   
  }
}
