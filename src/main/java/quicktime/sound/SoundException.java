package quicktime.sound;

import quicktime.QTException;

/**
 * An error reported by the sound calls.
 */
public class SoundException extends QTException {
  public SoundException(int theError) {
    super(theError);
  }

  /**
   * Throws for a negative code that is not a drawing error, as QTException.checkError does.
   */
  public static void checkError(int theError) throws SoundException {
    if (theError < 0 && isDrawingError(theError) < 0)
      throw new SoundException(theError);
  }
}
