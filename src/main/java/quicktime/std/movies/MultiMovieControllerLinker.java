/*
 * Binds MultiMovieController's native methods inside a privileged action. It resolves the
 * controller Class once, caches it in multiMovieControllerClass, and stores the result of
 * QTNative.linkNativeMethods in MultiMovieController.linkage.
 */
package quicktime.std.movies;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class MultiMovieControllerLinker
{
  void establish()
  {
    MultiMovieController.linkage = AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        Class controllerClass;
        if (MultiMovieController.multiMovieControllerClass == null) {
          controllerClass = MultiMovieController.classForName("quicktime.std.movies.MultiMovieController");

          MultiMovieController.multiMovieControllerClass = controllerClass;
        }
        else {
          controllerClass = MultiMovieController.multiMovieControllerClass;
        }

        return QTNative.linkNativeMethods(controllerClass);
      }
    });
  }
}
