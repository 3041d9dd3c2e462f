package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.qtcomponents.TimeCodeDescription;
import quicktime.std.qtcomponents.TimeCoder;
import quicktime.std.sg.SGChannel;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTPointer;
import quicktime.util.QTPointerRef;
import quicktime.std.StdQTConstants6;

/**
  Movie user data class.
  Use user data to save and retrieve information about a movie, track, or media.
  A user data atom is an optional atom for storing additional information about a movie,
  track, media, or data source.
 */
  
public final class UserData extends QTObject implements QuickTimeLib {
/** Returns the user data associated with the specified graphics exporter object.
	@param ge A GraphicsExporter object.
	@see GraphicsExporter
	@see UserData#fromMovie
	@throws StdQTException
*/
  public static UserData fromGraphicsExporter(GraphicsExporter ge) throws StdQTException {
    // Out-parameter for the exporter's user data.
    int pUserData[] = new int[1];
    StdQTException.checkError(GraphicsExportGetMetaData(QTObject.ID(ge), pUserData));
    // The exporter is kept as the owner of the returned object.
    return new UserData(pUserData[0], ge);
  }
/** Returns a movie's user data.
	@param m movie object
	@see UserData#fromGraphicsExporter
	@throws StdQTException
*/
  public static UserData fromMovie(Movie m) throws StdQTException {
    // This call returns the id directly, so errors are read from GetMoviesError straight after it.
    int id = GetMovieUserData(QTObject.ID(m));
    StdQTException.checkError(GetMoviesError());
    return new UserData(id, m);
  }
/** returns a sequence grabber's settings
	@param sg SequenceGrabber
	@see UserData#fromMovie
	@see UserData#fromSGChannel
	@throws StdQTException
*/
  public static UserData fromSequenceGrabber(SequenceGrabber sg) throws StdQTException {
    int[] ret = new int[1];
    StdQTException.checkError(
      SGGetSettings(QTObject.ID(sg), ret, 0)
    );
    // Built with a null owner, as are the results of fromSGChannel and fromTimeCoderSource.
    return new UserData(ret[0], null);
  }

/** returns the user data associated with a particular sequence grabber channel.
	@param c SGChannel
	@see UserData#fromMovie
	@see UserData#fromSequenceGrabber
	@throws StdQTException
*/
  public static UserData fromSGChannel(SGChannel c) throws StdQTException {
    int[] ret = new int[1];
    StdQTException.checkError(
      SGGetChannelSettings(QTObject.ID(c.getSequenceGrabber()), QTObject.ID(c), ret, 0)
    );
    return new UserData(ret[0], null);
  }
  
/** returns the user data associated with a particular track in a movie, or null if there is none.
	@param t track
	@see UserData#fromMedia
	@throws StdQTException
*/
  public static UserData fromTrack(Track t) throws StdQTException {
    int id = GetTrackUserData(QTObject.ID(t));
    StdQTException.checkError(GetMoviesError());
    // An id of 0 gives null here, while fromMovie and fromMedia wrap whatever id they get.
    return id == 0? null : new UserData(id, t);
  }

/** returns the user data atom that contains the media user data
	@param m Media
	@see UserData#fromTrack
	@throws StdQTException
*/
  public static UserData fromMedia(Media m) throws StdQTException {
    int id = GetMediaUserData(QTObject.ID(m));
    StdQTException.checkError(GetMoviesError());
    return new UserData(id, m);
  }
  
/** Returns the user data of a time coder source reference.
	@param tc time coder
	@param tcd time code description
	@see TimeCoder
	@throws StdQTException
*/
  public static UserData fromTimeCoderSource(TimeCoder tc, TimeCodeDescription tcd) throws StdQTException {
    int[] ret = new int[1];
    StdQTException.checkError(TCGetSourceRef(QTObject.ID(tc), QTObject.ID(tcd), ret));
    return new UserData(ret[0], null);
  }
  
/** Create a user data instance. */
  public UserData() throws StdQTException {
    // allocate runs before the object exists, so a failed allocation throws and no instance is
    // made.
    this(allocate(), null);
  }
  
/** Create a user data instance from a handle. */
  public UserData(QTHandle h) throws StdQTException {
    this(allocate(h), null);
  }
  private UserData(int id, Object owner) {
    super(id, owner);
  }
  /**
   * Error codes are checked before the out-parameter is used.
   */
  private static int allocate() throws StdQTException {
    int[] ret = new int[1];
    StdQTException.checkError(NewUserData(ret));
    return ret[0];
  }
  private static int allocate(QTHandle h) throws StdQTException {
    int[] ret = new int[1];
    StdQTException.checkError(NewUserDataFromHandle(QTObject.ID(h), ret));
    return ret[0];
  }
/** Puts the user data into a new handle. */
  public QTHandle putIntoHandle() throws QTException {
    // The new handle is filled by the native call. If the call fails it throws and the handle is
    // not returned.
    QTHandle h = new QTHandle();
    StdQTException.checkError(PutUserDataIntoHandle(_ID(), QTObject.ID(h)));
    return h;
  }
/** Retrieves user data.
	@param udataType The user data item's unique four-character identifier.
	@param index Index of the user data item to return
	@return handle holding the data
	@throws StdQTException
*/
  public QTHandle getData(int udataType, int index) throws QTException {
    QTHandle h = new QTHandle();
    StdQTException.checkError(GetUserData(_ID(), QTObject.ID(h), udataType, index));
    return h;
  }
/**
 * Add a handle item to end of the user data list and declare the type.
  @param h handle to data
  @param udataType type specified by any valid four-character code
  */
  public void addData(QTHandleRef h, int udataType) throws StdQTException {
    StdQTException.checkError(AddUserData(_ID(), QTObject.ID(h), udataType));
  }
/**
  Removes a user data item.
  @param udataType The user data item's unique four-character identifier.
  @param index The index of the user data item to remove.
   This must be a value between 1 and the value returned by {@link #countType}.
	@throws StdQTException
*/
  public void removeData(int udataType, int index) throws StdQTException {
    StdQTException.checkError(RemoveUserData(_ID(), udataType, index));
  }
  
/** Return number of occurences of the specified user data type.
	@param udataType user data type
	@return number
	@throws StdQTException
*/
  public int countType(int udataType) throws StdQTException {
    // The count comes back as a short and is widened. Errors are read separately from
    // GetMoviesError.
    int count = CountUserDataType(_ID(), udataType);
    StdQTException.checkError(GetMoviesError());
    return count;
  }
/** Locates the next user data type.
	@param udataType user data type
	@return next user data type
*/
  public int getNextType(int udataType) throws StdQTException {
    // As with countType, the native result carries no error, so GetMoviesError is checked.
    int ret = GetNextUserDataType(_ID(), udataType);
    StdQTException.checkError(GetMoviesError());
    return ret;
  }
/** Get user data as QTPointer.
	@param size the size the pointer should be
	@param udataType user data type
	@param index index of the item
	@throws StdQTException
*/
  public QTPointer getDataItem(int size, int udataType, int index) throws QTException {
    // The pointer is allocated at the requested size first, and that size is passed as the buffer
    // length.
    QTPointer ptr = new QTPointer(size, true);
    StdQTException.checkError( GetUserDataItem(_ID(), QTObject.ID(ptr), ptr.getSize(), udataType, index) );
    return ptr;
  }
/** Set user data as QTPointer.
	@param pData QTPointer that holds the user data
	@param userDataType user data type
	@param index index of the item
				    @throws StdQTException
*/
  public void setDataItem(QTPointerRef pData, int userDataType, int index) throws StdQTException {
    StdQTException.checkError( SetUserDataItem(_ID(), QTObject.ID(pData), pData.getSize(), userDataType, index) );
    }
/** Saves a text user data item.
	@param h The user data item's value.
	@param udataType The user data item's unique four-character identifier.
	@param index The Index of the user data item to add.
	@param language The language code for the user data item to add.
				    @throws StdQTException
*/
  public void addText(QTHandleRef h, int udataType, int index, int language) throws StdQTException {
    StdQTException.checkError(
      AddUserDataText(_ID(), QTObject.ID(h), udataType, index, (short) language)
    );
  }
/** Saves a text user data item.
	@param s The user data item's value.
	@param udataType The user data item's unique four-character identifier.
	@param index The Index of the user data item to add.
	@param language The language code for the user data item to add.
				    @throws StdQTException
*/
  public void addText(String s, int udataType, int index, int language) throws StdQTException {
    // Sized at one byte per char, so an empty string gives a zero-size handle.
    int ptrText = NewHandle(s.length());
    byte bytes[] = new byte[s.length()];
    // This getBytes form keeps only the low 8 bits of each char, so U+00E9 becomes 0xE9 and U+4E2D
    // becomes 0x2D.
    s.getBytes(0, s.length(), bytes, 0);
    // The handle is locked before its data pointer is read so the block stays in place during the
    // copy.
    HLock(ptrText);
    // getIntFromPointer(ptrText, 0) reads the handle's data pointer, which is the copy target.
    copyArrayToPointer(bytes, 0, getIntFromPointer(ptrText, 0), 0, s.length());
    short err = AddUserDataText(_ID(), ptrText, udataType, index, (short) language);
    // The handle is freed before the error check, so it is released whether or not the add
    // succeeded.
    DisposeHandle(ptrText);
    StdQTException.checkError(err);

  }
/** Returns a text user data item.
	Call countType to obtain the number of data items of a particular type. Then call getNextType to search
	through all the different item types present in a particular user data list.
	@param udataType The user data item's unique four-character identifier.
	@param index the nth user data item of the specified type; pass a value between 1 and the value returned by countType.
	@param language The language code of the user data item.
				    @throws StdQTException
	@see #countType
	@see #getNextType
*/
  public QTHandle getText(int udataType, int index, short language) throws QTException {
    QTHandle h = new QTHandle();
    StdQTException.checkError(GetUserDataText(_ID(), QTObject.ID(h), udataType, index, language));
    return h;
  }
/** Returns a text user data item as a string.
	@param udataType The user data item's unique four-character identifier.
	@param index the nth user data item of the specified type; pass a value between 1 and the value returned by countType.
	@param language The language code of the user data item.
				    @throws QTException
	@see #countType
	@see #getNextType
*/
  public String getTextAsString(int udataType, int index, int language) throws QTException {
    int h = NewHandle(4);	// small handle, resized by the call
    short err = GetUserDataText(_ID(), h, udataType, index, (short) language);
    // The handle is freed before throwing so a failed lookup does not keep it.
    if (err != 0) {
      DisposeHandle(h);
      throw new StdQTException(err);
    }
    // The result length is the handle size after the call, not the 4 bytes it was created with.
    byte[] ret = new byte[GetHandleSize(h)];
    HLock(h);
    copyPointerToArray(this.getIntFromPointer(h, 0), 0, ret, 0, ret.length);
    DisposeHandle(h);
    // Bytes are decoded with the platform's default charset.
    return new String(ret);
  }
  
/** Removes a text user data item.
	You can call removeText to remove the nth text user datum of the specified type.
	Call countType to obtain the number of data items of a particular type.
	@param udataType The user data item's unique four-character identifier.
	@param index the nth user data item of the specified type; pass a value between 1 and the value returned by countType.
	@param language The language code of the user data item.
				    @throws StdQTException
	@see #countType
*/
  public void removeText(int udataType, int index, int language) throws StdQTException {
    StdQTException.checkError(RemoveUserDataText(_ID(), udataType, index,(short) language));
  }
/**
  Copies user data from another UserData instance.
  @param srcDataList source to copy from
  @param overwrite selects the copy rule: replace if true, otherwise merge
  @throws StdQTException
  @see #copyToUserData
  @see #copyUserData
*/
  public void copyFromUserData(UserData srcDataList, boolean overwrite) throws StdQTException {
    // srcDataList goes first and this list second. overwrite chooses one of two copy-rule codes.
    StdQTException.checkError(
      CopyUserData(QTObject.ID(srcDataList), _ID(), overwrite ? StdQTConstants6.kQTCopyUserDataReplace : StdQTConstants6.kQTCopyUserDataMerge)
    );
  }
/**
  Copies user data to another UserData instance.
  @param destDataList destination to copy to
  @param overwrite selects the copy rule: replace if true, otherwise merge
  @throws StdQTException
  @see #copyFromUserData
  @see #copyUserData
*/
  public void copyToUserData(UserData destDataList, boolean overwrite) throws StdQTException {
    // Same native call as copyFromUserData with the two lists in the opposite order.
    StdQTException.checkError(
      CopyUserData(_ID(), QTObject.ID(destDataList), overwrite ? StdQTConstants6.kQTCopyUserDataReplace : StdQTConstants6.kQTCopyUserDataMerge)
    );
  }
/** Copies user data between two UserData instances.
	@param src first user data
	@param dest second user data
	@param overwrite copy rule
	@see UserData#copyFromUserData
*/
	public static void copyUserData(UserData src, UserData dest, int overwrite) throws StdQTException {
    // The copy rule is passed through unchanged, unlike the two boolean forms.
    StdQTException.checkError(
      CopyUserData(QTObject.ID(src), QTObject.ID(dest), overwrite)
    );
	}
  
  
  /**
   * The short-returning functions give error codes directly. The int-returning getters report
   * errors through GetMoviesError.
   */
  private static native int    GraphicsExportGetMetaData(int id, int[] pUserData);
  private static native int    GetMovieUserData(int movie);
  private static native short  GetMoviesError();
  private static native int    SGGetSettings(int id, int[] userData, int flags);
  private static native int    GetTrackUserData(int track);
  private static native short  GetUserData(int pUserData, int pData, int udataType, int index);
  private static native short  GetUserDataItem(int pUserData, int pData, int size, int userDataType, int index);
  private static native short  AddUserData(int pMetaData, int pData, int udataType);
  private static native short  RemoveUserData(int pMetaData, int udataType, int index);
	private static native short  AddUserDataText(int id,    int ptr,  int udataType, int index, short language);
	private static native short  GetUserDataText(int id,    int ptr,  int udataType, int index, short inLanguage);
	private static native short  RemoveUserDataText(int id, int udataType, int index, short inLanguage);
	private static native void   HLock(int h);
	private static native void   copyArrayToPointer(byte[] buf, int bufOffset, int ptr, int ptrOffset, int size);
	private static native void   copyPointerToArray(int ptr,    int ptrOffset, byte[] buf, int bufOffset, int size);
	private static native int    getIntFromPointer(int ptr, int offset);
	private static native int    NewHandle(int size);
	private static native void   DisposeHandle(int h);
	private static native int    GetHandleSize(int h);
	private static native short  CountUserDataType(int id, int udataType);
	private static native int    GetNextUserDataType(int id, int udataType);
	private static native int    GetMediaUserData(int id);
	private static native int    TCGetSourceRef(int tc, int tcd, int[] src);
	private static native int    SGGetChannelSettings(int sg, int channel, int[] psettings, int flags);
	private static native short  NewUserData(int[] userData);
	private static native short  NewUserDataFromHandle(int h, int[] pUserData);
	private static native short  PutUserDataIntoHandle(int id, int h);
	private static native short  CopyUserData(int srcList, int destList, int copyRule);
	private static native short  SetUserDataItem(int pUserData, int pData, int size, int udataType, int index);
	private static native int    MediaGetGraphicsMode(int mh, int[] graphicsMode, byte[] opColor);
	private static native int    MediaGetTrackOpaque(int mh, byte[] trackIsOpaque);
	private static native int    MediaSetGraphicsMode(int mh, int graphicsMode, byte[] opColor);

	/**
	 * Links the native methods when the class is initialised, inside doPrivileged as in the other
	 * classes.
	 */
	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction(){ public Object run(){ return QTNative.linkNativeMethods(UserData.class); }});
}
