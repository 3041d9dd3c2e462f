/*
 * Wraps a native data source attached to a compression sequence. The source is either created new
 * from a handle or fetched for a run of input frames. Callers then point it at encoded image data
 * with setSourceData and report edits with changedSourceData. Both methods refuse to run once
 * dispose has succeeded, which the isValid flag tracks. The native calls are bound at class
 * initialisation through the linkage field.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.QTHandleRef;
import quicktime.util.RawEncodedImage;

/**
 * Compressed image data source.
 */
public final class ImageSequenceDataSource extends QTObject implements QuickTimeLib
{
  /**
   * Cleared only by a successful dispose; the data methods check it before using the native ID.
   */
  private boolean isValid = true;

  /**
   * Creates a new source on seq, passing zero as handleType and handleCreator; the new ID arrives
   * in out[0].
   */
  private static int allocate(CDSequence seq, int sourceType, int flags, QTHandleRef handle)
    throws StdQTException
  {
    int[] out = new int[]{0};
    StdQTException.checkError(CDSequenceNewDataSource(QTObject.ID(seq),
                                                      out,
                                                      sourceType,
                                                      flags,
                                                      QTObject.ID(handle),
                                                      0, 0));
    return out[0];
  }

  /**
   * Fetches the existing source for the frames starting at curInputFrame; a failing status throws
   * before any ID is returned.
   */
  private static int allocate(CDSequence seq,
                              int curInputFrame,
                              int numInputFrames)
    throws StdQTException
  {
    int[] out = new int[]{0};
    StdQTException.checkError(CDSequenceGetDataSource(QTObject.ID(seq),
                                                      out,
                                                      curInputFrame,
                                                      numInputFrames));
    return out[0];
  }

  public ImageSequenceDataSource(CDSequence seq, int sourceType, int flags, QTHandleRef handle)
    throws QTException
  {
    // allocate runs before super, so a failed native call throws before a wrapper exists.
    super(allocate(seq, sourceType, flags, handle));
  }

  public ImageSequenceDataSource(CDSequence seq, int curInputFrame, int numInputFrames)
    throws QTException
  {
    super(allocate(seq, curInputFrame, numInputFrames));
  }

  /**
   * Informs the image compressor that the source data for an input frame has
   * changed.
   * @see #setSourceData
   */
  public void changedSourceData() throws StdQTException
  {
   // Once disposed, this throws paramErr instead of calling the native code.
   if (isValid)
    StdQTException.checkError(CDSequenceChangedSourceData(_ID()));
   else
   throw new StdQTException(paramErr);
  }

  /**
   * Tells the compression sequence the location of the source data currently
   * associated with this data source.
   * @param data the encoded image
   */
  public void setSourceData(EncodedImage data) throws StdQTException
  {
    if (!isValid)
      throw new StdQTException(paramErr);
      
    // Starts as paramErr, so an EncodedImage of any other subtype reaches checkError and throws.
    short err =  paramErr;
    // Each subtype picks its overload: byte and int arrays go to the array versions, a
    // RawEncodedImage goes by its native ID, and every case passes data.getSize().
    if (data instanceof ByteEncodedImage)
      err = CDSequenceSetSourceData(_ID(), ((ByteEncodedImage) data).getBytes(), data.getSize());
    else if (data instanceof IntEncodedImage)
      err = CDSequenceSetSourceData(_ID(), ((IntEncodedImage) data).getInts(), data.getSize());
    else if (data instanceof RawEncodedImage)
      err = CDSequenceSetSourceData(_ID(), QTObject.ID((RawEncodedImage) data), data.getSize());

    StdQTException.checkError(err);
  }

  public void dispose() throws StdQTException
  {
    // isValid is cleared only after checkError returns, so a failed dispose leaves the source
    // usable.
    StdQTException.checkError(CDSequenceDisposeDataSource(_ID()));
    isValid = false;
  }

private static native short CDSequenceNewDataSource(int seqID, int[] sourceIDOut, int sourceType, int flags, int handleID, int handleType, int handleCreator);
private static native short CDSequenceDisposeDataSource(int dataSourceID);
private static native short CDSequenceGetDataSource(int seqID, int[] sourceIDOut, int curInputFrame, int numInputFrames);
private static native short CDSequenceChangedSourceData(int dataSourceID);
/**
 * Three overloads match the three EncodedImage kinds that setSourceData handles.
 */
private static native short CDSequenceSetSourceData(int dataSourceID, int[] point, int size);
private static native short CDSequenceSetSourceData(int dataSourceID, byte[] point, int size);
private static native short CDSequenceSetSourceData(int dataSourceID, int point, int size);
static Class imageSequenceDataSourceClass;
static Class classForName(String s)
{
  try {
      return Class.forName(s);
  } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
  }
}
/**
 * Binds the native declarations above when the class is initialised.
 */
static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {public Object run(){return QTNative.linkNativeMethods( (imageSequenceDataSourceClass == null ? (imageSequenceDataSourceClass = classForName("quicktime.std.image.ImageSequenceDataSource")) : imageSequenceDataSourceClass ));}});
} // end of ImageSequenceDataSource class
