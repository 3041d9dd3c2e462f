package quicktime.std.movies;

import java.security.AccessController;

class FullScreen$1PrivelegedAction {
  // links the native methods of FullScreen with elevated privileges
  void establish() {
    // Stores the linkage returned by the privileged action.
    FullScreen.setLinkage(AccessController.doPrivileged(new FullScreen$1(this)));
  }
}
