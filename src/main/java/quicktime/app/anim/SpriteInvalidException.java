package quicktime.app.anim;

import quicktime.QTRuntimeException;

/**
 * A sprite was used after it stopped being valid.
 */
public class SpriteInvalidException extends QTRuntimeException {
  public SpriteInvalidException(String message) {
    super(message);
  }
}
