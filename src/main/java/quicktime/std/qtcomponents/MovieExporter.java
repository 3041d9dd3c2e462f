package quicktime.std.qtcomponents;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTNullPointerException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieProgress;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.SampleDescription;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.std.StdQTConstants;

/**
 * MovieExporter represents the Movie Exporter component, this gives access
 * to functions of the Movie Exporter component that allow applications to
 * get a user settings dialog, create movie data and save it to a file.
 */
public final class MovieExporter extends Component implements QuickTimeLib {

	/**
	 * Cached Class of this exporter; the privileged linking action fills it on first use.
	 */
	static Class exporterClass;
	/**
	 * Holds the result of QTNative.linkNativeMethods; it is set once when the class is loaded.
	 */
	static Object linkage;
	static {
		// Runs at class load, so the native methods are linked before any call can reach them.
		new PrivelegedAction().establish();
	}

	/**
	 * Converts the checked exception into an Error so it can leave PrivilegedAction.run; only the
	 * message is kept.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * Dispatcher registered as the exporter's progress proc. After construction it is never null
	 * until _dispose clears it.
	 */
	private QTCompDispatcher progUPP;


	public MovieExporter(int id) throws QTException {
		super(StdQTConstants.movieExportType, id);	// 'spit'
		// installs the default progress proc
		setProgressProc(null);
	}

	public MovieExporter(ComponentIdentifier ci) throws QTException {
		super(ci, StdQTConstants.movieExportType);	// 'spit'
		// installs the default progress proc
		setProgressProc(null);
	}


	// ************************************************
	// Interface

	/**
	 * Sets the progress proc of the exporter. If mp is null, a
	 * progress proc dispatching to this exporter is installed.
	 *
	 * @param mp	the implementor of the MovieProgress interface
	 */
	public void setProgressProc(MovieProgress mp) throws StdQTException {
		// The previous dispatcher's closure is released before it is replaced, then the native
		// side is pointed at the new one.
		if (progUPP != null)
			progUPP.cleanupMethodClosure();
		if (mp != null) {
			progUPP = new QTCompDispatcher(mp);
		} else{
			// With no MovieProgress given, progress calls are dispatched to this exporter itself.
			progUPP = new QTCompDispatcher(this);
		}

		int err;
		synchronized(QTNative.globalsLock) {
			// The refCon argument is always 0.
			err = MovieExportSetProgressProc(_ID(), progUPP.ID(), 0);
		}
		StdQTException.checkError(err);
	}

	/**
	 * Exports the movie, or only the given track of it, to the given file.
	 */
	public void toFile(QTFile qtFile, Movie theCurrentMov, Track onlyThisTrack, int startTime, int duration) throws QTException {
		// The dispatcher is given the movie before the export starts, so it is already set for any
		// progress call made during the export.
		if (progUPP != null)
			progUPP.theCurrentMov = theCurrentMov;
		int err;
		synchronized(QTNative.globalsLock) {
			err = MovieExportToFile(
				_ID(),
				qtFile.getFSSpec(true, QTFile.kWritePermission),
				QTObject.ID(theCurrentMov),
				QTObject.ID(onlyThisTrack),
				startTime,
				duration);
		}
		StdQTException.checkError(err);
	}

	/**
	 * Use this function to place exactly the same data from the movie as
	 * what you would place in a DataRef, but instead put it in a QTHandle.
	 */
	public QTHandle toHandle(Movie theCurrentMov, Track onlyThisTrack, int startTime, int duration) throws QTException {
		if (progUPP != null)
			progUPP.theCurrentMov = theCurrentMov;
		QTHandle qtHandle = new QTHandle();
		StdQTException.checkError(MovieExportToHandle(
				_ID(),
				QTObject.ID(qtHandle),
				QTObject.ID(theCurrentMov),
				QTObject.ID(onlyThisTrack),
				startTime,
				duration));
		return qtHandle;
	}

	/**
	 * Exports the current contents of the Movie to the
	 * data reference specified.
	 */
	public void toDataRef(DataRef outDataRef, Movie theCurrentMov, Track onlyThisTrack, int startTime, int duration) throws StdQTException {
		if (progUPP != null)
			progUPP.theCurrentMov = theCurrentMov;
		StdQTException.checkError(MovieExportToDataRef(
				_ID(),
				QTObject.ID(outDataRef),
				outDataRef.getType(),
				QTObject.ID(theCurrentMov),
				QTObject.ID(onlyThisTrack),
				startTime,
				duration));
	}

	/**
	 * Use this function to retrieve a movie-level piece of data that can be
	 * wrapped inside a user data item.
	 */
	public int getAuxiliaryData(QTHandle dataH) throws StdQTException {
		int[] atomType = new int[1];
		StdQTException.checkError(MovieExportGetAuxiliaryData(_ID(), QTObject.ID(dataH), atomType));
		return atomType[0];
	}

	/**
	 * Use this function to introduce the exporter to a different sample
	 * description than the one it found in the movie.
	 */
	public void setSampleDescription(SampleDescription desc, int mediaType) throws StdQTException {
		StdQTException.checkError(MovieExportSetSampleDescription(_ID(), QTObject.ID(desc), mediaType));
	}

	/**
	 * Displays the settings dialog of the movie exporter. On Carbon the
	 * dialog is run through the Carbon event client.
	 *
	 * @return 	true if the user canceled the dialog
	 */
	public boolean doUserDialog(final Movie theCurrentMov, final Track onlyThisTrack, final int startTime, final int duration) throws StdQTException {
		int err;
		final byte[] canceled = new byte[1];
		final int id = _ID();
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			// The anonymous client can only read final locals, which is why the ID is copied into
			// id and the results come back through canceled and the returned Integer.
			Integer error = (Integer) CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
					public Object invoke() {
						int ret;
						synchronized(QTNative.globalsLock) {
							ret = MovieExportDoUserDialog(
												id,
												QTObject.ID(theCurrentMov),
												QTObject.ID(onlyThisTrack),
												startTime,
												duration,
												canceled);
						}
						return new Integer(ret);
					}
				});
			err = error.intValue();
		} else {
			synchronized(QTNative.globalsLock) {
				err = MovieExportDoUserDialog(
								_ID(),
								QTObject.ID(theCurrentMov),
								QTObject.ID(onlyThisTrack),
								startTime,
								duration,
								canceled);
			}
		}
		StdQTException.checkError(err);
		// Any nonzero byte written by the native call counts as canceled.
		return canceled[0] == 0 ? false : true;
	}


	public int getCreatorType() throws StdQTException {
		int[] mfty = new int[1];
		StdQTException.checkError(MovieExportGetCreatorType(_ID(), mfty));
		return mfty[0];
	}

	/**
	 * Validates the chosen MovieExporter component and Movie combination.
	 *
	 * @return boolean which is false, if operation should be skipped or canceled
	 */
	public boolean validate(Movie theCurrentMov, Track onlyThisTrack) throws StdQTException {
		if (progUPP != null)
			progUPP.theCurrentMov = theCurrentMov;
		byte[] valid = new byte[1];
		// Preset to 0, so the result is false unless the native call writes a nonzero byte.
		valid[0] = 0;
		StdQTException.checkError(MovieExportValidate(_ID(), QTObject.ID(theCurrentMov), QTObject.ID(onlyThisTrack), valid));
		return valid[0] == 0 ? false : true;
	}

	/**
	 * Uses the movie exporter's current settings to create an atom
	 * container that can later be used with
	 * setExportSettingsFromAtomContainer to reconfigure the movie
	 * exporter with the chosen settings.
	 */
	public AtomContainer getExportSettingsFromAtomContainer() throws StdQTException {
		return AtomContainer.fromMovieExporter(this);
	}

	/**
	 * Passes a atom container containing movie exporter settings to the
	 * movie exporter.
	 *
	 * @param ac 		an AtomContainer object containing movie exporter settings
	 */
	public void setExportSettingsFromAtomContainer(AtomContainer ac) throws StdQTException {
		StdQTException.checkError(MovieExportSetSettingsFromAtomContainer(_ID(), QTObject.ID(ac)));
	}

	/**
	 * Returns the file name extension of the exported files.
	 */
	public final int getExportFileNameExtension() throws StdQTException {
		int[] extension = new int[1];
		StdQTException.checkError(MovieExportGetFileNameExtension(_ID(), extension));
		return extension[0];
	}

	/**
	 * Returns the short name of the exported file type.
	 */
	public final String getExportShortFileTypeString() throws StdQTException {
		// 256 bytes hold a Pascal string: one length byte followed by at most 255 characters.
		byte[] typeString = new byte[256];
		StdQTException.checkError(MovieExportGetShortFileTypeString(_ID(), typeString));
		return QTUtils.PString2String(typeString, 0);
	}

	/**
	 * Returns the media type of the source data of the exporter.
	 */
	public final int getExportSourceMediaType() throws StdQTException {
		int[] media = new int[1];
		StdQTException.checkError(MovieExportGetSourceMediaType(_ID(), media));
		return media[0];
	}


	protected void _dispose() throws QTException {
		try {
			synchronized(QTNative.globalsLock) {
				// The progress proc is cleared first, so the component holds no pointer to the
				// closure released below. A component that is already gone raises
				// QTNullPointerException, which is ignored.
				MovieExportSetProgressProc(_ID(), 0, 0);
			}
		} catch (QTNullPointerException npe) {
			// no component left to reset
		}
		if (progUPP != null)
			progUPP.cleanupMethodClosure();
		// Cleared so that the null checks on progUPP in the export methods skip the dispatcher
		// after disposal.
		progUPP = null;
	}


	// ************************************************
	// Native

	private native static int MovieExportSetProgressProc(int identifier, int upp, int refCon);
	private native static int MovieExportToFile(int identifier, byte[] fileSpec, int inMovie, int inTrack, int inStartTime, int inDuration);

	private native static int MovieExportToHandle(int identifier, int dataH, int inMovie, int inTrack, int inStartTime, int inDuration);
	private native static int MovieExportGetAuxiliaryData(int identifier, int dataH, int[] outAtomType);
	private native static int MovieExportSetSampleDescription(int identifier, int  inSampleDescription, int inMediaType);
	private native static int MovieExportSetSettingsFromAtomContainer(int identifier, int theContainer);
	private native static int MovieExportDoUserDialog(int identifier, int inMovie, int inTrack, int inStartTime, int inDuration, byte[] canceled);
	private native static int MovieExportValidate(int identifier, int theMovie, int onlyTrack, byte[] isValid);
	private native static int MovieExportGetFileNameExtension(int identifier, int[] oExtensionType);
	private native static int MovieExportGetShortFileTypeString(int identifier, byte[] oTypeName);
	private native static int MovieExportGetSourceMediaType(int identifier, int[] oMediaType);
	private native static int MovieExportToDataRef(int identifier, int inDataRef, int inDataRefType, int inMovie, int inTrack, int inStartTime, int inDuration);
	private native static int MovieExportGetCreatorType(int identifier, int[] oCreatorType);

	/**
	 * Links the native methods of MovieExporter inside a privileged block.
	 */
	static class PrivelegedAction {
		void establish() {
			// Linking runs inside doPrivileged, so permission checks use this class's protection
			// domain.
			MovieExporter.linkage = AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						Class c;
						// The class is resolved by name only on first use.
						if (MovieExporter.exporterClass == null) {
							c = MovieExporter.classForName("quicktime.std.qtcomponents.MovieExporter");
							MovieExporter.exporterClass = c;
						} else
							c = MovieExporter.exporterClass;
						return QTNative.linkNativeMethods(c);
					}
				});
		}
	}
}
