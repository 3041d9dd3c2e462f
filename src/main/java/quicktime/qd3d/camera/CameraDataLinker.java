/*
 * Links the native methods of CameraData inside a privileged block and stores the linkage result
 * in CameraData.linkage. It looks up the Class object by name only when none is cached, then
 * caches it.
 */
package quicktime.qd3d.camera;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CameraDataLinker
{
	void establish()
	{
		CameraData.linkage = AccessController.doPrivileged(
			new PrivilegedAction()
			{
				public Object run()
				{
					// Uses the cached class when there is one, so the name lookup happens only
					// once.
					Class aClass = CameraData.cameraDataClass;
					if (CameraData.cameraDataClass == null)
						aClass = CameraData.classForName("quicktime.qd3d.camera.CameraData");

					CameraData.cameraDataClass = aClass;

					return QTNative.linkNativeMethods(aClass);
				}
			});
	}
}
