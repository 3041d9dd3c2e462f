package quicktime.qd;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Point;
import java.awt.peer.ComponentPeer;

import quicktime.QTSession;
import quicktime.QTUnknownOSException;
import quicktime.WinJNIDrawingSurface;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;

/**
* The NativeGraphics class is a wrapper for system
* native graphics context.
*/

public abstract class NativeGraphics { 

  	/**
	* Return an opaque new QTObject derived OS specific
	* object that correlates to the current AWT Component's
	* context
	* @param cv 	The AWT Canvas object on which to attempt to gain a
	*			system specific context from
	*/
	public final static NativeGraphics getContext(Canvas cv)
	throws NativeGraphicsException, QTUnknownOSException {
		// The cast selects the Component overload rather than recursing into this one.
		return getContext((Component)cv);
	}		
	
  	/**
	* Return an opaque new QTObject derived OS specific
	* object that correlates to the current AWT Component's
	* context
	* @param c 	The AWT Component object on which to attempt to gain a
	*			system specific context from
	*/
	public final static NativeGraphics getContext(Component c)
	throws NativeGraphicsException, QTUnknownOSException
	{
		ComponentPeer cp = c.getPeer();
		// A component without a peer has no drawing surface yet, so it is rejected before any
		// surface access.
		if (cp == null)
			throw new NativeGraphicsException("AWT drawing environment is not initialised");
		NativeGraphics ng = null;

		// OS codes 1 and 4 share the DrawingSurface path. Code 2 chooses between two surfaces, and
		// any other OS throws.
		if (QTSession.isCurrentOS(QTSession.kMacOS) ||
			QTSession.isCurrentOS(QTSession.kMacOSX))
		{
			DrawingSurfaceInfo dsi = ((DrawingSurface)cp).getDrawingSurfaceInfo();
			ng = new MacNativeGraphics(dsi);
		} else if (QTSession.isCurrentOS(QTSession.kWin32)) {
			// At or above this Java version the JNI surface is used. getLocation, lock and unlock
			// repeat this exact test to choose wdsi or dsi.
			if (QTSession.getJavaVersion() >= 0x00010004)
			{
				WinJNIDrawingSurface wdsi = new WinJNIDrawingSurface(c);
				ng = new WinNativeGraphics(wdsi);				
			} else {
				DrawingSurfaceInfo dsi = ((DrawingSurface)cp).getDrawingSurfaceInfo();
				ng = new WinNativeGraphics(dsi);				
			}
		} else 
			throw new QTUnknownOSException();

		return ng;
	}

  	/**
	* Return an opaque new QTObject derived OS specific
	* object that correlates to the given native object's
	* context object (AWT Component should be the only class).
	* @param o 	The AWT Component object on which to attempt to gain a
	*			system specific context from
	*/
	public final static NativeGraphics getContext(Object o)
	throws NativeGraphicsException, QTUnknownOSException
	{
		NativeGraphics ng = null;
		Class c = o.getClass();
		String n = c.getName();

		// find the topmost superclass below java.lang.Object
		for (; !c.getName().equals("java.lang.Object"); c = c.getSuperclass())
			n = c.getName();

		// After the loop, n names the class just below java.lang.Object, so any Component subclass
		// passes. A plain Object leaves n as java.lang.Object and is rejected.
		if (n.equals("java.awt.Component")) {
			Component co = (Component)o;

			ComponentPeer cp = co.getPeer();
			if (cp == null)
				throw new NativeGraphicsException("AWT drawing environment is not initialised");

			if (QTSession.isCurrentOS(QTSession.kMacOS) ||
			    QTSession.isCurrentOS(QTSession.kMacOSX))
			{
				DrawingSurfaceInfo dsi = ((DrawingSurface)cp).getDrawingSurfaceInfo();
				ng = new MacNativeGraphics(dsi);
			} else if (QTSession.isCurrentOS(QTSession.kWin32)) {
				if (QTSession.getJavaVersion() >= 0x00010004)
				{
					WinJNIDrawingSurface wdsi = new WinJNIDrawingSurface((Component)o);
					ng = new WinNativeGraphics(wdsi);				} else {
					DrawingSurfaceInfo dsi = ((DrawingSurface)cp).getDrawingSurfaceInfo();
					ng = new WinNativeGraphics(dsi);				}
			} else 
				throw new QTUnknownOSException();
		} else 
			throw new NativeGraphicsException("Unknown Native Context");

		return ng;
	}



	/**
	 * The default constructor given a simple <b>Object</b>
	 */

	NativeGraphics(Object o) {
		// A context built this way has neither surface, so getLocation, lock and unlock cannot be
		// used on it.
		dsi = null;
		wdsi = null;
	}

	/**
	 * The default constructor given a <b>DrawingSurfaceInfo</b>
	 */
	NativeGraphics(DrawingSurfaceInfo dsi) {
		this.dsi = dsi;
	}

	/**
	 * The default constructor given a <b>WinJNIDrawingSurface</b>
	 * object (introduced in Java 1.4.0) for gaining advanced NativeGraphics
	 */
	NativeGraphics(WinJNIDrawingSurface wdsi) {
		this.wdsi = wdsi;
	}

	/**
	 * Get the actual position of the upper left location of the
	 * frame of this <b>AWT Component</b>.
	 */
	public final Point getLocation()
	{
		// This must use the same OS and version test as getContext, since only the surface chosen
		// there is set and the other stays null.
		if (QTSession.isCurrentOS(QTSession.kWin32)
			&& (QTSession.getJavaVersion() >= 0x00010004))
			return wdsi.getBounds().getLocation();
		
		return dsi.getBounds().getLocation();
	}

	/**
	 * Locks the underlying drawing surface.
	 *
	 * No asyncronous operations should occur in between the calls to lock
	 * and unlock.
	 */
	public void lock() {
		if (QTSession.isCurrentOS(QTSession.kWin32)
			&& (QTSession.getJavaVersion() >= 0x00010004))
			wdsi.lock();
		else
			dsi.lock();
	}

	/**
	 * Unlocks the underlying drawing surface.
	 *
	 * No asyncronous operations should occur in between the calls to lock
	 * and unlock.
	 */
	public void unlock() {
		if (QTSession.isCurrentOS(QTSession.kWin32)
			&& (QTSession.getJavaVersion() >= 0x00010004))
			wdsi.unlock();
		else
			dsi.unlock();
	}

	protected void finalize() throws Throwable {
		// Surface references are dropped before chaining to the superclass finalizer.
		dsi = null;
		wdsi = null;
		super.finalize();
	}

	/**
	* Return an opaque new QTObject derived OS specific
	* object that correlates to a native window context
	*/
	public abstract QDGraphics getGWorld() throws NativeGraphicsException ;

	/**
	* Return the native window associated with the context
	*/ 
	abstract int _getWindow() throws NativeGraphicsException ;

	// JDrawingSurfaceInfo
	DrawingSurfaceInfo dsi;

	// JNI Drawing Surface (introduced in Java 1.4.0)
	WinJNIDrawingSurface wdsi;


}
