package quicktime;

import java.lang.reflect.Field;

import quicktime.util.QTBuild;

public
class QTException extends Exception {
  private int eCode = 0;


  /**
   * The name comes by reflection from the public fields of quicktime.Errors. The first field found
   * with an equal int value wins. Code -108 is named directly without loading the class. If the
   * class is missing or a field cannot be read as an int, the exception text is returned instead.
   */
  public static String errorCodeToString (int eCode) {

    /* Enumerate all the fields in quicktime.Errors
     * find field whose int value matches parameter 
     * send back the name of that field.
     * Note: There are NO native method calls used to obtain the 
     * error code names!
     */

String val = "Unknown Error Code"; 
String className = "quicktime.Errors";

try {
    if(eCode!=Errors.memFullErr) {
	Class loadClass = ClassLoader.getSystemClassLoader().loadClass(className);
	Field[] fields = loadClass.getFields();
	for(int i=0; i<fields.length; i++) {
	    if(fields[i].getInt(null)==eCode) {
		val = fields[i].getName();
		break;
	    }
	}
    } else val = "memFullErr";
}catch(Exception ignored){
    val="Exception generated: "+ignored.toString();
}
return val;
  }

  public QTException (String s) {
    super (s);
  }

  public QTException (int theError) {
    // The message is the decimal code, e.g. "-50".
    this(new Integer(theError).toString());
    eCode = theError;
  }

  /**
   * checks for any errors that would throw the exception 
   * (ie theError < 0 and not a drawing error)
   */
  public static void checkError (int theError) throws QTException {
    // Only negative codes throw. Positive codes and the listed drawing codes, which map to 0,
    // pass.
    if(theError < 0
       && isDrawingError(theError) < 0) {
      throw new QTException(theError);
    }
  }

  // drawing error codes are reported as 0 so they are not treated as failures
  public static int isDrawingError(int theError) {
    int n;
    switch(theError) {
    case Errors.codecOffscreenFailedErr:
    case Errors.lockPortBitsSurfaceLostErr:
    case Errors.lockPortBitsBadPortErr:
    case Errors.lockPortBitsWindowClippedErr:
    case Errors.lockPortBitsWindowResizedErr:
    case Errors.lockPortBitsWindowMovedErr:
    case Errors.lockPortBitsBadSurfaceErr:
    case Errors.codecNothingToBlitErr:
      n = 0;  break;
    default:
      n = theError; break;
    }
    return n;
  }

  /**
   * get the error code of this exception
   */
  public int errorCode() {
    return eCode;
  }

  /**
   * convert the error into a string readable format
   */
  public String errorCodeToString() {
    return errorCodeToString(eCode);
  }

  public String toString() {
    String n;
    // A code of 0 means the String constructor was used, so the message is shown instead of an
    // error name.
    if (eCode == 0) n = getMessage();
    else
      n = Integer.toString(eCode) + "=" + errorCodeToString();

    return this.getClass().getName() +
      QTBuild.info() + "," +
      n +
      ",QT.vers:" + Integer.toHexString(quicktime.QTSession.getQTVersion());

  }
}
