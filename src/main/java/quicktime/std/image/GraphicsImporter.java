package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.GDevice;
import quicktime.qd.Pict;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.UserData;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.RawEncodedImage;
import quicktime.std.StdQTConstants;

/**
<p>GraphicsImporter is a set of functions that provide clients 
with image functionality.</p>

@see GraphicsExporter
*/
public final class GraphicsImporter extends Component implements QuickTimeLib {
    /**
     * Holds the DataRef or QTHandleRef last supplied as the data source, so that object stays
     * reachable for as long as this importer is. It is null when the importer was built from a
     * file, an exporter or a component type, and setDataFile sets it back to null.
     */
    private Object ref = null;

    // cached class object used to link the native methods
    static Class graphicsImporterClass;

    /**
     * Native methods are linked once, during class initialization. Running the linking inside
     * doPrivileged makes it use this class's permissions, whatever code first triggered
     * initialization.
     */
    private static Object linkage = 
	AccessController.doPrivileged(
	    new PrivilegedAction() {
		public Object run() {
		    Class c;
		    if (graphicsImporterClass == null)
			c = graphicsImporterClass
			    = loadClass("quicktime.std.image.GraphicsImporter");
		    else
			c = graphicsImporterClass;
		    return QTNative.linkNativeMethods(c);
		}
	    });

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error that can
     * propagate out of the static initializer above.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
	Returns the GraphicsImporter used as input by the given GraphicsExporter.
	*/
    public static final GraphicsImporter fromGraphicsExporter(
	GraphicsExporter ge) throws QTException {
	// Each call wraps the exporter's current input importer in a new GraphicsImporter object.
	return new GraphicsImporter(ge);
    }

    /**
	Constructs a new GraphicsImporter object.
	*/
    private GraphicsImporter(GraphicsExporter ge)
	throws QTException {
	super(allocate(ge), null);
    }

    /**
	Constructs a new GraphicsImporter object.
	@param desiredImporter
	*/
    public GraphicsImporter(int desiredImporter)
	throws QTException {
	// 1735551344 is the 'grip' graphics importer component type
	super(StdQTConstants.graphicsImporterComponentType, desiredImporter);
    }
    
    /**
	Creates a new GraphicsImporter object.
	@param f The image file.
	*/
    public GraphicsImporter(QTFile f)
	throws QTException {
	super(allocate(f), null); 
    }

    /**
	Creates a new GraphicsImporter object.
	@param f The image file.
	@param flags Use flags of type GraphicsImporterFlags to determine the image importing behavior.
	*/
    public GraphicsImporter(QTFile f, int flags)
	throws QTException {
	super(allocate(f, flags), null); 
    }

    /**
	Creates a new GraphicsImporter object.
	@param ref The DataRef for the image file.
	*/
    public GraphicsImporter(DataRef ref)
	throws QTException {
	super(allocate(ref), null); 
	// This is reached only when allocate succeeded, because a failed allocation throws inside the
	// super call.
	this.ref = ref;
    }

    /**
	Creates a new GraphicsImporter object.
	@param ref The DataRef for the image file.
	@param flags Use flags of type GraphicsImporterFlags to determine the importing behavior.
	*/
    public GraphicsImporter(DataRef ref, int flags)
	throws QTException {
	super(allocate(ref, flags), null); 
	this.ref = ref;
    }

    /**
     * These two arrays are shared by every allocation; only the array references are final, not
     * their contents. All reads and writes of them happen inside synchronized
     * (QTNative.globalsLock), so one allocation cannot overwrite the port and device saved by
     * another before that one restores them.
     */
    private static final int[] savedPort   = { 0 };
    private static final int[] savedDevice = { 0 };

    private static int allocate(QTFile f)throws QTException {
	short err;
	int[] id  = { 0 };
	// The global lock is held across the save, the switch, the native lookup and the restore. The
	// current port is set to the scratch graphics with device 0 before the lookup. The earlier
	// port and device are put back only when isCurrentOS(1) or isCurrentOS(4) is true; on other
	// platforms the scratch port stays current afterwards.
	synchronized (QTNative.globalsLock) {
	    // on these platforms the current port and device are saved and restored
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX)) {
		GetGWorld(savedPort, savedDevice);
	    }
	    SetGWorld(QTObject.ID(QDGraphics.scratch), 0);
	    err = GetGraphicsImporterForFile(f.getFSSpec(true, 
		256),
		id);
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX))
		SetGWorld(savedPort[0], savedDevice[0]);
	}
	// The error is checked only after the lock block. The port is therefore restored and the lock
	// released even when the lookup failed, and the exception is thrown outside the lock.
	StdQTException.checkError(err);
	return id[0];
    }

    /**
     * Unlike the file and DataRef paths, this one neither takes the global lock nor changes the
     * current graphics world.
     */
    private static int allocate(GraphicsExporter ge) throws QTException {
	int[] id = { 0 };
	StdQTException.checkError(
	      GraphicsExportGetInputGraphicsImporter(QTObject.ID(ge), id));
	return id[0];
    }

    /**
     * This is the flag variant of allocate(QTFile). It follows the same lock, port switch and
     * restore, and passes the flags to the native lookup unchanged.
     */
    private static int allocate(QTFile f, int flags) throws QTException {
	short err;
	int[] id  = { 0 };
	synchronized (QTNative.globalsLock) {
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX)) {
		GetGWorld(savedPort, savedDevice);
	    }
	    SetGWorld(QTObject.ID(QDGraphics.scratch), 0);
	    err = GetGraphicsImporterForFileWithFlags(f.getFSSpec(true, 
		256), id, flags);
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX))
		SetGWorld(savedPort[0], savedDevice[0]);
	}
	StdQTException.checkError(err);
	return id[0];
    }

    //precondition: dataRef is not null
    private static int allocate(DataRef dataRef) throws QTException {
	// Same save, switch and restore sequence as allocate(QTFile). The DataRef's own type is passed
	// along with its ID.
	short err;
	int[] id  = { 0 };
	synchronized (QTNative.globalsLock) {
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX)) {
		GetGWorld(savedPort, savedDevice);
	    }
	    SetGWorld(QTObject.ID(QDGraphics.scratch), 0);
	    err = GetGraphicsImporterForDataRef( 
		QTObject.ID(dataRef), dataRef.getType(), id);
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX))
		SetGWorld(savedPort[0], savedDevice[0]); 
	}
	StdQTException.checkError(err);     //throws StdQTException if err != 0
	// A zero id with no error code still means no importer was obtained. This path throws instead
	// of handing id 0 to the Component constructor.
	if (id[0] == 0) {
	    throw new StdQTException(invalidDataRef);
	}
	return id[0];
    }

    /**
     * This is the flag variant of allocate(DataRef), including the rejection of a zero id.
     */
    private static int allocate(DataRef dataRef, int flags)
	throws QTException {
	short err;
	int[] id  = { 0 };
	synchronized (QTNative.globalsLock) {
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX)) {
		GetGWorld(savedPort, savedDevice);
	    }
	    SetGWorld(QTObject.ID(QDGraphics.scratch), 0);
	    err = GetGraphicsImporterForDataRefWithFlags(
		QTObject.ID(dataRef), dataRef.getType(), id, flags);
	    if (QTSession.isCurrentOS(QTSession.kMacOS) 
		|| QTSession.isCurrentOS(QTSession.kMacOSX))
		SetGWorld(savedPort[0], savedDevice[0]);
	}
	StdQTException.checkError(err);     //throws StdQTException if err != 0
	if (id[0] == 0) {
	    throw new StdQTException(invalidDataRef);
	}
	return id[0];
    }


    /**
        Sets the importer DataRef as data references for the specified importer.
	@param ref The data reference for the file.
     */
    public final void setDataReference(DataRef ref)
	throws StdQTException {
	StdQTException.checkError(GraphicsImportSetDataReference(_ID(),
	      					QTObject.ID(ref), ref.getType()));
	// The field changes only after checkError returns. A rejected DataRef therefore leaves the
	// previously held source object in place.
	this.ref = ref;
    }

    /**
	Retrieves the kind of reference in the specified image importer.
    */
    public final int getDataReferenceType()
	throws StdQTException {
	// This local array shadows the ref field, which is not touched here. The handle written into
	// it is discarded and only the type is returned.
	int[] ref = new int[1];
	int[] type = new int[1];
	StdQTException.checkError(GraphicsImportGetDataReference(_ID(), 
								 ref, type));
	return type[0];
    }

    /**
        Specifies a file as data for the specified importer.
	@param f The data file.
     */
    public final void setDataFile(QTFile f)
	throws QTException {
	StdQTException.checkError(GraphicsImportSetDataFile(_ID(),
	      				f.getFSSpec(true, QTFile.kReadPermission)));
	// Switching to a file drops any DataRef or handle object held from an earlier source.
	ref = null;
    }

    /**
        Retrieves the file used as data for the specified importer.
     */
    public final QTFile getDataFile()
	throws QTException {
	return QTFile.fromGraphicsImporter(this);
    }

    /**
        Sets data for the specified importer to be a handle reference.
     */
    public final void setDataHandle(QTHandleRef h)
	throws StdQTException {
	StdQTException.checkError(GraphicsImportSetDataHandle(_ID(), QTObject.ID(h)));
	// As in setDataReference, the handle is kept only once the native call has accepted it.
	ref = h;
    }

    /**
        Retrieves the handle used as data for the specified importer.
     */
    public final QTHandle getDataHandle()
	throws QTException {
	return QTHandle.fromGraphicsImporterData(this);
    }

    /**
        Retrived the ImageDescription object for the data that is currently associated with the given image importer.
	@return the ImageDescription object.
    */
    public final ImageDescription
    getImageDescription() throws StdQTException {
	return ImageDescription.fromGraphicsImporter(this);
    }

    /**
	Retrieves the data offset of the specified graphics importer.
     */
    public final int getDataOffset()
	throws StdQTException {
	// Offset and size come from a single native call. getDataSize repeats that same call, so
	// reading both values costs two native calls.
	int[] offset = new int[1];
	int[] size = new int[1];
	StdQTException.checkError(GraphicsImportGetDataOffsetAndSize
				  (_ID(), offset, size));
	return offset[0];
    }

    /**
        Retrieves the data size of the specified graphics importer.
     */
    public final int getDataSize() throws StdQTException {
	int[] offset = new int[1];
	int[] size = new int[1];
	StdQTException.checkError
	    (GraphicsImportGetDataOffsetAndSize(_ID(), offset, size));
	return size[0];
    }

    /**
	Read image data into a buffer.
     */
    public final void readData(EncodedImage encDst,
			       int size, int offset)
	throws StdQTException {
	// The initial nonzero value is kept when encDst matches none of the three buffer types, null
	// included. checkError then reports it, so the call never passes silently without reading.
	int value = paramErr;
	
	if ( encDst instanceof ByteEncodedImage ) {
	    ByteEncodedImage dstBuffer = (ByteEncodedImage) encDst;
	   // The native call takes size before offset, the same order as this method's parameters.
	   value = GraphicsImportReadData(_ID(), 
						dstBuffer.getBytes(), size, offset);
	}				   
	else if ( encDst instanceof IntEncodedImage ) {
	    IntEncodedImage dstBuffer = (IntEncodedImage) encDst;
	   value = GraphicsImportReadData(_ID(), 
					       dstBuffer.getInts(), size, offset);
	}
	else if ( encDst instanceof RawEncodedImage ) {
	    RawEncodedImage dstBuffer = (RawEncodedImage) encDst;
	    value = GraphicsImportReadData(_ID(), 
						QTObject.ID(dstBuffer), size, offset);
	}
	
	StdQTException.checkError(value);
    }

    /**
        Specifies the clipping region for the specified importer.
     */
    public final void setClip(Region r) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetClip(_ID(), QTObject.ID(r)));
    }

    /**
        Retrieves clip region set to the specified importer.
     */
    public final Region getClip() throws QTException {
	return Region.fromGraphicsImporter(this);
    }

    /**
        Sets the source rectangle for the specified importer.
     */
    public final void setSourceRect(QDRect rect) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetSourceRect(_ID(),
				  rect.getRect()));
    }

    /**
        Retrieves source rectangle set to the specified importer.
     */
    public final QDRect getSourceRect() throws StdQTException {
	QDRect rect = new QDRect();
	StdQTException.checkError(GraphicsImportGetSourceRect(_ID(),
							      rect.getRect()));
       return rect;
    }
    
    /**
        Gets natural graphics importer bounds for the specified component instance.
     */
    public final QDRect getNaturalBounds() throws StdQTException {
	QDRect rect = new QDRect();
	StdQTException.checkError(GraphicsImportGetNaturalBounds(_ID(),
	      rect.getRect()));
       return rect;
    }

    /**
        Draws the data for the graphics importer specified into graphics world session.
     */
    public final void draw() throws StdQTException {
	StdQTException.checkError(GraphicsImportDraw(_ID()));
    }
 
    /**
        Defines a matrix to be applied to the GraphicsImporter.
    */
    public final void setMatrix(Matrix m) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetMatrix(_ID(),
	      			  				m.getBytes()));
    }

    /**
        Retrieves matrix currently set to the specified importer.
     */
    public final Matrix getMatrix() throws StdQTException {
	Matrix m = new Matrix();
	StdQTException.checkError(GraphicsImportGetMatrix(_ID(),
							  m.getBytes()));
	return m;
    }

    /**
        Sets bounds rectangle to the specified importer.
     */
    public final void setBoundsRect(QDRect rect) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetBoundsRect(_ID(),
							      rect.getRect()));
    }

    /**
        Retrieves bounds rectangle set to the specified importer.
     */
    public final QDRect getBoundsRect() throws StdQTException {
	QDRect rect = new QDRect();
	StdQTException.checkError(GraphicsImportGetBoundsRect(_ID(),
							      rect.getRect()));
       return rect;
    }

    /**
        Causes the graphics importer specifed to export as a picture to the specified file.
     */
    public final void saveAsPicture(QTFile f, int creator)
	throws QTException {
	StdQTException.checkError(GraphicsImportSaveAsPicture
	      (_ID(),
	       f.getFSSpec(false, QTFile.kWritePermission), creator));
    }

    /**
        Saves an image as a QuickTime image file.
	@param f The target file.
	@param creator The creator - or signature - of the target file.
    */
    public final void saveAsQuickTimeImageFile(QTFile f, int creator)
	throws QTException {
	StdQTException.checkError(GraphicsImportSaveAsQuickTimeImageFile
	      	(_ID(),
	      	 f.getFSSpec(false, QTFile.kWritePermission), creator));
    }

    /**
        Sets the graphics importer specified to the desired graphics mode.
     */
    public final void setGraphicsMode(GraphicsMode gm)
	throws StdQTException {
	StdQTException.checkError(GraphicsImportSetGraphicsMode
				  (_ID(), gm.getGraphicsMode(), 
				   gm.getColor().getRGBColor()));
    }
    
    /**
        Retrieves graphics mode from the specified importer.
     */
    public final GraphicsMode getGraphicsMode() throws StdQTException {
	int[] mode = new int[1];
	// 6 bytes: size of an RGBColor
	byte[] color = new byte[6];
	StdQTException.checkError(GraphicsImportGetGraphicsMode(_ID(),
								mode,
								color));
	// The same length of 6 used for the buffer is passed to fromArray.
	return new GraphicsMode(mode[0], QDColor.fromArray(color, 
							   6));
    }

    /**
        Specifies color accuracy for the graphics importer specified.
     */
    public final void setQuality(int quality) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetQuality(_ID(), quality));
    }

    /**
        Retrieves color accuracy from the specified graphics importer.
     */
    public final int getQuality() throws StdQTException {
	int[] quality = new int[1];
	StdQTException.checkError(GraphicsImportGetQuality(_ID(), quality));
	return quality[0];
    }

    /**
        Gets an alias handle specifying aliased data reference for the specified importer.
     */
    public final QTHandle getAliasedDataReference()
	throws QTException {
	return QTHandle.fromGraphicsImporterAlias(this);
    }

    /**
        Gets the type of the aliased data reference for the specified importer.
     */
    public final int getAliasedDataType()
	throws StdQTException {
	// Only the type is returned; the handle written into dataRef[0] is discarded.
	int[] dataRef = new int[1];
	int[] dataRefType = new int[1];
	StdQTException.checkError(GraphicsImportGetAliasedDataReference(_ID(),
	      					dataRef, dataRefType));
	return dataRefType[0];
    }

    /**
	Sets the GraphicsImporter's current graphics world.
	@param g The new graphics world.
	@param d The graphics device.
	*/
    public final void setGWorld(QDGraphics g, GDevice d) 
	throws StdQTException {
	StdQTException.checkError(GraphicsImportSetGWorld
				  (_ID(), QTObject.ID(g), QTObject.ID(d)));
    }

    /**
	Gets the GraphicsImporter's current graphics world.
	*/
    public final QDGraphics getGWorld()  throws StdQTException {
	return QDGraphics.fromGraphicsImporter(this);
    }

    /**
        Determines if the data associated with a given graphics importer is valid.
	@return <code>true</code> if the data is valid, <code>false</code> otherwise.
     */
    public final boolean validate() throws StdQTException {
	int[] valid  = new int[1];
	StdQTException.checkError(GraphicsImportValidate(_ID(), valid));
	// Any nonzero flag counts as valid, not only 1.
	return valid[0] == 0 ? false : true;
    }
 
    /**
	Returns whether the importer draws all pixels of the image.
	*/
    public final int doesDrawAllPixels() throws StdQTException {
	// Stays 0 when the native call answers with the not-implemented result. Callers get 0 instead
	// of an exception in that case.
	short drawsAllPixels = 0;
	short[] dest = new short[1];
	dest[0]      = 0;

	int err = GraphicsImportDoesDrawAllPixels(_ID(), dest);

	// a "not implemented" result (0x80008002) is not treated as an error
	if (err != badComponentSelector) {	
	    StdQTException.checkError(err);
	    drawsAllPixels = dest[0];
	}
	return (int) drawsAllPixels;
    }

    /**
	Returns the image as a picture.
	*/
    public Pict getAsPicture() throws QTException {
	return Pict.fromGraphicsImporter(this);
    }

    /**
	Returns the metadata of the given importer.
	*/
    public UserData getMetaData(GraphicsImporter gi) 
	throws QTException {
	// The metadata is read from the importer passed as gi, not from this one. It is written into a
	// freshly created UserData.
	UserData userdata = new UserData();
	StdQTException.checkError(GraphicsImportGetMetaData(QTObject.ID(gi), 
		    QTObject.ID(userdata)));
	return userdata;
    }

    /**
	Returns the list of MIME types supported by the importer.
    */
    public AtomContainer getMIMETypeList() throws StdQTException {
	return AtomContainer.fromGraphicsImporterMIME(this);
    }

    /**
	Exports the image to the given file.
    */
    public void exportImageFile(int outputType, int quality, QTFile targetFile,
	int creator)throws QTException {
	// The cast keeps only the low 16 bits of creator. For example, 0x12345678 reaches the native
	// call as 0x5678.
	StdQTException.checkError(GraphicsImportExportImageFile(
	    _ID(), outputType, quality, targetFile.getFSSpec(false, QTFile.kWritePermission), (short)creator));
    }

    /**
        Finds out which output types can be achieved with doExportImageFile.
	@return atomcontainer in which each entry's parent will be kExportImageIndexAtom and atom IDs for each one will be image types that can be output
    */
    public final AtomContainer getExportImageTypeList() throws StdQTException {
	return AtomContainer.fromGraphicsImporterExportImage(this);
    }

    /**
        Returns the last-set GraphicsExportSettings for this GraphicsImporter.
	@return Atom container.
    */
    public final AtomContainer getExportSettingsAsAtomContainer() throws StdQTException {
	return AtomContainer.fromGraphicsImporterExportSettings(this);
    }

    /**
        Sets the GraphicsImporter export settings.
	@param atomContainer Current export settings.
    */
    public final void setExportSettingsFromAtomContainer(AtomContainer atomContainer) throws StdQTException {
	int[] container = { 0 };
	container[0] = QTObject.ID(atomContainer);
	// The native call takes the container's ID inside a one-element array rather than as a plain
	// int.
	StdQTException.checkError(GraphicsImportSetExportSettingsFromAtomContainer(_ID(), container));
    }
	
    /**
	Shows the export image file dialog.
    */
    public final GraphicsImporterInfo doExportImageFileDialog(QTFile targetFile, 
	String prompt) throws QTException {
	return QTFile.fromGraphicsImporter(this, targetFile, prompt);
    }
    
  
    /**
        Defines the location and length (in bytes) of the desired data within the entire data reference.
        @param offset Offset to the value of the data relative to the data reference.
        @param limit Maximum limit of the data - specify in bytes.
    */
    public final void setDataReferenceOffsetAndLimit(int offset, int limit) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetDataReferenceOffsetAndLimit
				  (_ID(), offset, limit));
    }

    /**
        Retrieves offset and limit of the data within the data reference.
        @return an array holding the offset and the limit.
    */
    public final int[] getDataReferenceOffsetAndLimit() throws StdQTException {
	int[] offset = { 0 };
	int[] limit = { 0 };
	// values[0] receives the offset and values[1] the limit.
	int[] values = new int[2];
	StdQTException.checkError(GraphicsImportGetDataReferenceOffsetAndLimit
				  (_ID(), offset, limit));
	values[0] = offset[0];
	values[1] = limit[0];
	return values;
    }

    /**
        Retrieves the number of subimages contained in your image importer.
        @return numberOfImages The number of subimages in the data associated with the importer.
    */
    public final int getImageCount() throws StdQTException {
	int[] numberOfImages = { 0 };
	StdQTException.checkError(GraphicsImportGetImageCount(_ID(), numberOfImages));
	return numberOfImages[0];
    }

    /**
        Sets the index of the subimage for the GraphicsImporter to be available.
	@param imageIndex The index of the image to use as the source input to the importer.
    */
    public final void setImageIndex(int imageIndex) throws StdQTException {
	StdQTException.checkError(GraphicsImportSetImageIndex(_ID(), imageIndex));
    }

    /**
        Retrieves the index of the subimage for the GraphicsImporter to be available.
	@return imageIndex The values of the parameter.
    */
    public final int getImageIndex() throws StdQTException {
	int[] imageIndex = { 0 };
	StdQTException.checkError(GraphicsImportGetImageIndex(_ID(), imageIndex));
	return imageIndex[0];
    }

    /**
        Retrieves the default matrix for the data with which the given importer is associated.
	@return matrix Matrix that is associated with the file.
    */
    public final Matrix getDefaultMatrix() throws StdQTException {
	Matrix matrix  = new Matrix();
	StdQTException.checkError(GraphicsImportGetDefaultMatrix
				  (_ID(), matrix.getBytes()));
	return matrix;
    }

    /**
        Retrieves the default clipping region for the data with which the given image importer is associated.
	@return The default clipping region.
    */
    public final Region getDefaultClip()
	throws QTException {
	return Region.fromGraphicsImporterDefault(this);
    }
    
    /**
        Retrieves graphics mode and a color component to specify how color information will be treated for the data with which the given image importer is associated.
	@return the default mode and the default color to use for the given image data.
    */ 
    public final GraphicsMode getDefaultGraphicsMode() throws QTException {
	int[] defaultMode  = { 0 };
	QDColor defaultColor = new QDColor();
	StdQTException.checkError(GraphicsImportGetDefaultGraphicsMode(_ID(), defaultMode, defaultColor.getRGBColor()));
	return (new GraphicsMode(defaultMode[0], defaultColor));
    }

    /**
        Retrieves the default source rectangle to use to display the data with which the given image importer is associated.
	@return Default source rectangle to use to display the given data.
    */
    public final QDRect getDefaultSourceRect() throws QTException {
	QDRect defaultSourceRect  = new QDRect();
	StdQTException.checkError(GraphicsImportGetDefaultSourceRect(_ID(), defaultSourceRect.getBytes()));
	return defaultSourceRect;
    }

    /**
        Sets the destination rectangle to use to display the data associated with the given image importer.
	@param destRect The destination rectangle to set
    */
    public final void setDestRect(QDRect destRect) throws QTException {
	StdQTException.checkError(GraphicsImportSetDestRect(_ID(), destRect.getBytes()));
    }

    /**
        Retrieves the destination rectangle for the data associated with the given image importer.
	@return destRect Current destination rectangle.
    */
    public final QDRect getDestRect() throws QTException {
	QDRect destRect = new QDRect();
	StdQTException.checkError(GraphicsImportGetDestRect(_ID(), destRect.getBytes()));
	return destRect;
    }


    /**
        Sets flags to control aspects of the operation of the given image importer.
	@param flags Flags to control aspects of the operation of the given image importer.
    */
    public final void setFlags(int flags) throws QTException {
	StdQTException.checkError(GraphicsImportSetFlags(_ID(), flags));
    }

    /**
        Retrieves flags that are currently in effect for the given image importer.
	@return flags The flags currently in effect for the given image importer.
    */
    public final int getFlags() throws QTException {
	int[] flags = { 0 };
	StdQTException.checkError(GraphicsImportGetFlags(_ID(), flags));
	return flags[0];
    }

    
   
 native private static void SetGWorld(int port, int gd);
 native private static void GetGWorld(int[] port, int[] gd);
 native private static int GraphicsExportGetInputGraphicsImporter
		(int ge, int[] gi);
 native private static int GraphicsImportSetDataReference
		(int gi, int h, int dataRefType);
 native private static int GraphicsImportGetDataReference
		(int gi, int[] h, int[] dataRefType);
 native private static int GraphicsImportSetDataFile
			(int gi, byte alias[]);
 native private static int GraphicsImportSetDataHandle
			(int gi, int h);
 native private static int GraphicsImportGetDataOffsetAndSize
		(int gi, int[] offset, int[] size);
 native private static int GraphicsImportReadData
		(int gi, byte[] bytes, int size, int offset);
 native private static int GraphicsImportReadData
		(int gi, int[] ints, int size, int offset);
 native private static int GraphicsImportReadData
		(int gi, int rawData, int size, int offset);
 native private static int GraphicsImportSetClip(int gi, int region);
 native private static int GraphicsImportSetSourceRect
			(int gi, byte[] rect);
 native private static int GraphicsImportGetSourceRect
		(int gi, byte[] ret);
 native private static int GraphicsImportGetNaturalBounds
		(int gi, byte bounds[]);
 native private static int GraphicsImportDraw(int gi);
 native private static int GraphicsImportSetMatrix(int gi, 
     	 				byte[] matrix);
 native private static int GraphicsImportGetMatrix(int gi, 
	   				byte[] matrix);
 native private static int GraphicsImportSetBoundsRect
		(int gi, byte[] bounds); 
 native private static int GraphicsImportGetBoundsRect
		(int gi, byte[] bounds);
 native private static int GraphicsImportSaveAsPicture(int gi, 
 							byte[] spec, 
							int scriptFlag);
 native private static int GraphicsImportSaveAsQuickTimeImageFile(int gi, 
 							byte[] spec, 
							int scriptFlag);
 native private static int GraphicsImportSetGraphicsMode
	(int gi, int mode, byte[]opColor);
 native private static int GraphicsImportGetGraphicsMode
	(int gi, int[] outMode, byte[] outOpColor);
 native private static int GraphicsImportSetQuality(int gi, int quality);
 native private static int GraphicsImportGetQuality(int gi, int[] quality);
 native private static short GetGraphicsImporterForFile(byte[] spec, 
							int[] gi);
 native private static short GetGraphicsImporterForFileWithFlags
                                                        (byte[] spec,
                                                        int[] gi, int flags);

 native private static short GetGraphicsImporterForDataRef(int dataRef, 
				int dataRefType, int[] gi);

 native private static short GetGraphicsImporterForDataRefWithFlags
       		(int dataRef, int dataRefType, int[] gi, int flags);
 native private static int GraphicsImportGetAliasedDataReference(int gi, 
			int[] dataRef, int[] dataRefType);
 native private static int GraphicsImportSetGWorld(int gi, 
	int g, int d);
 native private static int GraphicsImportValidate(int gi, 
	int[] validFlag);
 native private static int GraphicsImportDoesDrawAllPixels(int gi,
	 				short[] dest);
 native private static int GraphicsImportGetMetaData(int gi, 
					int userData);

 private native static short 
     GraphicsImportExportImageFile(int importer, int outputType, int quality,
     byte spec[], short creator);

 private native static int 
  GraphicsImportSetExportSettingsFromAtomContainer(int gi, int[] container);

 private native static int GraphicsImportSetDataReferenceOffsetAndLimit
			(int gi, int offset, int limit);
 private native static int GraphicsImportGetDataReferenceOffsetAndLimit
			(int gi, int[] offset, int[] limit);
 private native static int GraphicsImportGetImageCount
			(int gi, int[] imageCount);
 private native static int GraphicsImportSetImageIndex
			(int gi, int imageIndex);
 private native static int GraphicsImportGetImageIndex
			(int gi, int[] imageIndex);
 private native static int GraphicsImportGetDefaultMatrix
			(int gi, byte[] defaultMatrix);
 private native static int GraphicsImportGetDefaultGraphicsMode
			(int gi, int[] defaultGraphicsMode,
			byte[] defaultOpColor);
 private native static int GraphicsImportGetDefaultSourceRect
			(int gi, byte[] defaultSourceRect);
 private native static int GraphicsImportSetDestRect(int gi, byte[] destRect); 
 private native static int GraphicsImportGetDestRect(int gi, byte[] destRect);	
 private native static int GraphicsImportSetFlags(int gi, int validFlag);
 private native static int GraphicsImportGetFlags(int gi, int[] validFlag);

}
