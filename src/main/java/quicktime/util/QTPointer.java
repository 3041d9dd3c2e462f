package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTNullPointerException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.sound.SoundComponentData;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;

/**The QTPointer class, an extension of the base
  * QTPointerRef class, contains all the necessary functions
     * for accessing & managing MacOS pointers not managed by
     * a Handle.
 */

public class QTPointer extends QTPointerRef implements QuickTimeLib, Cloneable {
  static Class cachedClass;

  /**
   * Links this class's native methods once, when the class initializes, inside a privileged block.
   */
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      Class c;
      if (cachedClass == null) {
        c = loadClass("quicktime.util.QTPointer");
        cachedClass = c;
      } else {
        c = cachedClass;
      }
      return QTNative.linkNativeMethods(c);
    }
  });

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
  * Construct generic Pointer of size and clear parameters.
  * Size is the size in bytes.
  */

  public QTPointer(int size, boolean clear) throws quicktime.QTException {
    super(size, clear);
  }

  /**Wrapper constructor -
         * QTPointer allocates a new ptr of byte[] size &
         * copies the contents over - not a ptr wrapper !
         */

  public QTPointer(byte[] data) throws quicktime.QTException {
    // Allocates a new block and copies the bytes into it, so later changes to data do not reach
    // the pointer.
    super(data.length, false);
    setBytesAt(0, data.length, data, 0);
  }

  /**Creates a Pointer holding a copy of part of a QTHandle's raw data.
   * The size is limited to the data available after offset.
   * @param h handle you wish to access data contents of
   * @param offset initial byte offset requested
   * @param dataSize how much current handle data you need.
   */

  public QTPointer(QTHandleRef h, int offset, int dataSize) throws quicktime.QTException {
    // Size is clamped to what remains after offset. For example, a 100-byte handle, offset 90 and
    // dataSize 20 give 10 bytes. BlockMove repeats the same expression, and the two must stay
    // equal.
    super((dataSize + offset > h.getSize()) ? h.getSize() - offset : dataSize, false);
    // The offset is already applied to the source address here.
    int src = h.lockAndDeref(offset);
    int dest = this._ID();
    BlockMove(src + 0, dest + 0, (dataSize + offset > h.getSize()) ? h.getSize() - offset : dataSize);
    // The source handle is unlocked only if its owner had not locked it.
    if (!h.isLocked()) h.unlock();
  }

  public QTPointer(QTPointerRef one, QTPointerRef two) throws quicktime.QTException {
    // Holds both blocks back to back. For example, 8 + 4 bytes gives 12, with the second block
    // starting at byte 8.
    super(one.getSize() + two.getSize(), false);
    int src = ID(one);
    int dest = this._ID();
    BlockMove(src+0, dest+0, one.getSize());
    src = ID(two);
    BlockMove(src+0, dest + one.getSize(), two.getSize());
  }

  /**
   * Wraps an existing block without copying it.
   */
  QTPointer(int id, int size, Object owner) {
    super(id, size, owner);
  }

  public Object clone() {
    // The copy gets its own block and no owner, so it does not depend on this pointer's owner.
    return new QTPointer(this.makeAndCopyPtr(0, this.getSize()), this.getSize(), null);
  }

  /**set size of the Pointer's memory block, in bytes
              * @param size new byte size of Pointer
    */

  public void setSize(int size) throws UtilException {
    // SetPtrSize returns no status, so the result is read through MemError().
    SetPtrSize(this._ID(), size);
    int err = MemError();
    UtilException.checkError(err);
    _size = size;
  }

  /**Adds another Pointer to the end of this one, internally expanding the Pointer
              * to make room, and copying the next's data to the end of this Pointer's memory
              * block
    */

  public void concatenate(QTPointerRef another) throws UtilException {
    // The old size is taken before resizing, because the appended data starts at the old end.
    int didSize = this.getSize();
    int mySize = didSize + another.getSize();
    // If resizing fails, setSize throws before BlockMove, and this pointer's contents are left
    // unmoved.
    setSize(mySize);
    BlockMove(ID(another), ID(this) + didSize, another.getSize());
  }

  private static native void BlockMove(int i, int j, int k);

  private static native int GraphicsExportGetInputPtr(int idx, int[] buffer, int[] dataSize);

  private static native short MemError();

  private static native void SetPtrSize(int i, int s);

  private static native int getIntFromArray(byte[] b, int offset);

  private static native int getIntFromArray(int[] i, int offset);

  public static QTPointerRef fromGraphicsExporter(GraphicsExporter e) throws quicktime.std.StdQTException {
    int[] count = { 0 }, ptr = new int[1];
    int err = GraphicsExportGetInputPtr(QTObject.ID(e), ptr, count);
    StdQTException.checkError(err);
    // The result refers to the exporter's own memory without copying, with the exporter as owner.
    return new QTPointerRef(ptr[0], count[0], e);
  }

  public static QTPointer fromSCData(SoundComponentData in) {
    // Reads the record's data pointer from byte offset 20 of its bytes. Zero means no buffer is
    // attached.
    int dataPtr = getIntFromArray(in.getBytes(), 20);
    if (dataPtr == 0) throw new QTNullPointerException("SCD buffer is not set");
    // Integer arithmetic: 16-bit samples with a count of 1000 give 16 / 8 * 1000 = 2000 bytes.
    int size = in.getSampleSize() / 8 * in.getSampleCount(); // bytes per sample times sample count
    // Wraps the record's buffer without copying, with the record as owner.
    return new QTPointer(getIntFromArray(in.getBytes(), 20), size, in);
  }

  public static QTPointer fromEncodedImage(EncodedImage in) throws QTException {
    QTPointer p = null;
    // Byte and int images are copied into a new block. A raw image is returned as the same object,
    // and any other type yields null.
    if (in instanceof ByteEncodedImage) return new QTPointer(((ByteEncodedImage) in).getBytes());
    else if (in instanceof IntEncodedImage) {
      QTPointer out = new QTPointer(in.getSize(), false);
      int[] i = ((IntEncodedImage) in).getInts();
      out.copyFromArray(0, i, 0, i.length);
      p = out;
    } else if (in instanceof RawEncodedImage) {
      p = (RawEncodedImage) in;
    }
    return p;
  }
}
