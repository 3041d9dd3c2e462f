package quicktime.qd;

import sun.awt.DrawingSurfaceInfo;
import sun.awt.MacDrawingSurface;

/*
* The MacNativeGraphics class is a wrapper for system
* native graphics context.
*/

final class MacNativeGraphics extends NativeGraphics { 

	MacDrawingSurface nd;

	/**
	* Constructor for the MacNativeGraphics class.
	*/
	MacNativeGraphics(DrawingSurfaceInfo dsi) {
		super(dsi);
		// The surface must be a MacDrawingSurface; any other type fails here with a
		// ClassCastException.
		nd = (MacDrawingSurface)dsi.getSurface();
	}


  	/**
	* Return an opaque new QTObject derived OS specific
	* object that correlates to a native window context
	*/
	public final QDGraphics getGWorld() throws NativeGraphicsException
	{
		return QDGraphics.fromNativeGraphics(this);
	}

	int _getWindow() throws NativeGraphicsException
	{
		throw new NativeGraphicsException("Method NOT IMPLEMENTED");
	}


	public String toString()
	{
		// Reports only the class name, with no surface details.
		return getClass().getName();
	}
}
