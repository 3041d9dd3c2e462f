package quicktime.std.movies;

import java.security.AccessController;

class AtomData$1PrivelegedAction {
  // links the native methods of AtomData with elevated privileges
  void establish() {
    // Stores the linkage returned by the privileged action.
    AtomData.setLinkage(AccessController.doPrivileged(new AtomData$1(this)));
  }
}
