/*
 * Privileged action that finds the AtomContainer class, caching it in atomContainerClass, then
 * links its native methods through QTNative.
 */
package quicktime.std.movies;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
  Links the native methods of AtomContainer.
*/
class LinkNativesAction implements PrivilegedAction
{
  private final EstablishLinkage owner;
  
  LinkNativesAction(EstablishLinkage owner)
  {
    this.owner = owner;
  }
  
  public Object run()
  {
		Class target;
		// The class is loaded by name only on the first run; later runs reuse the cached class.
		if (AtomContainer.atomContainerClass == null)
		{
			target = AtomContainer.loadClass("quicktime.std.movies.AtomContainer");
			AtomContainer.atomContainerClass = target;
		}
		else
			target = AtomContainer.atomContainerClass;
		return QTNative.linkNativeMethods(target);
  }
}
