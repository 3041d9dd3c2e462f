package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

/**
 * A general-purpose Transferable that holds data for a list of flavors,
 * with optional flags per flavor. Data for a flavor may be supplied up
 * front or promised and delivered later by a subclass through
 * getPromiseData.
 *
 * @see java.awt.datatransfer.Transferable
 * @see java.awt.datatransfer.DataFlavor
 * @see com.apple.mrj.datatransfer.FlaggedTransferable
 */
public class Transfer
 implements FlaggedTransferable {

  private Vector fFlavors;
  private Vector fData;
  private boolean fFrozen;
  private Vector fFlags;

  /**
   * Creates an empty Transfer. The data supplied to it is not copied but
   * shared with the caller.
   */
  public Transfer()
  {
      fFlavors = new Vector(1);
      fData = new Vector(1);
  }

  /**
    * Adds a flavor with its data. A null data value makes the flavor a promise.
    *
    * @throws IllegalStateException if this Transfer has been frozen
    * @throws IllegalArgumentException if the flavor is already present or the
    *         data is not compatible with the flavor
    */

  public synchronized void addFlavor(DataFlavor flavor, Object data) {
    if (fFrozen)
        throw new IllegalStateException("This Transfer object cannot be modified");

    if (isDataFlavorSupported(flavor))
        throw new IllegalArgumentException("Duplicate flavor");

    if (data != null && !verifyFlavorData(flavor, data))
        throw new IllegalArgumentException("Data's class is not compatible with DataFlavor");

    fFlavors.addElement(flavor);
    fData.addElement(data);
  }

  /**
    * Checks whether data is compatible with a flavor. Data is accepted if it
    * is an instance of the representation class; a byte[] is also accepted
    * for an InputStream representation, and a byte[] or InputStream is
    * accepted for plain text, serialized objects or a Reader representation.
    */

  private boolean verifyFlavorData(DataFlavor flavor, Object data) {
    Class dataClass = data.getClass();
    boolean valid;
    Class representationClass = flavor.getRepresentationClass();
    if (representationClass.isAssignableFrom(dataClass)) {
        valid = true;
    }
    else {
      Class byteArrayClass;
      if (this.byteArrayClass != null)
          byteArrayClass = this.byteArrayClass;
      else {
          byteArrayClass = classForName("[B");
          this.byteArrayClass = byteArrayClass;
      }
      if (dataClass == byteArrayClass) {
         Class inputStreamClass;
        if (this.inputStreamClass != null)
            inputStreamClass = this.inputStreamClass;
        else {
            inputStreamClass = classForName("java.io.InputStream");
            this.inputStreamClass = inputStreamClass;
        }
        if (representationClass == inputStreamClass)
            return true;
        if (this.inputStreamClass != null)
            dataClass = this.inputStreamClass;
        else {
            dataClass = classForName("java.io.InputStream");
            this.inputStreamClass = dataClass;
        }
      }
      Class inputStreamClass;
      if (this.inputStreamClass != null)
          inputStreamClass = this.inputStreamClass;
      else {
          inputStreamClass = classForName("java.io.InputStream");
          this.inputStreamClass = inputStreamClass;
      }
      if (dataClass == inputStreamClass) {
        if (flavor.equals(DataFlavor.plainTextFlavor))
            return true;
        if (flavor.getMimeType().startsWith("application/x-java-serialized-object"))
            return true;
        Class readerRep = flavor.getRepresentationClass();
        Class readerClass;
        if (this.readerClass != null)
            readerClass = this.readerClass;
        else {
            readerClass = classForName("java.io.Reader");
            this.readerClass = readerClass;
        }
        if (readerRep == readerClass)
            return true;
      }
      valid = false;
    }
    return valid;
  }

  public void addPromiseFlavor(DataFlavor flavor) {
    addFlavor(flavor, null);
  }

  private int findFlavor(DataFlavor flavor) {
    for (int pos = fFlavors.size() - 1; pos >= 0; pos--)
      if (flavor.equals((DataFlavor) fFlavors.elementAt(pos)))
        return pos;
    return -1;
  }

  /**
   * Returns an Object that represents the specified flavor. Promised data
   * is fetched through getPromiseData and, unless it is a stream or reader,
   * stored for later requests. Byte arrays and streams are converted to a
   * text reader, a deserialized object or a Reader where the flavor asks
   * for it.
   *
   * @param   flavor   the requested flavor for the data
   *
   * @return       an object representing the data in the requested flavor
   * @throws UnsupportedFlavorException if the flavor is not supported
   * @throws IOException if the data cannot be supplied or converted
   * @see DataFlavor
   */
  public synchronized Object getTransferData(DataFlavor flavor)
           throws UnsupportedFlavorException, IOException
  {
    return getTransferData(flavor, true);
  }


  private synchronized Object getTransferData(DataFlavor flavor, boolean convert)
           throws UnsupportedFlavorException, IOException
  {
    Object data = getRawTransferData(flavor);
    if (data == null) {

      // No data was supplied for this flavor, so retrieve the promised data
      data = getPromiseData(flavor);

      // Streams and readers can only be read once, so they are not stored
      if (data instanceof java.io.InputStream ||
          data instanceof java.io.Reader) {
      }
      else {
        // Store data in fData.  It will be returned by getRawTransferData
        fData.setElementAt(data, findFlavor(flavor));
      }
    }

    if(convert) {
        Class representationClass = flavor.getRepresentationClass();
        Class byteArrayClass;
        if (this.byteArrayClass != null)
            byteArrayClass = this.byteArrayClass;
        else {
            byteArrayClass = classForName("[B");
            this.byteArrayClass = byteArrayClass;
        }
        if (representationClass != byteArrayClass && data instanceof byte[])
            data = new ByteArrayInputStream((byte[]) data);

        if (data instanceof InputStream) {
            InputStream istream = (InputStream) data;
            if (flavor.equals(DataFlavor.plainTextFlavor))
                data = createStringReader(istream);
            else if (flavor.getMimeType().startsWith("application/x-java-serialized-object"))
                data = createDeserializedObject(istream);
            else {
                Class readerClass2 = flavor.getRepresentationClass();
                Class readerClass1;
                if (readerClass != null)
                    readerClass1 = readerClass;
                else {
                    readerClass1 = classForName("java.io.Reader");
                    readerClass = readerClass1;
                }
                if (readerClass2 == readerClass1)
                    data = new InputStreamReader(istream);
            }
        }
    }
    return data;
  }

  private Object createDeserializedObject(InputStream s) throws IOException {
    ObjectInputStream si = new ObjectInputStream(s);
    try {
      return si.readObject();
    } catch (ClassNotFoundException e) {
      throw new IOException("Can't deserialize object: " + e.getMessage());
    } finally {
      si.close();
      s.close();
    }
  }

  /**
   * Reads the whole stream as text and returns it as a StringReader.
   * The stream is closed afterwards.
   */
  private StringReader createStringReader(InputStream istream)
      throws IOException
  {
      Reader r = new InputStreamReader(istream,
          DataFlavor.plainTextFlavor.getParameter("charset"));
      final int blockSize = 1000;
      StringWriter w = new StringWriter();
      try {
          char block[] = new char[blockSize];
          int i;
          while ((i = r.read(block)) >= 0)
              w.write(block, 0, i);
          return new StringReader(w.toString());
      }
      finally {
          w.close();
          r.close();
          istream.close();
      }
  }

  /**
   * Returns the flavors of this Transfer in the order they were added.
   *
   * @return       an array of the supported DataFlavors
   *
   * @see DataFlavor
   */
  public synchronized DataFlavor[] getTransferDataFlavors()
  {
    DataFlavor[] result = new DataFlavor[fFlavors.size()];
    fFlavors.copyInto(result);
    return result;
  }

  public synchronized boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return findFlavor(flavor)>= 0;
  }

  /**
   * @param flavor		the flavor for which flags are queried
   * @return			the flags set for the given flavor, or 0 if none.
   *                   The valid flags are
   *                   FlaggedTransferable.kFlavorSenderOnly,
   *                   FlaggedTransferable.kFlavorNotSaved,
   *                   FlaggedTransferable.kFlavorSenderTranslated,
   *                   FlaggedTransferable.kFlavorSystemTranslated
   * @see   FlaggedTransferable
   *
   * @throws UnsupportedFlavorException if the flavor is not supported
   */
  public synchronized int getDataFlavorFlags(DataFlavor flavor)
           throws UnsupportedFlavorException
  {
      int pos = findFlavor(flavor);

      if (pos >= 0) {
          if (fFlags != null && pos < fFlags.size()) {
              Integer flagObj = (Integer) fFlags.elementAt(pos);
              if (flagObj != null)
                  return flagObj.intValue();
          }
          return 0;
      }
	throw new UnsupportedFlavorException(flavor);
  }

  /**
  * Set any flags for the specified flavor
  *
  * @param flavor	the flavor to be modified
  * @param flags	the flags for the flavor; supported flags are:
  *                   FlaggedTransferable.kFlavorSenderOnly,
  *                   FlaggedTransferable.kFlavorNotSaved,
  *                   FlaggedTransferable.kFlavorSenderTranslated,
  *                   FlaggedTransferable.kFlavorSystemTranslated
  *  @see FlaggedTransferable
  *  @exception IllegalStateException If this Transfer has been frozen.
  *  @exception UnsupportedFlavorException If the requested data flavor
  *                   is not one of the available flavors.
  */

  public synchronized void setDataFlavorFlags(DataFlavor flavor, int flags)
             throws UnsupportedFlavorException {
    if (fFrozen)
        throw new IllegalStateException("This DataFlavor cannot be modified");
    int pos = findFlavor(flavor);

    if (pos < 0)
        throw new UnsupportedFlavorException(flavor);
    else {
        if (fFlags == null) {
            if (flags != 0)
                fFlags = new Vector();
            else
                return;
        }
        // Grow the flags vector so that pos is a valid index
        if (pos >= fFlags.size()) {
            if (flags != 0)
                fFlags.setSize(pos + 1);
            else
                return;
        }
    }
    fFlags.setElementAt(new Integer(flags), pos);
  }

  /**
   * Called when data for a promised flavor is requested. Subclasses that
   * promise flavors override this to supply the data; the default throws.
   *
   * @param flavor the requested flavor
   * @return the data for the flavor
   * @throws IOException if the data cannot be supplied
   * @see DataFlavor
   */
  protected Object getPromiseData(DataFlavor flavor) throws java.io.IOException
  {
    throw new IOException("Promised data flavor was never supplied by subclass of Transfer");
  }

  /** Makes this Transfer read-only: afterwards addFlavor and
    * setDataFlavorFlags throw IllegalStateException.
    */

  public synchronized void freeze()
  {
    fFrozen = true;
  }

  /** Returns true if the flavor is supported and its data is already present.
    */

  public synchronized boolean isDataAvailable(DataFlavor flavor)
  {

    int pos = findFlavor(flavor);
    return pos>= 0 && fData.elementAt(pos)!=null;
  }

  private static Class classForName(String className) {
      try {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  /** Returns the data stored for a flavor without any conversion and
    * without fetching promised data; a promised flavor not yet supplied
    * returns null.
    */

  public synchronized Object getRawTransferData(DataFlavor flavor)
           throws UnsupportedFlavorException
  {
    int pos = findFlavor(flavor);
    if(pos>=0)
      return fData.elementAt(pos);
    else
      throw new UnsupportedFlavorException(flavor);
  }

  static Class inputStreamClass;
  static Class readerClass;
  static Class byteArrayClass;
}
