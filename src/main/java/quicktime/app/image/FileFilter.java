package quicktime.app.image;

import java.io.File;
import java.io.FilenameFilter;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * A FilenameFilter that is used to filter out files that don't match file
 * names in a sequence like  <tt>Frame1</tt>, <tt>Frame2</tt>, etc. Only the
 * constructor with no arguments should need to be called in most cases.
 */
public class FileFilter implements FilenameFilter
{
  /**
   * The prefix found in common among all the files.
   */
  protected String prefix = "";
  /**
   * The suffix found in common among all the files (accounting for possible extension)..
   */
  protected String suffix = "";
  protected boolean testSuffix;
  
  /**
   * Creates a FileFilter.
   * @param testSuffix indicates whether the suffix of the files needs to be
   * tested by the accept method or not. Otherwise, all files whose prefix
   * match will be matched. This is useful when checking already-numbered
   * files.
   */
  public FileFilter (boolean testSuffix)
  {
    this.testSuffix = testSuffix;
  }

  /**
   * Creates a FileFilter which will test for files which differ by the last
   * number in their name.
   */
  public FileFilter ()
  {
    this(true);
  }
  
  /**
   * Extracts the prefix and suffix around the last number in the name (the
   * suffix can contain an extension). In other words, if you
   * have some file names like Frame1.jpg, Frame2.jpg, Frame3.jpg, then after 
   * this operation the prefix will be "Frame" and suffix will be ".jpg".
   * @param name one of the file names that has the prefix and suffix
   */
  protected void extractPrefixAndSuffix(String name)
  {
    // Example "Frame12.jpg": the first loop stops on '2' at index 6, so pPos is 7. The second loop
    // backs up to 'e' at index 4, so the number starts at 5. This gives prefix "Frame" and suffix
    // ".jpg". With no digit at all, the prefix is empty and the suffix is the last character.
    int pPos = name.length()-1, sPos=pPos;
    int pPosFinal;
    // seek the last digit. sPos holds the last numeric digit.
    while(sPos >= 0)
    {
      if (Character.isDigit(name.charAt(sPos)))
      {
        pPos = sPos+1; // location after last numeric digit
        break;
      }
      sPos--;
    }
       
    // now back up. 
    while (sPos >= 0)
    {
      if(!Character.isDigit(name.charAt(sPos)))
        break;
      sPos--;
    }
    pPosFinal = sPos+1; // position of the first digit of the number
    prefix = name.substring(0, pPosFinal);
    suffix = name.substring(pPos, name.length());    
  }



  /** Returns the number found between the prefix and suffix of this file name.
  */
  protected int testFrameNumber(String name)
     throws NumberFormatException
  {
    // Takes the text between prefix and suffix: "Frame007.jpg" gives 7. A number beyond int range
    // throws NumberFormatException.
    String s = name.substring(prefix.length(), name.length()-suffix.length());
    return Integer.parseInt(s);
  }
  
  /**
   * The implementation for FilenameFilter.accept.
   */
  public boolean accept(File dir, String name)
  {
    boolean ret = false;

    // Even without testSuffix, the last suffix.length() characters are still dropped before
    // parsing.
    if (name.startsWith(prefix) && (!testSuffix || name.endsWith(suffix))
        && name.length() >= prefix.length() + suffix.length())
    {
      try 
      {
        // Only parses the number. A NumberFormatException means the name is rejected.
        testFrameNumber(name);
        ret = true;
      }
      catch (NumberFormatException e)
      {
      }
    }  
    return ret;
  }

  /**
   * Called after filtering to give the user a chance to post-process the list.
   * Does nothing in the default implementation.
   */
  protected String[] postProcess (String [] l)
  {
    return l;
  }
  
  static 
  {
    // Throwing from a static initializer makes the class fail to load, so every use of it fails.
    if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }
}
