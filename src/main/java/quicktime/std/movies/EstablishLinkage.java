/*
 * Runs AtomContainer's native linking as a privileged action and stores the result in
 * AtomContainer.linkage.
 */
package quicktime.std.movies;

import java.security.AccessController;

class EstablishLinkage
{
  void establish()
  {
    AtomContainer.linkage = AccessController.doPrivileged(new LinkNativesAction(this));
  }
}
