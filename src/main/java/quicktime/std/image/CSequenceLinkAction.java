/*
 * Binds the native methods of CSequence through QTNative, returning the result that the
 * establisher stores as CSequence.linkage.
 */
package quicktime.std.image;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CSequenceLinkAction implements PrivilegedAction
{
  private final CSequenceLinkEstablisher owner;

  CSequenceLinkAction(CSequenceLinkEstablisher establisher)
  {
    owner = establisher;
  }

  public Object run()
  {
    Class c;
    // Looked up by name once, then reused from the cache.
    if (CSequence.csequenceClass == null) {
      c = CSequence.loadClass("quicktime.std.image.CSequence");
      CSequence.csequenceClass = c; }
    else {
      c = CSequence.csequenceClass; }
    return QTNative.linkNativeMethods(c);
  }
}
