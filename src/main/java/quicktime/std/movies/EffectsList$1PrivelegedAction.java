package quicktime.std.movies;

import java.security.AccessController;

class EffectsList$1PrivelegedAction {
  // links the native methods of EffectsList with elevated privileges
  void establish() {
    // Stores the linkage returned by the privileged action.
    EffectsList.setLinkage(AccessController.doPrivileged(new EffectsList$1(this)));
  }
}
