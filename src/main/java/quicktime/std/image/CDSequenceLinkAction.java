/*
 * Binds the native methods of CDSequence through QTNative, returning the result that the
 * establisher stores as CDSequence.linkage.
 */
package quicktime.std.image;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CDSequenceLinkAction implements PrivilegedAction
{
  private final CDSequenceLinkEstablisher owner;

  CDSequenceLinkAction(CDSequenceLinkEstablisher establisher)
  {
    owner = establisher;
  }

  public Object run()
  {
    Class c;
    // Looked up by name once, then reused from the cache.
    if (CDSequence.cdSequenceClass == null) {
      c = CDSequence.loadClass("quicktime.std.image.CDSequence");
      CDSequence.cdSequenceClass = c; }
    else {
      c = CDSequence.cdSequenceClass; }
    return QTNative.linkNativeMethods(c);
  }
}
