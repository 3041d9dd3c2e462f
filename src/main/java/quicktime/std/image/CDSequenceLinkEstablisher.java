/*
 * Binds CDSequence natives under privilege, storing the result in CDSequence.linkage.
 */
package quicktime.std.image;

import java.security.AccessController;

class CDSequenceLinkEstablisher
{
  void establish()
  {
    CDSequence.linkage = AccessController.doPrivileged(new CDSequenceLinkAction(this));
  }
}
