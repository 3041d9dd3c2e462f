/*
 * Called from CodecComponent's static initializer to bind its natives with privilege.
 */
package quicktime.std.image;

import java.security.AccessController;

class CodecComponentLinkEstablisher
{
  void establish()
  {
    CodecComponent.linkage = AccessController.doPrivileged(new CodecComponentLinkAction(this));
  }
}
