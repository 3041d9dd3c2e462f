package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.qtcomponents.CompressionDialog;
import quicktime.std.qtcomponents.SCInfo;
import quicktime.std.qtcomponents.SCSequence;
import quicktime.std.StdQTConstants;

/** Reference to QT's Handle type. Encapsulates support for accessing an active
  * Macintosh memory block designated as a Handle, allowing it to be picked up
  * and moved in QT's private memory partition. <b>Handles are strongly modeled
  * after the Macintosh OS reference type that inspired them, and are not really
  * equivalent to a pointer to pointer pointer. Be sure to take the unique
  * memory management issues associated with Handles into account before using
  * them. Careless use of Handles can result in unpredictable results crash the
  * OS and/or the VM</b>. Most memory blocks returned to you from QuickTime
  * calls will be Handles, and the QT return handle type maps directly onto this
  * class. Since a Handle block of memory can change locations, but variables in
  * Java stay the same, the I/O interface has been made so that data copying
  * must be explicitly done, either by moving data in to or out of a simple Java
  * type, or by creating a different Handle container and copying data between
  * both Handles. In all cases, a regular old Java array is suggested as the
  * fastest and easiest means for copying data. <p> Handles maintain a live lock
  * state boolean that can be used to tell if the client program has locked down
  * the Handle's contents during data I/O. The state of the Handle's lock
  * contents should be set and reset to minimize Handle fragmentation and the
  * likelihood of OS memory errors
  */

public class QTHandleRef extends QTObject implements QuickTimeLib, PrimitivesLib, InterfaceLib {
  static Class cachedClass;

  /**
   * Links this class's native methods once, when the class initializes. The privileged block keeps
   * the caller's permissions from restricting the class lookup and the linking.
   */
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      Class c;
      if (cachedClass == null) {
        c = loadClass("quicktime.util.QTHandleRef");
        cachedClass = c;
      } else {
        c = cachedClass;
      }
      return QTNative.linkNativeMethods(c);
    }
  });

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, because
   * PrivilegedAction.run() cannot throw checked exceptions.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * The client's lock state, not the memory manager's. Internal copies lock the block themselves
   * and unlock it afterwards only while this flag is false, so a client lock survives every copy.
   * Transient, so it is never serialized.
   */
  private transient boolean locked = false;

  /*
  * Construct generic Handle of size and clear parameters.
  * Size is the size in bytes.
  */

  /**Creates Handle of given size. Size is the size in bytes*/
    protected QTHandleRef(int size, boolean clear) throws quicktime.QTException {
    super(allocate(size, clear));
    // allocate() already rejects a zero id. MemError() is still checked to catch any other error
    // the allocation reported.
    int err = MemError();
    UtilException.checkError(err);
    // A freshly allocated handle always starts in the unlocked state.
    this.locked = false;
  }

  /**
  * Wraps an existing handle id with the given owner and lock state.
   */

  protected QTHandleRef(int id, Object owner, boolean locked) {
    super(id, owner);
    // Takes the caller's word on the lock state; no HLock or HUnlock is issued here.
    this.locked = locked;
  }

  /**
  * Same as the above, but also takes a byte size parameter.
  */

  protected QTHandleRef(int id, Object owner, boolean locked, int dataSize) {
    super(id, owner, dataSize);
    this.locked = locked;
  }

  /**
   * allocates a Handle and returns the ID value.
   */

  private static int allocate(int byteSize, boolean clear) throws quicktime.util.UtilException {
    int id;
    if (clear) id = NewHandleClear(byteSize);
    else id = NewHandle(byteSize);
    // A zero id means no block was allocated, and it is reported as UtilException -108.
    if (id == 0) throw new UtilException(memFullErr);
    return id;
  }

  /*
  * Returns  Handle size in bytes
  */

  /**Size of Handle's memory block in bytes*/
    public int getSize() {
    return GetHandleSize(_ID());
  }

  /**Returns contents of Handle as a byte array. If Handle's contents can be
        * converted to a known Java type of the same size, the getXXXAt() or copy XXX
        * to get the data handle's  data.
        */

  public byte[] getBytes() {
    // A zero-size handle yields an empty array.
    int s = this.getSize();
    byte[] i = new byte[s];
    getBytesAt(0, s, i, 0);
    return i;
  }

  /** protected byte copy method, used by protected and public calls to copy out
        * Handle data into args.
        */

  protected final void getBytesAt(int offset, int size, byte[] data, int dataOffset) {
    // No bounds check here. Public callers run QTUtils.doBoundsChecks first, and protected callers
    // must keep offset + size within getSize().
    int p = lockAndDeref(0);
    copyPointerToArray(p, offset, data, dataOffset, size);
    // lockAndDeref() locked the block without touching the flag. Unlocking only when the flag is
    // false restores the state the client left.
    if (!this.locked) unlock();
  }

  /** Copies Handle data to a byte array.
        */

  public final void copyToArray(int handleOffset, byte[] b, int offset, int size) {
    // Checks the handle range and the array range before any native copy, with an element width of
    // 1 byte.
    QTUtils.doBoundsChecks(handleOffset, getSize(), size, 1, offset, b.length);
    getBytesAt(handleOffset, size, b, offset);
  }

  /**Copies Handle data to a short array. Offset is the offset byte count always.
        */

  public final void copyToArray(int byteOffset, short[] s, int offset, int size) {
    // Array offset and size count shorts, while byteOffset counts bytes. The width of 2 lets the
    // check convert between them.
    QTUtils.doBoundsChecks(byteOffset, getSize(), size, 2, offset, s.length);
    int p = lockAndDeref(0);
    // Element counts become byte counts. For example, offset 3 and size 10 shorts become array
    // byte 6 and 20 bytes copied.
    copyPointerToArray(p, byteOffset, s, offset * 2, size * 2);
    if (!this.locked) unlock();
  }

  /**Copies Handle data to a char array. Offset is the offset byte count always.
        */

  public final void copyToArray(int byteOffset, char[] c, int offset, int size) {
    QTUtils.doBoundsChecks(byteOffset, getSize(), size, 2, offset, c.length);
    int p = lockAndDeref(0);
    copyPointerToArray(p, byteOffset, c, offset * 2, size * 2);
    if (!this.locked) unlock();
  }

  /**Copies Handle data to an int array. Offset is the offset byte count always.
        */

  public final void copyToArray(int byteOffset, int[] i, int offset, int size) {
    // Element width is 4. For example, 5 ints from array index 2 copy 20 bytes into the array from
    // byte 8.
    QTUtils.doBoundsChecks(byteOffset, getSize(), size, 4, offset, i.length);
    int p = lockAndDeref(0);
    copyPointerToArray(p, byteOffset, i, offset * 4, size * 4);
    if (!this.locked) unlock();
  }

  /**Copies Handle data to a float array. Offset is the offset byte count always.
        */

  public final void copyToArray(int byteOffset, float[] f, int offset, int size) {
    QTUtils.doBoundsChecks(byteOffset, getSize(), size, 4, offset, f.length);
    int p = lockAndDeref(0);
    copyPointerToArray(p, byteOffset, f, offset * 4, size * 4);
    if (!this.locked) unlock();
  }

  /**Copies Handle data to a long array. Offset is the offset byte count always.
        */

  public final void copyToArray(int byteOffset, long[] l, int offset, int size) {
    // Element width is 8. For example, 3 longs copy 24 bytes.
    QTUtils.doBoundsChecks(byteOffset, getSize(), size, 8, offset, l.length);
    int p = lockAndDeref(0);
    copyPointerToArray(p, byteOffset, l, offset * 8, size * 8);
    if (!this.locked) unlock();
  }

  /**Copies Handle data to a double array. Offset is the offset byte count always.
        */

  public final void copyToArray(int byteOffset, double[] d, int offset, int size) {
    QTUtils.doBoundsChecks(byteOffset, getSize(), size, 8, offset, d.length);
    int p = lockAndDeref(0);
    copyPointerToArray(p, byteOffset, d, offset * 8, size * 8);
    if (!this.locked) unlock();
  }

  /**protected set bytes method, used by protected and public calls to set Handle data with args.
        */

  protected final void setBytesAt(int offset, int size, byte[] data, int dataOffset) {
    int p = lockAndDeref(0);
    // The destination address stays valid only because the block is locked for the length of the
    // copy.
    copyArrayToPointer(data, dataOffset, p, offset, size);
    if (!this.locked) unlock();
  }

  /**Copy an array of bytes to the Handle.
        */

  public final void copyFromArray(int offset, byte[] data, int dataOffset, int size) {
    // Same checks as copyToArray, with the handle as destination.
    QTUtils.doBoundsChecks(offset, getSize(), size, 1, dataOffset, data.length);
    setBytesAt(offset, size, data, dataOffset);
  }

  /**Copy an array of shorts to the Handle. Offset is offset byte loc.
        */

  public final void copyFromArray(int offset, short[] data, int dataOffset, int size) {
    QTUtils.doBoundsChecks(offset, getSize(), size, 2, dataOffset, data.length);
    int p = lockAndDeref(0);
    // dataOffset and size are element counts scaled to bytes. offset is already a byte position in
    // the handle.
    copyArrayToPointer(data, dataOffset * 2, p, offset, size * 2);
    if (!this.locked) unlock();
  }

  /**Copy an array of chars to the Handle. Offset is offset byte location.
        */

  public final void copyFromArray(int offset, char[] data, int dataOffset, int size) {
    QTUtils.doBoundsChecks(offset, getSize(), size, 2, dataOffset, data.length);
    int p = lockAndDeref(0);
    copyArrayToPointer(data, dataOffset * 2, p, offset, size * 2);
    if (!this.locked) unlock();
  }

  /**Copy an array of ints to the Handle. Offset is offset byte location.
        */

  public final void copyFromArray(int offset, int[] data, int dataOffset, int size) {
    QTUtils.doBoundsChecks(offset, getSize(), size, 4, dataOffset, data.length);
    int p = lockAndDeref(0);
    copyArrayToPointer(data, dataOffset * 4, p, offset, size * 4);
    if (!this.locked) unlock();
  }

  /**Copy an array of floats to the Handle. Offset is offset byte location.
        */

  public final void copyFromArray(int offset, float[] data, int dataOffset, int size) {
    QTUtils.doBoundsChecks(offset, getSize(), size, 4, dataOffset, data.length);
    int p = lockAndDeref(0);
    copyArrayToPointer(data, dataOffset * 4, p, offset, size * 4);
    if (!this.locked) unlock();
  }

  /**Copy an array of longs to the Handle. Offset is offset byte location.
        */

  public final void copyFromArray(int offset, long[] data, int dataOffset, int size) {
    QTUtils.doBoundsChecks(offset, getSize(), size, 8, dataOffset, data.length);
    int p = lockAndDeref(0);
    copyArrayToPointer(data, dataOffset * 8, p, offset, size * 8);
    if (!this.locked) unlock();
  }

  /**Copy an array of double to the Handle. Offset is offset byte location.
        */

  public final void copyFromArray(int offset, double[] data, int dataOffset, int size) {
    QTUtils.doBoundsChecks(offset, getSize(), size, 8, dataOffset, data.length);
    int p = lockAndDeref(0);
    copyArrayToPointer(data, dataOffset * 8, p, offset, size * 8);
    if (!this.locked) unlock();
  }

  /**Returns true if the Handle's memory block is in memory, that is, its
        * master pointer is not null.
        */

  public boolean inMemory() {
    // Reads the master pointer. Zero means the block currently has no memory behind it.
    return getIntFromPointer(_ID(), 0) != 0;
  }

  /**Top level accessor to the Handle's lock state. Passes back a boolean
        * value that can be used to determine if the Handle is marked locked.
        */

  public final boolean isLocked() {
    return locked;
  }

  /** Locks the Handle down. Locked Handles operate quicker and their contents
        * aren't subject to shuffling. This call sets  the Handle's lock state to true
        * and calls HLock() so that the Handle can't be shuffled around by the memory
        * manager.
        */

  public final void lock() {
    // The flag is set before HLock so that internal copies do not unlock the block after this
    // point.
    this.locked = true;
    doLock();
  }

  protected void doLock() {
    HLock(_ID());
  }

  /* Unlocks the Handle. This call sets the Handle's lock state to false
  * and calls HUnlock() so that the memory manager may move the Handle again.
  */
  public final void unlock() {
    this.locked = false;
    doUnlock();
  }

  /**Locks the Handle down in high memory. Locked Handles operate quicker 
   * and their contents aren't subject to shuffling. This call sets  the 
   * Handle's lock state to true and calls HLockHi() so that the Handle 
   * can't be shuffled around by the memory manager.
  */

  public void lockHigh() {
    // Calls HLockHi directly rather than doLock(), so a subclass override of doLock() is not used
    // here.
    HLockHi(_ID());
    this.locked = true;
  }

  /**Moves the Handle to high memory.
        */

  public final void moveHigh() {
    // Moving the block does not change the lock flag.
    MoveHHi(_ID());
  }

  protected void doUnlock() {
    HUnlock(_ID());
  }

  /**String rep for debugging
        */

  public String toString() {
    StringBuffer sb = new StringBuffer(getClass().getName());
    sb.append("[size=").append(this.getSize());
    sb.append("]");
    return sb.toString();
  }

  /**Prepares Handle data for internal use. Locks the handle and retrieves
      * a Pointer block for either internal data copying or casting reasons. Pointer
      * value will be transient, and users of this method should spec quickly.
      * The Handle's lock state flag is not changed.
      */

  protected final int lockAndDeref(int offset) {
    // The lock must come before the master pointer is read. Otherwise the memory manager could
    // move the block and leave the returned address stale. For example, master pointer 0x1000 with
    // offset 16 gives 0x1010.
    doLock();
    int p = getIntFromPointer(_ID(), 0);
    return p + offset;
  }

  /**Creates an internal copy of the whole Handle's contents, sized by the
   * underlying handle size, and returns the new Handle's id.
   */

  protected final int makeAndCopyHandle() {
    // Copies the whole block, from 0 to the current native size.
    return makeAndCopyHandle(0, GetHandleSize(_ID()));
  }

  /**Creates an internal Handle of the given size holding a copy of this
   * Handle's contents starting at location, and returns the new Handle's id.
   */

  protected int makeAndCopyHandle(int location, int size) {
    int id = 0;
    try {
      // The new block is not cleared, since every byte is overwritten by the copy.
      id = allocate(size, false);
    } catch (UtilException err) {
      // The method declares no checked exception, so allocation failure escapes as a runtime
      // exception.
      throw new QTRuntimeException(err);
    }
    // Locks the new block so its master pointer cannot move during BlockMove.
    HLock(id);
    // Callers keep location + size within this handle's size; nothing here checks it.
    int src = lockAndDeref(0) + location;
    int dest = getIntFromPointer(id, 0);
    BlockMove(src, dest + 0, size);
    if (!this.locked) unlock();
    // The new handle is returned unlocked and its ownership passes to the caller.
    HUnlock(id);
    return id;
  }

  /**Copies the handle data from the passed in Handle to itself. Offset and
   * dest offset locations are byte based
   */

  protected void copyFromHandle(int offset, QTHandleRef h, int srcOffset, int size) {
    // Only the source is locked here. Its lock is released afterwards unless its owner had locked
    // it.
    int src = h.lockAndDeref(0) + srcOffset;
    int dest = getIntFromPointer(_ID(), 0);
    BlockMove(src, dest + offset, size);
    if (!h.isLocked()) h.unlock();
  }

  /**Converts this object in to a Pointer hard ref object. The Handle is
        * locked so the Pointer stays valid. Make a Pointer from a
        * passed in Handle's data contents
        */

  public QTPointerRef toQTPointer() {
    // Sets the lock flag so later copies on this handle never unlock it. That keeps the Pointer's
    // address valid for as long as the flag stays set.
    lock();
    // The handle is passed as owner of the Pointer.
    return new QTPointerRef(lockAndDeref(0), getSize(), this);
  }

  /**make a Pointer from a passed in Handle's subset of data items
        */

  public QTPointerRef toQTPointer(int offset, int size) {
    // Clamps size to the bytes left after offset. For example, a 100-byte handle with offset 90
    // and size 20 gives size 10.
    if (size + offset > getSize()) size = getSize() - offset;
    lock();
    return new QTPointerRef(lockAndDeref(offset), size, this);
  }

  /** Retrieve 8 bit into from Handle
        * @param idx index of byte value
        */

  protected byte getByteAt(int idx) {
    return getByteFromHandle(_ID(), idx);
  }

  /** Retrieve 16 bit short from Handle
        * @param idx index of byte value
        */

  protected short getShortAt(int idx) {
    return getShortFromHandle(_ID(), idx);
  }

  /** Retrieve 32 bit int from Handle
        * @param idx index of int value
        */

  protected int getIntAt(int idx) {
    return getIntFromHandle(_ID(), idx);
  }

  /** Retrieve 64 bit long from Handle
        * @param idx index of long value
        */

  protected long getLongAt(int idx) {
    return getLongFromHandle(_ID(), idx);
  }

  /** Retrieve 32 bit float from Handle
        * @param idx index of float value
        */

  protected float getFloatAt(int idx) {
    return getFloatFromHandle(_ID(), idx);
  }

  /** Retrieve 64 bit double from Handle
        * @param idx index of double value
        */

  protected double getDoubleAt(int idx) {
    return getDoubleFromHandle(_ID(), idx);
  }

  /** Put 8 bit into from Handle Handle
        * @param idx index of byte value
        * @param val value
        */

  protected void setByteAt(int idx, byte val) {
    setByteInHandle(_ID(), idx, val);
  }

  /** Put 16 bit short from Handle
        * @param idx index of byte value
        * @param val value
        */

  protected void setShortAt(int idx, short val) {
    setShortInHandle(_ID(), idx, val);
  }

  /** Put 32 bit int from Handle
        * @param idx index of int value
        * @param val value
        */

  protected void setIntAt(int idx, int val) {
    setIntInHandle(_ID(), idx, val);
  }

  /** Put 64 bit long from Handle
        * @param idx index of long value
        * @param val value
        */

  protected void setLongAt(int idx, long val) {
    setLongInHandle(_ID(), idx, val);
  }

  /** Put 32 bit float from Handle
        * @param idx index of float value
        * @param val value
        */

  protected void setFloatAt(int idx, float val) {
    setFloatInHandle(_ID(), idx, val);
  }

  /** Put 64 bit double from Handle
        * @param idx index of double value
        * @param val value
        */

  protected void setDoubleAt(int idx, double val) {
    setDoubleInHandle(_ID(), idx, val);
  }

  /**protected utility to get size of C string without NULL value
        */

  protected int strlen(int idx) {
    int i = 0;
    while (idx < getSize()) {
      // Counts bytes up to the first zero byte, which is not counted. For example, 'a','b',0 gives
      // 2. The scan stops at the end of the handle if no zero byte is found there.
      byte c = getByteAt(idx++);
      if (c == 0) break;
      i++;
    }
    return i;
  }

  /** Reconstitutes a cstring from the handle's data. Offset allows you to
      * read the handle's data from a particular point in memory.
      */

  protected String getCStringAt(int offset) throws UtilException {
    int l = strlen(offset);
    // Rejects a string with no zero byte inside the handle with code -50.
    if (l + offset >= this.getSize()) throw new quicktime.util.UtilException(paramErr);
    byte[] b = new byte[l];
    getBytesAt(offset, l, b, 0);
    // Bytes are decoded with the platform default charset.
    return new String(b);
  }

  /**Sets the contents of Handler buffer at offset with C encoded string.
         * Handle must have enough space to back the string. Size is the max
         * size of the string in
         */

  protected void setCStringAt(int offset, int size, String data) throws UtilException {
    // Writes at most size characters. The zero terminator goes right after them, so "hello" with
    // size 10 puts the zero at offset + 5.
    size = Math.min(size, data.length());
    if (size + offset + 1 > getSize()) throw new UtilException(paramErr);
    setBytesAt(offset, size, data.getBytes(), 0);
    setByteAt(size + offset, (byte) 0);
  }

  /**Gets string or returns empty object.
        */

  protected String getPStringAt(int offset) throws UtilException {
    // A Pascal string keeps its length in the byte at offset, and the text starts one byte later.
    int off = offset + 1;
    // length byte of a Pascal string is unsigned
    int size = getByteAt(offset) & 0xFF;
    if (size + off > this.getSize()) throw new quicktime.util.UtilException(paramErr);
    // A zero length returns "" without reading any text bytes.
    if (size > 0) {
      byte[] b = new byte[size];
      getBytesAt(off, size, b, 0);
      return new String(b);
    }
    return "";
  }

  /**Sets contenst of buffer with encoded PSTR. The string is truncated to
        * maxSize and to 255 characters. Throws an exception if it doesn't fit
        * in the Handle
        */

  protected void setPStringAt(int offset, int maxSize, String data) throws UtilException {
    // The length is limited by maxSize, the string length and 255, because it must fit in one
    // byte. For example, a 300-character string with maxSize 400 stores 255.
    maxSize = Math.min(maxSize, data.length());
    maxSize = Math.min(maxSize, 255);
    if (maxSize + offset + 1 > getSize()) throw new UtilException(paramErr);
    // (byte) 255 is stored as -1. getPStringAt reads it back through & 0xFF as 255.
    setByteAt(offset, (byte) maxSize);
    setBytesAt(offset + 1, maxSize, data.getBytes(), 0);
  }

  /**Creates a QTHandleRef wrapped from the
        * SCCompressionDialog's state, for passing back in to the Compression
        * Dialog for persistence reasons
        */

  public static QTHandleRef fromCompressionDialogState(CompressionDialog dialog) throws quicktime.QTException {
    int[] handle = new int[1];
    int err = SCGetInfo(QTObject.ID(dialog), StdQTConstants.scSettingsStateType, handle);
    StdQTException.checkError(err);
    // The handle gets no owner and starts in the unlocked state.
    return new QTHandleRef(handle[0], null, false);
  }

  /** Allows a compressed handle to be returned as an SCInfo wrapped SCSequence
        * frame data object. Useful for recompression, multiple different targets and
        * trancoding where size and other information about the recompressed images 
        * need to be accessed.
        * @param seq SCSequence class to handle device sequence/image recompressions.
        * @param pm intput pixel map that supplies the frame data for compression
      * @param maxSizeRect max compressed image size allocated by caller
        */

  public static SCInfo fromSCSequence(SCSequence seq, QDGraphics pm, QDRect maxSizeRect) throws QTException {
    // A null pixel map is rejected with -50 before the current GWorld is changed.
    if (pm == null) throw new StdQTException(paramErr);
    int[] newHandle = { 0 }, dataSize = { 0 };
    short[] similarity = { 0 };
    int[] oldP = new int[1], oldDev = new int[1];
    int err;
    // The GWorld swap and the compression run under the globals lock, so no other thread holding
    // that lock can change the current port in between.
    synchronized (QTNative.globalsLock) {
      // Only on these OS values is the previous GWorld saved and later restored. On the others, pm
      // stays current afterwards.
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(oldP, oldDev);
      SetGWorld(QTObject.ID(pm), 0);
      err = SCCompressSequenceFrame(QTObject.ID(seq.getDialog()), QTObject.ID(pm.getPixMap()), maxSizeRect != null ? maxSizeRect.getRect() : null, newHandle, dataSize, similarity);
      if ((QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))) SetGWorld(oldP[0], oldDev[0]);
    }
    // A result of 1 is turned into StdQTException -128 before the general error check runs.
    if (err == 1) {
      throw new StdQTException(userCanceledErr);
    }
    StdQTException.checkError(err);
    // The new handle is owned by seq and starts unlocked. The size and similarity come from the
    // same compression call.
    return new SCInfo(new QTHandleRef(newHandle[0], seq, false), dataSize[0], similarity[0]);
  }

  private static native void BlockMove(int i, int j, int k);

  private static native void GetGWorld(int[] proc, int[] dev);

  private static native int GetHandleSize(int i);

  private static native void HLock(int i);

  private static native void HLockHi(int i);

  private static native void HUnlock(int i);

  private static native short MemError();

  private static native void MoveHHi(int i);

  private static native int NewHandle(int size);

  private static native int NewHandleClear(int size);

  private static native int SCCompressSequenceFrame(int id, int pmId, byte[] bounds, int[] newHandle, int[] dataSize, short[] similarity);

  private static native int SCGetInfo(int id, int type, int[] size);

  private static native void SetGWorld(int id, int dev);

  private static native void copyArrayToPointer(byte[] b, int srcOffset, int p, int dstOffset, int l);

  private static native void copyArrayToPointer(char[] c, int srcOffset, int p, int dstOffset, int l);

  private static native void copyArrayToPointer(double[] d, int srcOffset, int p, int dstOffset, int l);

  private static native void copyArrayToPointer(float[] f, int offset1, int p, int dstOffset, int l);

  private static native void copyArrayToPointer(int[] i, int srcOffset, int p, int dstOffset, int l);

  private static native void copyArrayToPointer(long[] d, int srcOffset, int p, int dstOffset, int l);

  private static native void copyArrayToPointer(short[] s, int srcOffset, int p, int dstOffset, int l);

  private static native void copyPointerToArray(int p, int offset1, byte[] buffer, int offset2, int size);

  private static native void copyPointerToArray(int p, int offset1, char[] buffer, int offset2, int size);

  private static native void copyPointerToArray(int p, int offset1, double[] buffer, int offset2, int size);

  private static native void copyPointerToArray(int p, int offset1, float[] buffer, int offset2, int size);

  private static native void copyPointerToArray(int p, int srcOffset, int[] buffer, int dstOffset, int l);

  private static native void copyPointerToArray(int p, int offset1, long[] buffer, int offset2, int size);

  private static native void copyPointerToArray(int p, int srcOffset, short[] buffer, int dstOffset, int l);

  private static native byte getByteFromHandle(int i, int j);

  private static native double getDoubleFromHandle(int i, int j);

  private static native float getFloatFromHandle(int i, int j);

  private static native int getIntFromHandle(int i, int j);

  private static native int getIntFromPointer(int i, int j);

  private static native long getLongFromHandle(int i, int j);

  private static native short getShortFromHandle(int i, int j);

  private static native void setByteInHandle(int i, int j, byte v);

  private static native void setDoubleInHandle(int i, int j, double v);

  private static native void setFloatInHandle(int i, int j, float v);

  private static native void setIntInHandle(int i, int j, int v);

  private static native void setLongInHandle(int i, int j, long v);

  private static native void setShortInHandle(int i, int j, short v);
}
