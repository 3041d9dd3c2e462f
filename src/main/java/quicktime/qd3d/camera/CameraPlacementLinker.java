/*
 * Links the native methods of CameraPlacement inside a privileged block and stores the result in
 * CameraPlacement.linkage. The Class object is looked up by name only when none is cached yet.
 */
package quicktime.qd3d.camera;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CameraPlacementLinker
{
	void establish()
	{
		CameraPlacement.linkage = AccessController.doPrivileged(
			new PrivilegedAction()
			{
				public Object run()
				{
					// The cached class is reused when present; otherwise it is loaded by name and
					// stored for later calls.
					Class aClass = CameraPlacement.cameraPlacementClass;
					if (CameraPlacement.cameraPlacementClass == null)
						aClass = CameraPlacement.classForName("quicktime.qd3d.camera.CameraPlacement");

					CameraPlacement.cameraPlacementClass = aClass;

					return QTNative.linkNativeMethods(aClass);
				}
			});
	}
}
