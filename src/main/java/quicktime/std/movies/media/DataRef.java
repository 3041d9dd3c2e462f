package quicktime.std.movies.media;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.AliasHandle;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.movies.Movie;
import quicktime.std.sg.SGOutput;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.EndianOrder;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;
import quicktime.util.StringHandle;
import quicktime.std.StdQTConstants;

/**
 *  DataRef encapsulates a DataReference handle that QuickTime uses
 *  internally to reference data. Basically this is a combination of a type
 *  and a filename.<br>
 *  A data reference refers to a data handler that knows how to create and access
 *  the data.<br>
 *  As such, data handlers regard the media as a contiguous series of bytes; the media
 *  handler qualifies the data stream.<br>
 */
public final class DataRef extends QTHandle implements QuickTimeLib	
{
	static Class dataRefClass;
	private static Object linkage;
	
  static {
		// Same privileged native linking as in DataHandler.
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Class c;
				if (dataRefClass == null) {
					c = classForName("quicktime.std.movies.media.DataRef");
					dataRefClass = c;
				} else
					c = dataRefClass;

				return QTNative.linkNativeMethods(c);
			}
		});
	}
	
  /**
   * Turns ClassNotFoundException into an Error, because the static initializer cannot throw
   * checked exceptions.
   */
  static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Stays 0 unless set by a constructor. Only fromMedia passes a value read from native code.
	 */
	private int dataRefAttributes = 0;
	/**
	 * Holds the wrapped handle for handle-type refs, so that handle object stays reachable as long
	 * as this DataRef is.
	 */
	private QTHandleRef hdl = null;
	private int dataRefType;
		
	/** Obtain a DataRefence to the graphics exporter input data.
	  *
	  * @param g GraphicsExporter
	  * @return DataRef object
	  */
	public static DataRef fromGraphicsExporterInputDataRef(GraphicsExporter g) throws QTException {
    int[] aDataRefHandle = new int[1];
		int[] aHandleType = new int[1];
		
		StdQTException.checkError(GraphicsExportGetInputDataReference(QTObject.ID(g), 
                                        aDataRefHandle, 
																        aHandleType));
		return new DataRef(aDataRefHandle[0], aHandleType[0], 0);
	}
	private static native int GraphicsExportGetInputDataReference(int ci, int[] dataH, int[] dataHType);

	/** Obtain a DataRefence to the graphics exporter output data.
	  * @param g GraphicsExporter
	  * @return DataRef object
	  */
	 public static DataRef fromGraphicsExporterOutputDataRef(GraphicsExporter g) throws QTException {
	 		int[] dataH = new int[1];
		  int[] type = new int[1];
		  StdQTException.checkError(GraphicsExportGetOutputDataReference(QTObject.ID(g), dataH, type));
		  return new DataRef(dataH[0], type[0], 0);
	 }
	private static native int GraphicsExportGetOutputDataReference(int ci, int[] dataH, int[] dataHType);

	/** Returns the default DataRef of an existing movie. For example:
	  *
	  * <pre>DataRef ref = DataRef.fromMovie(movie); String loc = ref.getUniversalResourceLocator();</pre>
	  *
	  * @param qtmovie Movie object
	  * @return DataRef object
	  */
	public static DataRef fromMovie(Movie qtmovie) throws QTException {
	  int[] dataRef = new int[1];
	  int[] type = new int[1];
  	StdQTException.checkError(GetMovieDefaultDataRef(QTObject.ID(qtmovie), dataRef, type));
	  return new DataRef(dataRef[0], type[0], 0);
	}
	private static native short GetMovieDefaultDataRef(int id, int[] dataRef, int[] type);

	/** Returns the DataRef of a sequence grabber.
	  *
	  * @param sg SequenceGrabber
	  * @return DataRef object
	  */
	public static DataRef fromSequenceGrabber(SequenceGrabber sg) throws StdQTException {
	 		int[] dataRefHandle = new int[1];
	 		int[] dataRefType = new int[1];
	 		int[] dataRefAttributes = new int[1];
  		StdQTException.checkError(SGGetDataRef(QTObject.ID(sg), 
                                         dataRefHandle, 
                                         dataRefType, 
                                         dataRefAttributes));
	  	// Only this factory passes an owner (the grabber). The other factories use the
	  	// three-argument form with a null owner.
	  	return new DataRef(dataRefHandle[0], dataRefType[0], 0, sg);
	 }
	private static native int SGGetDataRef(int id, int[] dataRefHandle, int[] dataRefType, int[] dataRefAttributes);

	/** Obtains a DataRef from a media.
	  * The index parameter specifies which data reference to get from the media.
	  *
	  * @param media Media object
	  * @param index which dataref to get from media
	  * @return DataRef object
	  */
	public static DataRef fromMedia(Media media, int index) throws QTException {
	  int[] dataRefHandle = new int[1];
	  int[] dataRefType = new int[1];
	  int[] dataRefAttributes = new int[1];
	  StdQTException.checkError(GetMediaDataRef(QTObject.ID(media), 
                                              (short)index, 
                                              dataRefHandle, 
                                              dataRefType, 
                                              dataRefAttributes));
		return new DataRef(dataRefHandle[0], dataRefType[0], dataRefAttributes[0]);				
	 }
	private static native short GetMediaDataRef(int id, short index, int[] dataRef, int[] type, int[] flags);

	/** Obtains a DataRef from a sequence grabber output.
	  *
	  * @param sg  SequenceGrabber object
	  * @param out SGOutput object
	  * @return DataRef object
	  */ 	
	public static DataRef fromSGOutput(SequenceGrabber sg, SGOutput out) throws StdQTException {
    int[] handleRet = new int[]{0}; 
    int[] dataHTypeRet = new int[]{0};
    StdQTException.checkError(SGGetOutputDataReference(QTObject.ID(sg),
                                                       QTObject.ID(out), 
                                                       handleRet,
                                                       dataHTypeRet));
		return new DataRef(handleRet[0], dataHTypeRet[0], 0);
	}
	private static native int SGGetOutputDataReference(int id, int id2, int[] handleRet, int[] dataHTypeRet);

	private static native int GetDataHandler(int dataRefHandle, int dataRefType, int capabilities);
	private static native short GetMovieAnchorDataRef(int id, int[] dataRef, int[] dataRefType, int[] dataRefAttributes);

	/**
	 * Returns the anchor DataRef of the movie, or null if the movie has none.
	 */
	public DataRef fromMovieAnchor(Movie movie) throws StdQTException {
    int[] handleRet = new int[]{0};
    int[] dataHTypeRet = new int[]{0};
    int[] attr = new int[]{0};
    StdQTException.checkError(GetMovieAnchorDataRef(QTObject.ID(movie), 
                                                    handleRet, 
                                                    dataHTypeRet, attr));
    // A zero handle means the movie has no anchor, so null is returned instead of a DataRef around
    // handle 0.
    return handleRet[0] == 0 ? null : new DataRef(handleRet[0], dataHTypeRet[0], 0);
	}

	public DataRef(String fileURLOrAlias) throws QTException
	{
		// Starts as a 4-byte handle. setAliasHandle and setURLDataRef resize it to fit what they
		// copy in.
		super(4, false);
		if (fileURLOrAlias.startsWith("file")) {

			String filePath = fileURLOrAlias.substring(7).replace('/', File.separatorChar);
			QTFile f = new QTFile(filePath);
			setAliasHandle(f.newAlias(true));
		}
		else
			setURLDataRef(QTUtils.String2CString(fileURLOrAlias));
	}

  /** Create a DataRef from a file.
    *
    * @param file the file
    * @throws quicktime.QTException
    */
	public DataRef(QTFile file) throws QTException
	{
		super(4, false);
		setAliasHandle(file.newAlias(true));
	}

  /** Create a DataRef from an Alias Handle.
    *
    * @param alias the Alias to the file
    * @throws quicktime.QTException
    * @throws java.io.IOException
    */

	public DataRef(AliasHandle alias) throws IOException, QTException
	{
		super(4, false);
		setAliasHandle(alias);
	}

	/** Create a DataRef from a handle.
    * @throws quicktime.QTException
    */
	public DataRef(QTHandleRef ref) throws QTException
	{
		// A handle data ref stores the handle's ID in its first 4 bytes.
		super(4, true);
		dataRefType = StdQTConstants.handleDataHandlerSubType; // 'hndl'
		hdl = ref;
		setIntAt(0, QTObject.ID(ref));
	}

	private DataRef(int id, int dataRefType, int dataRefAttributes, Object owner)
	{
		super(id, owner, false);
		this.dataRefType = dataRefType;
		this.dataRefAttributes = dataRefAttributes;
	}

	private DataRef(int id, int dataRefType, int dataRefAttributes)
	{
		super(id, null, false);
		this.dataRefType = dataRefType;
		this.dataRefAttributes = dataRefAttributes;
	}

	private void setAliasHandle(AliasHandle hdl) throws QTException
	{
		// The alias bytes are copied, so later changes to the AliasHandle do not reach this ref.
		copyFromHandle(hdl);
		dataRefType = StdQTConstants.aliasDataHandlerSubType; // 'alis'
	}

  private void setURLDataRef(byte[] data) throws QTException
  {
   // The handle holds the C string bytes as produced by String2CString.
   setSize(data.length);
   copyFromArray(0, data, 0, data.length);
   dataRefType = StdQTConstants.urlDataHandlerSubType; // 'url '
   // Fails with -2012 when no data handler accepts the URL, the same code DataHandler uses.
   if (GetDataHandler(_ID(), this.getType(), 1) == 0) 
     throw new QTException(invalidDataRef);
  }

  private void copyFromHandle(QTHandleRef ref) throws QTException
  {
   setSize(ref.getSize());
   copyFromHandle(0, ref, 0, ref.getSize());
  }

  /** Create a DataRef from a handle with extra information of the given type
    * ('ext ' file extension, 'ftyp' file type or 'mime' MIME type).
    * Throws a QTException with -50 if an invalid type is passed.
    * @throws quicktime.QTException
    */
  public DataRef(QTHandleRef data, int type, String filename) throws QTException
  {
    // Bytes 0-3 hold the handle ID. Every branch below appends after them.
    super(4, true);
    dataRefType = StdQTConstants.handleDataHandlerSubType; // 'hndl'
    hdl = data;
    setIntAt(0, QTObject.ID(data));

  			
    switch (type) {
   	 case StdQTConstants.kDataRefFileExtensionTag: // 'ext '
     	// For example, filename "mov" appends the string "X.mov".
     	concatenate(new StringHandle("X." + filename, 2));
   	  break;
   	 case StdQTConstants.kDataRefQTFileTypeTag: // 'ftyp'
   	  // QuickTime version 3 rejects 'ftyp' and 'mime' with the same -50 as an unknown type.
   	  if (QTSession.getQTVersion() == 3)
   	    throw new QTException(paramErr);
   	  // Layout is 17 bytes: ID (0-3), zero byte (4), then a big-endian atom of size 12 = size +
   	  // type + OSType (5-16).
   	  setSize(17);
   	  setByteAt(4, (byte)0);
   	  // Atom fields are stored big-endian whatever the host order, hence the flips.
   	  setIntAt(5, EndianOrder.flipNativeToBigEndian32(12));
	    setIntAt(9, EndianOrder.flipNativeToBigEndian32(StdQTConstants.kDataRefExtensionMacOSFileType));
	    setIntAt(13, EndianOrder.flipNativeToBigEndian32(QTUtils.toOSType(filename)));
   	  break;
   	 case StdQTConstants.kDataRefMimeTypeTag: { // 'mime'
   	  if (QTSession.getQTVersion() == 3)
   	    throw new QTException(paramErr);
   	  byte[] pstr = QTUtils.String2PString(filename, 255);
     	// Same layout as 'ftyp', with the Pascal string as the payload. For example, a 10-byte
     	// pstr gives a 23-byte handle and an atom size of 18.
     	setSize(pstr.length + 13);
     	setByteAt(4, (byte)0);
      setIntAt(5, EndianOrder.flipNativeToBigEndian32(pstr.length + 8));
     	setIntAt(9, EndianOrder.flipNativeToBigEndian32(StdQTConstants.kDataRefExtensionMIMEType));
     	setBytesAt(13, pstr.length, pstr, 0);
   	  break;
   	 }
   	 default:
   	 	 throw new QTException(paramErr);
   	}
   }
	
	/** Returns an internal type identifier */
	public int getType() {
 		return dataRefType;
  }

	/** Returns an internal attributes identifier (only for DataReferences acquired
	  * from a media.
	  */
	public int getAttributes() {
 		return dataRefAttributes;
	}
		
	/** Returns the UniversalResourceLocator of this dataRef. */
	public String getUniversalResourceLocator() throws QTException
	{
		// 'url ' refs return the stored C string and 'alis' refs return the resolved file path.
		// Any other type, such as 'hndl', returns null.
		return dataRefType == StdQTConstants.urlDataHandlerSubType ? getCStringAt(0) :
					 dataRefType == StdQTConstants.aliasDataHandlerSubType	?
  				 QTFile.resolveAlias(AliasHandle.fromDataRef(this)).getPath() 
  				 : null;
 	}
}
