/*
 * QTHandleRef wrapper for a native handle ID and its creator object.
 */
package quicktime.std.image;

import quicktime.util.QTHandleRef;

class ImageHandle extends QTHandleRef {

  ImageHandle(int ID, Object items)  {
    super(ID, items, false);
  }

}
