package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.QTUtils;

/**
* Provides static utility methods for working with fonts.
*/
public final class QDFont implements QuickTimeLib
{
  static Class qdFontClass;
  
  /**
* Gets the number of a font from its family name.
* @param familyName the family name, e.g. "Times New Roman"
*/
  public static final int getFNum(String familyName)
  {
    // The limit of 255 matches the single length byte of a Pascal string.
    byte[] fontName = QTUtils.String2PString(familyName, 255);
    // This one-element array serves as the out parameter for the native call.
    short[] fontNumber = { 0 };
    GetFNum(fontName, fontNumber);
    return fontNumber[0];
  }

  /**
* Gets the family name of a font from its number.
* @param fontNumber the font number
*/
  public static final String getFontName(int fontNumber)
  {
    // 256 bytes hold the length byte plus up to 255 characters.
    byte[] fontName = new byte[256];
    // The cast keeps only the low 16 bits, so 65536 is passed as 0.
    GetFontName((short)fontNumber, fontName);
    return QTUtils.PString2String(fontName,0);
  }

  static
  {
    linkage = AccessController.doPrivileged(
      new PrivilegedAction()
        {
          public Object run()
          {
            if (QDFont.qdFontClass == null)
            {
              QDFont.qdFontClass = QDFont.classForName("quicktime.qd.QDFont");
            }
            return QTNative.linkNativeMethods(QDFont.qdFontClass);
          }
        });
  }
  
  private static Object linkage;
  
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  private static native void GetFNum(byte[] name, short[] familyID);
  
  private static native void GetFontName(short fontNum, byte[] theName);
}
