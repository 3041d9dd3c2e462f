package quicktime.std.movies;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.QuickTimeVRLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GECompressorInfo;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.media.Media;
import quicktime.std.movies.media.ThreeDMediaHandler;
import quicktime.std.qtcomponents.CompressionDialog;
import quicktime.std.qtcomponents.MovieExporter;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.util.QTByteObject;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTPointer;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;
import quicktime.vr.QTVRException;
import quicktime.vr.QTVRInstance;

/**
  This class represents an  Atom Container. Atom Containers serve as containers for hierarchical data structures and provide standard facilities for accessing the data structure.
*/

public class AtomContainer extends QTHandleRef implements QuickTimeLib, QuickTimeVRLib
{
	/**
	 * Cached Class object for this class. LinkNativesAction fills it on its first run, and later
	 * runs reuse it.
	 */
	static Class atomContainerClass;
	/**
	 * Holds whatever linking the natives returned, for as long as the class is loaded.
	 */
	static Object linkage;

	// links the native methods when the class is loaded
	static
	{
		// Runs once during class initialization, so the natives below are linked before any method
		// here can call them.
		new EstablishLinkage().establish();
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error. That lets
	 * it be thrown from PrivilegedAction.run and a static initializer, which declare no checked
	 * exceptions.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromGraphicsExporter(GraphicsExporter ge) throws StdQTException
	{
		// One-element out-parameter: the native writes the new container handle into element 0.
		int[] container = {0};
		StdQTException.checkError(GraphicsExportGetSettingsAsAtomContainer(QTObject.ID(ge),container));
		// The handle object is null and the lock state false: the wrapper gets only the native ID,
		// with no Java handle object tied to it.
		return new AtomContainer(container[0],null,false);
	}
	
/**
  This method extracts an AtomContainer
*/
	static public GECompressorInfo fromGraphicsExporterCompressor(GraphicsExporter ge) throws QTException
	{
		// The native reports the answer as a single byte; any nonzero value means true.
		byte[] canUse = new byte[1];
		int[] container = new int[1];
		AtomContainer ac = null;
		StdQTException.checkError(GraphicsExportCanUseCompressor(QTObject.ID(ge),canUse,container));
		// A container is wrapped only when the compressor can be used. Otherwise GECompressorInfo
		// receives a null container.
		if (canUse[0] != 0)
			 ac = new AtomContainer(container[0],null,false);
		return new GECompressorInfo(canUse[0] != 0,ac);
	}
		
/**
  Call this function to get the MIME type list.
*/
	static public AtomContainer fromGraphicsExporterMIME(GraphicsExporter ge) throws StdQTException
	{
		int[] container = {0};
		StdQTException.checkError(GraphicsExportGetMIMETypeList(QTObject.ID(ge),container));
		return new AtomContainer(container[0],null,false);
	}
		
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromQTVRInstanceWorld(QTVRInstance ins) throws QTVRException
	{
		int[] container = {0};
		short err;
		// The QTVR call is made while holding QTNative.globalsLock. The error code is kept and
		// checked after the lock is released, so the exception is thrown outside the synchronized
		// block.
		synchronized(QTNative.globalsLock) 
		{
			err = QTVRGetVRWorld(QTObject.ID(ins),container);
		}
		QTVRException.checkError(err);
		// A zero handle means there is no world container, so null is returned instead of a
		// wrapper around 0.
		return container[0] != 0 ? new AtomContainer(container[0],null,false) : null;
	}
		
	/**
	 * Same pattern as fromQTVRInstanceWorld; info is passed unchanged to QTVRGetNodeInfo. Returns
	 * null when the native leaves 0.
	 */
	static public AtomContainer fromQTVRInstanceNode(QTVRInstance ins,int info) throws QTVRException
	{
		int[] container = {0};
		short err;
		synchronized(QTNative.globalsLock) 
		{
			err = QTVRGetNodeInfo(QTObject.ID(ins),info,container);
		}
		QTVRException.checkError(err);
		return container[0] != 0 ? new AtomContainer(container[0],null,false) : null;
	}
		
/**
  This method creates an AtomContainer from a QTHandle.
*/
	static public AtomContainer fromQTHandle(QTHandleRef h)
	{
		// The new container shares h's native ID, and h is kept as its handle object, so both
		// refer to the same memory. h's current lock state is carried over. Returns null when h's
		// ID is 0.
		return QTObject.ID(h) != 0 ? new AtomContainer(QTObject.ID(h),h,h.isLocked()) : null;
	}
	
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromGraphicsImporterMIME(GraphicsImporter gi) throws StdQTException
	{
		int[] container = {0};
		StdQTException.checkError(GraphicsImportGetMIMETypeList(QTObject.ID(gi),container));
		return container[0] != 0 ? new AtomContainer(container[0],null,false) : null;
	}
		
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromGraphicsImporterExportImage(GraphicsImporter gi) throws StdQTException
	{
		int[] container = {0};
		StdQTException.checkError(GraphicsImportGetExportImageTypeList(QTObject.ID(gi),container));
		return container[0] != 0 ? new AtomContainer(container[0],null,false) : null;
	}
		
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromGraphicsImporterExportSettings(GraphicsImporter gi) throws StdQTException
	{
		int[] container = {0};
		StdQTException.checkError(GraphicsImportGetExportSettingsAsAtomContainer(QTObject.ID(gi),container));
		return container[0] != 0 ? new AtomContainer(container[0],null,false) : null;
	}
		
/**
  This method creates an atom container from the input map of a media handler.
*/
	static public AtomContainer fromMediaInput(Media media) throws StdQTException
	{
		int[] atomContainer = new int[1];
		StdQTException.checkError(GetMediaInputMap(QTObject.ID(media),atomContainer));
		return atomContainer[0] != 0 ? new AtomContainer(atomContainer[0],null,false) : null;
	}
		
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromMediaProperty(Media media) throws StdQTException
	{
		int[] atomContainer = new int[1];
		StdQTException.checkError(GetMediaPropertyAtom(QTObject.ID(media),atomContainer));
		return atomContainer[0] != 0 ? new AtomContainer(atomContainer[0],null,false) : null;
	}
		
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromMovieExporter(MovieExporter me) throws StdQTException
	{
		int[] atomContainer = {0};
		StdQTException.checkError(MovieExportGetSettingsAsAtomContainer(QTObject.ID(me),atomContainer));
		return atomContainer[0] != 0 ? new AtomContainer(atomContainer[0],null,false) : null;
	}
	
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromMovieImporterMIME(MovieImporter mi) throws StdQTException
	{
		int[] atomContainer = {0};
		StdQTException.checkError(MovieImportGetMIMETypeList(QTObject.ID(mi),atomContainer));
		return atomContainer[0] != 0 ? new AtomContainer(atomContainer[0],null,false) : null;
	}
		
/**
  This method extracts an AtomContainer
*/
	static public AtomContainer fromMovieImporterSettings(MovieImporter mi) throws StdQTException
	{
		int[] atomContainer = {0};
		StdQTException.checkError(MovieImportGetSettingsAsAtomContainer(QTObject.ID(mi),atomContainer));
		return atomContainer[0] != 0 ? new AtomContainer(atomContainer[0],null,false) : null;
	}
	
	/**
	  This method gets an atom container from a threeDMediaHandler's named object list.
	*/	
	static public AtomContainer fromThreeDMediaHandlerObject(ThreeDMediaHandler td) throws StdQTException
	{
		int[] atom = new int[1];
		StdQTException.checkError(Media3DGetNamedObjectList(QTObject.ID(td),atom));
		return atom[0] != 0 ? new AtomContainer(atom[0],null,false) : null;
	}
	
	/**
	  This method gets an atom container from a threeDMediaHandler's renderer list.
	*/	
	static public AtomContainer fromThreeDMediaHandlerRenderer(ThreeDMediaHandler td) throws StdQTException
	{
		int[] atom = new int[1];
		StdQTException.checkError(Media3DGetRendererList(QTObject.ID(td),atom));
		return atom[0] != 0 ? new AtomContainer(atom[0],null,false) : null;
	}
		
	/**
	 * Reads the dialog's settings as a container. Returns null when the native leaves 0.
	 */
	static public AtomContainer fromCompressionDialog(CompressionDialog cd) throws StdQTException
	{
		int[] args = {0};
		StdQTException.checkError(SCGetSettingsAsAtomContainer(QTObject.ID(cd),args));
		return args[0] != 0 ? new AtomContainer(args[0],null,false) : null;
	}
	
	/**
	  This constructor is for internal use only
	*/	
	protected AtomContainer(int id,Object handle,boolean locked)
	{
		// id is the native container. handle is the Java object already tied to that memory, or
		// null. locked records whether it is currently locked.
		super(id,handle,locked);
	}
	
		
	/**
	  Create a new, empty atom container.
	*/
	public AtomContainer() throws QTException
	{
		// allocate is static because it has to run inside the super(...) argument, before this
		// instance exists.
		super(allocate(), null, false);
	}

	private static int allocate() throws StdQTException
	{
		int[] val = {0};
		short err = QTNewAtomContainer(val);
		// A nonzero status throws here, so the constructor never wraps an unallocated ID.
		if (err != 0)
			throw new StdQTException(err);
		return val[0];
	}
	
	/**
	 * Package-level access to setNR for other classes in quicktime.std.movies.
	 */
	void _setNR(int id)
	{
		setNR(id);
	}
	
	/**
	  This method returns the data pointed to by atom.
	*/
	public AtomData getAtomData(Atom atom) throws StdQTException
	{
		// No copy is made here: AtomData receives the native data pointer and size, together with
		// this container.
		int[] atomSize = new int[1];
		int[] dataPtr = new int[1];
		StdQTException.checkError(QTGetAtomDataPtr(_ID(), atom.getAtom(), atomSize, dataPtr));
		return new AtomData(dataPtr[0],atomSize[0],this);
	}
	
	/**
	  This method gets the size of data stored within an atom.
	*/
	public int getAtomDataSize(Atom atom) throws StdQTException
	{
		// Only the size is used; the pointer output is discarded.
		int[] size = new int[1];
		int[] ptr = new int[1];
		StdQTException.checkError(QTGetAtomDataPtr(_ID(), atom.getAtom(), size, ptr));
		return size[0];
	}		
		
	/**
	  This method returns the type of the first child with a type greater than previousChildType.
	*/
	public int getNextChildType(Atom ap, int previousChildType) throws StdQTException
	{
		// A null atom is passed as 0, meaning the container itself. This native returns its result
		// value rather than a status, so the error has to be read with GetMoviesError right after
		// the call, before any other native call.
		int ret = QTGetNextChildType(_ID(), ap != null ? ap.getAtom() : 0, previousChildType);
		StdQTException.checkError(GetMoviesError());
		return ret;
	}
	
	/**
	  This method returns the number of children that are of the same type within parentAtom of an atom.
	*/
	public int countChildrenOfType(Atom parentAtom, int childType) throws StdQTException
	{
		// Same pattern: the count comes back as the return value, and the status comes from
		// GetMoviesError.
		int ret = QTCountChildrenOfType(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, childType);
		StdQTException.checkError(GetMoviesError());
		return ret;
	}
	
	/**
	  This method returns a reference to the child specified by parentAtom and index, which is an Atom object.
	*/
	public Atom findChildByIndex_Atom(Atom parentAtom, int childType, int index) throws StdQTException
	{
		// index is narrowed to short, so values outside the short range wrap: 32768 becomes
		// -32768. The out array is null because only the returned atom reference is wanted.
		int theChild = QTFindChildByIndex(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, childType, (short)index, null);
		StdQTException.checkError(GetMoviesError());
		return theChild != 0 ? new Atom(theChild) : null;
	}
	
	/**
	  This method returns the ID of the child specified by parentAtom and index.
	*/
	public int findChildByIndex_id(Atom parentAtom, int childType, int index) throws StdQTException
	{
		int[] theChild = new int[1];
		// Here the native's return value is ignored. The result is whatever it writes into the
		// one-element out array.
		QTFindChildByIndex(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, childType, (short)index, theChild);
		StdQTException.checkError(GetMoviesError());
		return theChild[0];
	}
	
	/**
	  This method returns a reference to the child specified by parentAtom and ID, which is an Atom object.
	*/
	public Atom findChildByID_Atom(Atom parentAtom, int childType, int id) throws StdQTException
	{
		int theChild = QTFindChildByID(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, childType, id, null);
		StdQTException.checkError(GetMoviesError());
		return (theChild != 0) ? new Atom(theChild) : null;
	}
	
	/**
	  This method returns the index of the child specified by parentAtom and ID.
	*/
	public int findChildByID_index(Atom parentAtom, int childType, int id) throws StdQTException
	{
		// The native writes the index as a short, which is widened to int on return.
		short[] index = new short[1];
		QTFindChildByID(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, childType, id, index);
		StdQTException.checkError(GetMoviesError());
		return index[0];
	}
	
	/**
	  This method returns an atom that corresponds to the next child of an atom, regardless of its type.
	*/
	public Atom nextChildAnyType(Atom parentAtom, Atom prevAtom) throws StdQTException
	{
		int[] nextAtom = new int[1];
		// Null parent or previous atom is passed as 0. A zero result means there is no further
		// child and becomes null.
		StdQTException.checkError(QTNextChildAnyType(_ID(), (parentAtom != null) ? parentAtom.getAtom() : 0,
																									(prevAtom != null) ? prevAtom.getAtom() : 0, nextAtom));
		return (nextAtom[0] != 0) ? new Atom(nextAtom[0]) : null;
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, QTHandleRef atomData) throws StdQTException
	{
		boolean wasLocked = atomData.isLocked();
		QTPointerRef qtp = atomData.toQTPointer();
		// The native status is saved and checked only after the unlock step, so that step runs
		// even when the call fails.
		short ret = QTSetAtomData(_ID(), atom.getAtom(), atomData.getSize(), QTObject.ID(qtp));
		if (!wasLocked)
			atomData.unlock();
		StdQTException.checkError(ret);
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, QTPointerRef atomData) throws StdQTException
	{
		StdQTException.checkError(QTSetAtomData(_ID(), atom.getAtom(), atomData.getSize(), QTObject.ID(atomData)));
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, byte[] atomData) throws StdQTException
	{
		// The full array length is passed, so the whole array becomes the atom's data.
		StdQTException.checkError(QTSetAtomData(_ID(), atom.getAtom(), atomData.length, atomData));
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, QTByteObject atomData) throws StdQTException
	{
		StdQTException.checkError(QTSetAtomData(_ID(), atom.getAtom(), atomData.getSize(), atomData.getBytes()));
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, int atomData) throws StdQTException
	{
		// The int is passed through a one-element array with size 4, its byte width in Java.
		int[] data = {atomData};
		StdQTException.checkError(QTSetAtomData(_ID(), atom.getAtom(), 4, data));
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, short atomData) throws StdQTException
	{
		// Size 2 is the byte width of a short.
		short[] data = {atomData};
		StdQTException.checkError(QTSetAtomData(_ID(), atom.getAtom(), 2, data));
	}
	
	/**
	  This method copies atomData to the location specified by atom.
	*/
	public void setAtomData(Atom atom, byte atomData) throws StdQTException
	{
		// Size 1: a single byte.
		byte[] data = {atomData};
		StdQTException.checkError(QTSetAtomData(_ID(), atom.getAtom(), 1, data));
	}
	
	/**
	  This method copies the data of the atom atom into a newly allocated handle.
	*/
	public QTHandle copyAtomDataToHandle(Atom atom) throws QTException
	{
		// The handle is allocated before the native copies into it. If the native fails, the
		// exception is thrown and the handle is not returned.
		QTHandle data = new QTHandle();
		StdQTException.checkError(QTCopyAtomDataToHandle(_ID(), atom.getAtom(), QTObject.ID(data)));
		return data;
	}
	
	/**
	  This method copies the data of the atom atom into the given QTPointer and returns the atom's data size.
	*/	
	public int copyAtomDataToPtr(Atom atom, boolean dataHandling, QTPointer storage) throws StdQTException
	{
		int[] atomSize = new int[1];
		// The boolean is passed to the native as a byte: 1 for true, 0 for false.
		byte dHandling = (byte)(dataHandling ? 1 : 0);
		// storage.getSize() is passed as the target capacity. The returned value is the size the
		// native reports through atomSize.
		StdQTException.checkError(QTCopyAtomDataToPtr(_ID(), atom.getAtom(), dHandling, storage.getSize(), QTObject.ID(storage), atomSize));
		return atomSize[0];
	}
	
	/**
	  This method copies the data of the atom atom into a new byte array.
	*/		
	public byte[] copyAtomDataToArray(Atom atom) throws StdQTException
	{		
		int[] atomSize = {0};
		int[] dataPtr = {0};
		// Two passes. The first asks for the data pointer only to learn the size. The array is
		// then sized exactly and filled by the copy. An atom with no data gives a zero-length
		// array.
		StdQTException.checkError(QTGetAtomDataPtr(_ID(), atom.getAtom(), atomSize, dataPtr));
		byte[] result = new byte[atomSize[0]];
		int[] myAtomSize = {0};
		// dataHandling is 0. The size written back is not needed, because the array was already
		// sized to match.
		StdQTException.checkError(QTCopyAtomDataToPtr(_ID(),atom.getAtom(),(byte)0,result.length,result,myAtomSize));
		return result;
	}
	
	/**
	  This method returns the type of a given atom.
	*/
	public int getAtomType(Atom atom) throws StdQTException
	{
		int[] type = new int[1];
		// A null out array for the ID, so only the type is fetched.
		StdQTException.checkError(QTGetAtomTypeAndID(_ID(), atom.getAtom(), type, null));
		return type[0];
	}
	
	/**
	  This method returns the ID of a given atom.
	*/
	public int getAtomID(Atom atom) throws StdQTException
	{
		int[] id = new int[1];
		// A null out array for the type, so only the ID is fetched.
		StdQTException.checkError(QTGetAtomTypeAndID(_ID(), atom.getAtom(), null, id));
		return id[0];
	}
	
	/**
	  This method copies atom into a new atom container.
	*/
	public AtomContainer copyAtom(Atom atom) throws StdQTException
	{
		int[] theCopy = new int[1];
		// The copy is a separate container, wrapped with no handle object and unlocked.
		StdQTException.checkError(QTCopyAtom(_ID(), atom.getAtom(), theCopy));
		return new AtomContainer(theCopy[0],null,false);
	}

	/**
	  This method locks the container.
	*/
	protected final void doLock()
	{
		// Called from the base class's locking. The native status is ignored.
		QTLockContainer(_ID());
	}
	
	/**
	  This method unlocks the container.
	*/
	protected final void doUnlock()
	{
		QTUnlockContainer(_ID());
	}	
	
	/**
	  This method appends an uninitialized atom to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id) throws QTException
	{
		int[] childAtom = new int[1];
		// Size 0 and data 0 insert the atom with no data. id is narrowed to short here and in
		// every insertChild, so 70000 becomes 4464.
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, 0, 0, childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	
	/**
	  This method appends an atom and associated data to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, QTByteObject atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, atomData.getSize(), atomData.getBytes(), childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	
	/**
	  This method appends an atom and associated data to this Atom Container. 
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, byte[] atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, atomData.length, atomData, childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	/**
	  This method appends an atom and associated data to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, QTPointerRef atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, atomData.getSize(), QTObject.ID(atomData), childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	
	/**
	  This method appends an atom and associated data to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, QTHandleRef atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		boolean wasLocked = atomData.isLocked();
		QTPointerRef pr = atomData.toQTPointer();
		// The native status is saved and checked after the handle's own lock state is tested, so
		// the unlock step runs even when the insert fails.
		short ret = QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, atomData.getSize(), QTObject.ID(pr), childAtom);
		if (!wasLocked)
			atomData.unlock();
		StdQTException.checkError(ret);
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	
	/**
	  This method appends an atom and associated data to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, int atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		int[] data = {atomData};
		// The int is passed through a one-element array with size 4.
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, 4, data, childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	/**
	  This method appends an atom and associated data to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, short atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		short[] data = {atomData};
		// Size 2: the byte width of a short.
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, 2, data, childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	/**
	  This method appends an atom and associated data to this Atom Container.
	*/	
	public Atom insertChild(Atom parentAtom, int index, int childType, int id, byte atomData) throws StdQTException
	{
		int[] childAtom = new int[1];
		byte[] data = {atomData};
		// Size 1: a single byte.
		StdQTException.checkError(QTInsertChild(_ID(), parentAtom != null ? parentAtom.getAtom() : 0, index, childType, (short)id, 1, data, childAtom));
		return childAtom[0] != 0 ? new Atom(childAtom[0]) : null;
	}
	
/**
	  The insertChildren method inserts the atoms of the atom container children as children of parentAtom.
	*/
	public void insertChildren(Atom parentAtom, AtomContainer children) throws StdQTException
	{
		// A children container with ID 0 is rejected with -2107 before any native call.
		if (QTObject.ID(children) == 0) throw new StdQTException(invalidAtomContainerErr);
		StdQTException.checkError(QTInsertChildren(_ID(),parentAtom != null ? parentAtom.getAtom() : 0,QTObject.ID(children)));
	}

/**
  This method removes an atom from this atom container.
*/	
	public void removeAtom(Atom theAtom) throws StdQTException
	{
		StdQTException.checkError(QTRemoveAtom(_ID(), theAtom.getAtom()));
	}
	
/**
  This method removes all of the children of atom in the atom container.
*/	
	public void removeChildren(Atom atom) throws StdQTException
	{
		StdQTException.checkError(QTRemoveChildren(_ID(), atom.getAtom()));
	}
	
/**
  This method replaces an atom with another one.
*/	
	public void replaceAtom(Atom atomToReplace, AtomContainer theNewAtom, Atom atom) throws StdQTException
	{
		// A new-atom container with ID 0 is rejected with -2107 before any native call.
		if (QTObject.ID(theNewAtom) == 0) throw new StdQTException(invalidAtomContainerErr);
		StdQTException.checkError(QTReplaceAtom(_ID(), atomToReplace.getAtom(), QTObject.ID(theNewAtom), atom.getAtom()));
	}
	
/**
  This method swaps two atoms.
*/	
	public void swapAtoms(Atom atomA, Atom atomB) throws StdQTException
	{
		StdQTException.checkError(QTSwapAtoms(_ID(),atomA.getAtom(),atomB.getAtom()));
	}
	
/**
  This method sets the ID of a given atom.
*/	
	public void setAtomID(Atom atom, int id) throws StdQTException
	{
		StdQTException.checkError(QTSetAtomID(_ID(), atom.getAtom(), id));
	}
	
/**
  This method associates a String with the atom.
*/	
	public void iTextAddString(Atom atom, int languageCode, String string) throws StdQTException
	{
		// Converted to a Pascal string. 255 is the most a one-byte length prefix can hold.
		StdQTException.checkError(ITextAddString(_ID(), atom != null ? atom.getAtom() : 0, (short)languageCode, QTUtils.String2PString(string,255)));
	}
	
/**
  This method removes the String associated with a Atom.
*/	
	public void iTextRemoveString(Atom atom, int languageCode, int which) throws StdQTException
	{
		StdQTException.checkError(ITextRemoveString(_ID(), atom != null ? atom.getAtom() : 0, (short)languageCode, which));
	}
	
/**
  This method returns the string associated with a given atom.
*/	
	public IStringInfo iTextGetString(Atom atom, int languageCode) throws StdQTException
	{
		short[] actualLanguageCode = new short[1];
		// 256 bytes: one length byte plus up to 255 characters.
		byte[] string = new byte[256];
		StdQTException.checkError(ITextGetString(_ID(), atom != null ? atom.getAtom() : 0, (short)languageCode, actualLanguageCode, string));
		// The language code reported by the native is returned together with the text, since it
		// may differ from the code that was requested.
		return new IStringInfo(QTUtils.PString2String(string,0), actualLanguageCode[0]);
	}
	
	/**
	  This method returns the parent atom of a given atom.
	*/
	public Atom getParent(Atom atom) throws StdQTException
	{
		// The native returns either the parent reference or a negative error code. Negative values
		// are thrown as StdQTException; 0 still comes back as an Atom.
		int parent = QTGetAtomParent(_ID(), atom.getAtom());
		if (parent < 0)
			throw new StdQTException(parent);
		return new Atom(parent);
	}
	
	/**
	 * Native entry points. They are linked by EstablishLinkage when the class is initialized. Most
	 * return a status code; the rest return a value and report errors through GetMoviesError.
	 */
	private native static int SCGetSettingsAsAtomContainer(int id,int[] container);
	
	private native static int GraphicsExportGetSettingsAsAtomContainer(int id,int[] container);

	private native static int GraphicsExportCanUseCompressor(int id,byte[] canUse,int[] compressionInfo);
		
	private native static int GraphicsExportGetMIMETypeList(int id,int[] container);

	private native static short GetMediaInputMap(int media,int[] atomContainer);

	private native static short GetMediaPropertyAtom(int media,int[] atomContainer);

	/**
	 * Reports the status of the last call; read right after the natives that return a value
	 * instead of a status.
	 */
	private native static short GetMoviesError();
	
	private native static int GraphicsImportGetMIMETypeList(int id,int[] atomContainer);
	
	private native static int GraphicsImportGetExportImageTypeList(int id,int[] atomContainer);
	
	private native static int GraphicsImportGetExportSettingsAsAtomContainer(int id,int[] atomContainer);

	private native static int MovieExportGetSettingsAsAtomContainer(int m, int[] atomData);
	
	private native static int MovieImportGetMIMETypeList(int m, int[] atomContainer);
	
	private native static int MovieImportGetSettingsAsAtomContainer(int m, int[] atomContainer);
	
	private native static int Media3DGetNamedObjectList(int m,int[] atom);
	
	private native static int Media3DGetRendererList(int m,int[] atom);
	
	private native static short QTVRGetNodeInfo(int m,int info,int[] atomContainer);
	
	private native static short QTVRGetVRWorld(int m,int[] atomContainer);
	
	private native static int QTGetNextChildType(int myContainer, int atom, int atomType);
	
	private native static short QTGetAtomDataPtr(int myContainer, int atom, int[] atomSize, int[] dataPtr);
	
	private native static short QTCountChildrenOfType(int myContainer, int parentAtom, int childType);

	private native static int QTFindChildByIndex(int myContainer, int parentAtom, int atomType, short index, int[] theAtom);

	private native static int QTFindChildByID(int myContainer, int parentAtom, int atomType, int id, short[] theIndex);
	
	private native static short QTNextChildAnyType(int myContainer, int parentAtom, int atom, int[] nextAtom);
	
	private native static short QTSetAtomData(int myContainer, int atom, int dataSize, int aData);
	
	private native static short QTSetAtomData(int myContainer, int atom, int dataSize, byte[] aData);
	
	private native static short QTSetAtomData(int myContainer, int atom, int dataSize, int[] aData);
	
	private native static short QTSetAtomData(int myContainer, int atom, int dataSize, short[] aData);

	private native static short QTCopyAtomDataToHandle(int myContainer, int atom, int targetH);

	private native static short QTCopyAtomDataToPtr(int myContainer, int atom, byte dataHandling, int targetSize, int targetPtr, int[] actualSize);
	
	private native static short QTCopyAtomDataToPtr(int myContainer, int atom, byte dataHandling, int targetSize, byte[] targetPtr, int[] actualSize);
	
	private native static short QTGetAtomTypeAndID(int myContainer, int atom, int[] atomType, int[] atomID);
	
	private native static short QTCopyAtom(int myContainer, int atom, int[] theCopy);
	
	private native static short QTLockContainer(int myContainer);
	
	private native static short QTUnlockContainer(int myContainer);

	private native static short QTInsertChild(int myContainer, int parentAtom, int index, int atomType, short id, int atomSize, int data, int[] newAtom);

	private native static short QTInsertChild(int myContainer, int parentAtom, int index, int atomType, short id, int atomSize, byte[] data, int[] newAtom);

	private native static short QTInsertChild(int myContainer, int parentAtom, int index, int atomType, short id, int atomSize, int[] data, int[] newAtom);
	
	private native static short QTInsertChild(int myContainer, int parentAtom, int index, int atomType, short id, int atomSize, short[] data, int[] newAtom);
	
	private native static short QTInsertChildren(int myContainer, int parentAtom, int children);
	
	private native static short QTRemoveAtom(int myContainer, int atomToRemove);
	
	private native static short QTRemoveChildren(int myContainer, int parentAtom);
	
	private native static short QTReplaceAtom(int myContainer, int replaceThisAtom, int withThisContainer, int andThisAtom);
	
	private native static short QTSwapAtoms(int myContainer, int atomA, int atomB);
	
	private native static short QTSetAtomID(int myContainer, int atom, int newID);
	
	private native static short ITextAddString(int myContainer, int parentAtom, short languageCode, byte[] string);
	
	private native static short ITextRemoveString(int myContainer, int parentAtom, short languageCode, int index);

	private native static short ITextGetString(int myContainer, int parentAtom, short languageCode, short[] actualLanguageCode, byte[] string);
	
	private native static short QTNewAtomContainer(int[] theAtomContainer);
	
	private native static int QTGetAtomParent(int theAtomContainer, int atom);
}
