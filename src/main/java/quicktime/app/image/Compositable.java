package quicktime.app.image;

import quicktime.QTException;
import quicktime.std.image.GraphicsMode;

/**
   This defines a Mixin-style interface for objects which can be drawn by a 
   Compositor. In particular, this means the object must let you change
   its GraphicsMode.

*/
public interface Compositable extends ImageSpec
{

  /**
     Get the object's graphics mode.
  */
  public GraphicsMode getGraphicsMode()
    throws QTException;

  /**
     Set the object's graphics mode.
  */
  public void setGraphicsMode (GraphicsMode gMode)
    throws QTException;

}
