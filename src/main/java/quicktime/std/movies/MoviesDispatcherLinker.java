/*
 * Binds MoviesDispatcher's native methods inside a privileged action. It resolves the dispatcher
 * Class once, caches it in movieDispatcherClass, and stores the result of
 * QTNative.linkNativeMethods in MoviesDispatcher.linkage.
 */
package quicktime.std.movies;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class MoviesDispatcherLinker
{
  void establish()
  {
    MoviesDispatcher.linkage = AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        Class dispatcherClass;
        if (MoviesDispatcher.movieDispatcherClass == null) {
          dispatcherClass = MoviesDispatcher.classForName("quicktime.std.movies.MoviesDispatcher");

          MoviesDispatcher.movieDispatcherClass = dispatcherClass;
        }
        else {
          dispatcherClass = MoviesDispatcher.movieDispatcherClass;
        }

        return QTNative.linkNativeMethods(dispatcherClass);
      }
    });
  }
}
