/*
 * Performs the privileged step that binds Media's natives: run caches the Media class in
 * Media.mediaClass when unset and returns QTNative.linkNativeMethods's result, which Media stores
 * as linkage.
 */
package quicktime.std.movies.media;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/* package */ class NativeLinkAction implements PrivilegedAction
{
  private final Media.NativeLinker linker;

  NativeLinkAction(Media.NativeLinker linker)
  {
    this.linker = linker;
  }

  public Object run()
  {
      if (Media.mediaClass == null)
      {
          Class tmpClass = Media.classForName("quicktime.std.movies.media.Media");
          Media.mediaClass = tmpClass;
          return QTNative.linkNativeMethods(tmpClass);
      }
      else
          return QTNative.linkNativeMethods(Media.mediaClass);
  }
}
