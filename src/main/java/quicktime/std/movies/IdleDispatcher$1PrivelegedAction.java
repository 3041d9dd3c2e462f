package quicktime.std.movies;

import java.security.AccessController;

class IdleDispatcher$1PrivelegedAction {
  // links the native methods of IdleDispatcher with elevated privileges
  void establish() {
    // Stores the linkage returned by the privileged action.
    IdleDispatcher.setLinkage(AccessController.doPrivileged(new IdleDispatcher$1(this)));
  }
}
