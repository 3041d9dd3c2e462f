/*
 * Binds the native methods of CodecComponent through QTNative, returning the result that the
 * establisher stores as CodecComponent.linkage.
 */
package quicktime.std.image;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CodecComponentLinkAction implements PrivilegedAction
{
  private final CodecComponentLinkEstablisher owner;

  CodecComponentLinkAction(CodecComponentLinkEstablisher establisher)
  {
    owner = establisher;
  }

  public Object run()
  {
    Class c;
    // Looked up once; a missing class surfaces as NoClassDefFoundError from loadClass.
    if (CodecComponent.codecComponentClass == null) {
      c = CodecComponent.loadClass("quicktime.std.image.CodecComponent");
      CodecComponent.codecComponentClass = c; }
    else {
      c = CodecComponent.codecComponentClass; }
    return QTNative.linkNativeMethods(c);
  }
}
