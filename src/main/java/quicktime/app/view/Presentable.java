/*
 * Contract for a drawable QuickTime client that a canvas can host. It covers the target GWorld,
 * display bounds and location, clip, matrix and natural size, plus redrawing a region and
 * notifications when the client is added to or removed from a container.
 */
package quicktime.app.view;

import quicktime.QTException;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.image.Matrix;

interface Presentable {
  
  QDGraphics getGWorld() throws QTException;
  void setGWorld(QDGraphics port) throws QTException;
  QDRect getDisplayBounds() throws QTException;
  void setDisplayBounds(QDRect Bounds) throws QTException;
  void setLocation(int x, int y) throws QTException;
  void setClip(Region clip) throws QTException;
  Region getClip() throws QTException;
  Matrix getMatrix() throws QTException;
  void setMatrix(Matrix m) throws QTException;

  public QDDimension getOriginalSize() throws QTException;

  public void redraw(Region reg) throws QTException;
  public void addedTo(Object c);
  public void removedFrom(Object c);

  public boolean isSingleFrame();
};
