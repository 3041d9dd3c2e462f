/*
 * Links the native methods of OrthographicCameraData inside a privileged block and stores the
 * result in OrthographicCameraData.linkage. The Class object is loaded by name only if none is
 * cached, and it is then cached.
 */
package quicktime.qd3d.camera;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class OrthographicCameraDataLinker
{
	void establish()
	{
		OrthographicCameraData.linkage = AccessController.doPrivileged(
			new PrivilegedAction()
			{
				public Object run()
				{
					// The cached class is used when set; otherwise it is found by name and stored.
					Class aClass = OrthographicCameraData.orthographicCameraDataClass;
					if (OrthographicCameraData.orthographicCameraDataClass == null)
						aClass = OrthographicCameraData.classForName("quicktime.qd3d.camera.OrthographicCameraData");

					OrthographicCameraData.orthographicCameraDataClass = aClass;

					return QTNative.linkNativeMethods(aClass);
				}
			});
	}
}
