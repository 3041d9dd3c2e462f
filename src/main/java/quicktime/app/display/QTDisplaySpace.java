/*
 * Declares a QuickTime drawable that is also a Space holding layered members. It supports hit
 * testing at a point, and looking up a member's Transformable and Layerable handles and the front
 * and back layer numbers.
 */
package quicktime.app.display;

import quicktime.QTException;
import quicktime.app.image.Transformable;
import quicktime.app.spaces.Space;

/**
 * This space is for placing drawables in a QTCanvas
 *
 */
public interface QTDisplaySpace extends QTDrawable, Space
{
   public boolean addMember(Object guy, int layer) throws QTException;
   public Object hitTest(int x, int y) throws QTException;
   public Transformable getTransformable(Object guy);
   public Layerable getLayerable(Object guy);
   public int getFrontLayer() throws QTException;
   public int getBackLayer() throws QTException;
}
