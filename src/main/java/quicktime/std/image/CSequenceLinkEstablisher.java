/*
 * Binds CSequence natives under privilege, storing the result in CSequence.linkage.
 */
package quicktime.std.image;

import java.security.AccessController;

class CSequenceLinkEstablisher
{
  void establish()
  {
    CSequence.linkage = AccessController.doPrivileged(new CSequenceLinkAction(this));
  }
}
