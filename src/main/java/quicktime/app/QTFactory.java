package quicktime.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.Media;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;
import quicktime.Errors;

/**
 * The QTFactory class provides all methods for creating various classes
 * that implement the QTDrawable interface from various data sources like
 * QTFiles or File locations given by standard URL syntax.
 * 
 * This allows higher level application developers who deal with
 * temporal display sources to not deal with the ambiguity of
 * whether the source is a gif or a mov etc.
 */

public final class QTFactory
{
	/**
	 * Built lazily by the first lookup. Lookups append a relative name straight onto each entry,
	 * so entries are directory strings.
	 */
	private static Vector classPaths;
  private static final boolean	debug = false;
  
  static {
    // Throwing here fails class initialisation, so under this check every later use of QTFactory
    // raises NoClassDefFoundError.
    if (QTSession.isCurrentOS(QTSession.kMacOSX) 
          && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException ("Unsupported on Mac OS X and Java 1.4 and higher.");
  }  
  
  /**
	* Builds a list of directory paths which are built from the java.class.path.
	* This list will be searched to match file paths.
	*/
  private static void buildClassPathsVector() throws IOException
	{
		String sp;
		int t;
		
		classPaths = new Vector(8);
		sp = System.getProperty("java.class.path");
		
		while (sp != null) {
			// Splits off the first classpath entry. nsp stays null for the last one, which ends
			// the loop.
			t = sp.indexOf(File.pathSeparatorChar); 
			String nsp = null;
			
			if (t != -1) {
				nsp = sp.substring(t+1);
				sp = sp.substring(0, t);
			}
			
			String s = returnExistingFile(sp);
			
			if (s != null)
			{
				// Keeps everything up to and including the last separator, so a jar entry
				// /lib/a.jar adds /lib/. Repeats and empty results are skipped.
				if (new File(s).isDirectory() && s.charAt(s.length()-1) != File.separatorChar)
					s = s + File.separatorChar;
				s = s.substring(0, s.lastIndexOf(File.separatorChar) + 1);
				if (!classPaths.contains(s) && s.length() > 0) 
				{
					classPaths.addElement(s);
				}
			}
			sp = nsp;
		}
		
		// Appended last and without a duplicate check. _doFISP scans from the end, so it tries the
		// working directory before classpath entries.
		String s = returnExistingFile(System.getProperty("user.dir"));
			
		if (s != null)
		{
				classPaths.addElement(s);
		}
	}

	/**
	* Checks whether the file path exists and returns the fully
 	* qualified name (in a platform dependent manner), otherwise returns null.
	*/
	private static String returnExistingFile(String sp) throws IOException 
	{
		File sf = new File(sp);
		// A directory not ending in a separator keeps the given spelling plus one; everything else
		// is canonicalised.
		if (!sf.exists()) return null;
		
		if (sf.isDirectory() && sp.charAt(sp.length()-1) != File.separatorChar) 
			return sp + File.separatorChar;
		else
			return sf.getCanonicalPath();
	}

	/**
	* @param The name of the file to be found
 	* Returns the fully qualified name of the file by looking up the java.class.path.
 	* Throws a FileNotFoundException if not found. It is caller's responsibility to
 	* catch IOException if thrown.
	*/
	public static File findInSystemPaths(String relfp) throws IOException
	{
		// build path list
		if (classPaths == null) buildClassPathsVector();
		return _doFISP(relfp, false);
	}

	/**
	* Finds this file relative to the string path in the searchable directories.
	* The part of the name beyond each '/' (from the last one backwards) and finally
	* the whole name are tried against every directory.
	* Throws a FileNotFoundException if not found after the entire list has been tried.
	*/
	private static File _doFISP(String name, boolean ret_file_only) throws IOException
	{
		// Example for "a/b/c.gif": it tries "c.gif", then "b/c.gif", then "a/b/c.gif", each
		// against every directory, newest entry first. A leading '/' stops the loop at the whole
		// name. An empty name throws at once.
		int nlen = name.length();
		
		while (nlen > 0) {
			nlen = name.substring(0, nlen).lastIndexOf('/');
			 
			String relpath = (nlen != -1 && nlen != 0) ? name.substring(nlen + 1) : name;
			 
			for (int i=classPaths.size()-1; i >= 0; i--) 
			{
				String path = (String)classPaths.elementAt(i) + relpath;
				path = returnExistingFile(path);
				if (path != null) return new File(path); 
			}
		}
		
		throw new FileNotFoundException(name);
	}
	
  /**
   * Adds a directory to the list of searchable class paths kept by QTFactory.
   */
  public static void addDirectory(File dir) throws IOException
  {
  	if (!dir.exists()) throw new IOException(dir + ",does not exist");
  	if (!dir.isDirectory()) throw new IOException(dir + ",must be a directory");
  	if (classPaths == null) buildClassPathsVector();
  	// removeDirectory builds its key the same way; keep the two in step or removal will not match.
  	String abspath = dir.getCanonicalPath().replace('/', File.separatorChar);
  	if (abspath.charAt(abspath.length() - 1) != '/') 
  			abspath = abspath + "/";
  	if (!classPaths.contains(abspath)) 
  		classPaths.addElement(abspath);
  }	

  /**
   * Removes a directory from the list of searchable class paths kept by QTFactory.
   */
  public static void removeDirectory(File dir) throws IOException
  {
  	// A missing path, a non-directory, or a list not yet built is ignored silently.
  	if (dir.exists() && dir.isDirectory() && classPaths != null) {
  		String abspath = dir.getCanonicalPath().replace('/', File.separatorChar);
  		if (abspath.charAt(abspath.length() - 1) != '/') 
  			abspath = abspath + "/";
  		
  		classPaths.removeElement(abspath);
  	}
  }	

  /**
   * It converts relative path to a absolute path by looking up the searchable
   * directories built from the java.class.path. It also translates file separator characters.
   * @param relfp - relative filepath to be searched for.
   */
  public static File findAbsolutePath(String relfp) throws IOException
  {
  	relfp = relfp.replace('/', File.separatorChar);
  		
  	if (classPaths == null) buildClassPathsVector();
  	
  	// Unlike _doFISP, entries are tried from the first, and the first existing match wins.
  	for (Enumeration e = classPaths.elements(); e.hasMoreElements(); ) {
  		String spath = (String)e.nextElement() + relfp;
  		spath = returnExistingFile(spath);
  		if (spath != null) return new File(spath);
  	}
  	
  	throw new FileNotFoundException(relfp);
  }

  public static QTDrawable makeDrawable( QTFile file ) throws IOException, QTException
  {
  	return makeDrawable( file, new QTDrawableMaker() );
  }
  
  /**
	 * Creates a QTDrawable from the contents of the given QTFile source.
	 * The QTFile source could be a pict, a gif respectively for QuickTime GraphicsImporter
	 * or a movie file or a midi file. This method handles mid files as sources of midi movies. 
	 *
	 * Caller is expected to catch a FileNotFoundException, a QTException of type 
	 * -2003 as it has exhausted all ways of creating a QT specific Drawable 
	 * from this source. It could still be a streaming data source which has not been dealt
	 * with in this class.
	 *
	 * The QTDrawableMaker is used to create the appropriate type of QTDrawable.
	 * This class implements a T factory such that an alternate creation facilty 
	 * could be assigned to the QTFactory class that provides a uniform api to 
	 * create any specific extension of a QTDrawable. 
	 *
	 * This interface can also be extended by a application in case
	 * a specialized QTDrawable is created. The convenience method above however creates 
	 * a QTDrawable.
	 */
 public static QTDrawable makeDrawable(QTFile qtfile, QTDrawableMaker qdm)
				throws IOException, QTException
	{
		QTDrawable drawable = null;
		GraphicsImporter gi = null;
		Movie mov = null;
		
		// A missing file fails here before any importer is tried.
		if (!qtfile.exists()) throw new FileNotFoundException(qtfile.getName());
		String ext = getFileExtension(qtfile.getAbsolutePath());
		
		// check midi file first
		if ( "mid".equalsIgnoreCase(ext) || "smf".equalsIgnoreCase(ext) || "midi".equalsIgnoreCase(ext) || "kar".equalsIgnoreCase(ext)) {
			// The midi route is chosen by extension alone. If the import yields no movie,
			// detection goes on below.
			FileInputStream fis = new FileInputStream(qtfile);
			QTHandle qth;
			try {
				qth = readBytesIntoHandle(fis);
			} finally {
				fis.close();
			}
			mov = importMovie(qth, QTUtils.toOSType("Midi"));	
			if (mov != null) return qdm.fromMovie(mov);
		}
		
		// try graphicsimporter second
		gi = openAsImage(qtfile);
		// A file the image importer accepts is still opened as a movie, and a movie that passes
		// checkMovie wins over the still image.
		if (gi != null) {
			mov = checkIfMovie(qtfile);
			drawable = ((mov != null) ? qdm.fromMovie(mov) : qdm.fromGraphicsImporter(gi));
			if (mov != null) gi.disposeQTObject();
		} else {	// if problem go ahead with QT Movies
			mov = openAsMovie(qtfile);
			if (mov != null) drawable = qdm.fromMovie(mov);
			else throw new QTException(Errors.cantFindHandler);
		}
		
		return drawable;
	}	

	public static QTDrawable makeDrawable(InputStream inpstr, int flags, String fileSuffix)
				throws IOException, QTException
	{
		return makeDrawable( inpstr, flags, fileSuffix, new QTDrawableMaker() );
	} 
	
	/**
	 * Create a drawable source from the data from an InputStream. Note this is unlike the
	 * the QTFile version of this method where files are just opened regardless of whether
	 * it is a GraphicsImporter file or a Movie file. 
	 * Since a QTFile is on the file system and it may be discovered by name suffix the appropriate
	 * QT class to instantiate. An inputstream may expose a url or a local file. In such
	 * cases one cannot infer the data type source from the url or file name. So we take the
	 * approach of reading into a handle and attempting to import the data in various formats
	 * (could be either a movie or a graphicsimporter source.
	 * <P>
	 * This method assumes that all of the avalable input data can be read.
	 * The user is expected to have the streams handled appropriate in case they are 
	 * URLInputStream that is being consumed when the input is available.
	 * <P>
	 */
	public static QTDrawable makeDrawable(InputStream inpstr, int flags, String fileSuffix, QTDrawableMaker qdm)
				throws IOException, QTException
	{    
		QTDrawable drawable = null;
		GraphicsImporter gi = null;
		Movie mov = null;	
		// Reads only what available() reports, in a single read. A shorter read throws
		// IOException; an empty stream yields a zero-length handle.
		QTHandle qth = readBytesIntoHandle(inpstr);
		DataRef dref = new DataRef(qth, flags, fileSuffix);
		
		// check midi file first
		if (( fileSuffix != null) && ("mid".equalsIgnoreCase(fileSuffix) || "smf".equalsIgnoreCase(fileSuffix) || "midi".equalsIgnoreCase(fileSuffix) || "kar".equalsIgnoreCase(fileSuffix)) )
		{
			// Midi import uses the raw handle, not dref. On failure detection continues with the
			// image importer.
			mov = importMovie(qth, QTUtils.toOSType("Midi"));
			if (mov != null) return qdm.fromMovie(mov);
		}
		
		// then try graphicsimporter
		gi = importImage(dref);
		
		// Same precedence as the file path: a usable movie in the same data beats the image.
		if (gi != null) 
		{
			mov = checkIfMovie(dref);
			drawable =  ((mov != null) ? qdm.fromMovie(mov) : qdm.fromGraphicsImporter(gi)); 
			if (mov != null) gi.disposeQTObject();
		}
		else 
	  {	// try QT Movies
	    mov = openAsMovie(dref);
	    if (mov != null) drawable = qdm.fromMovie(mov);
	    else throw new QTException(Errors.cantFindHandler);
	  }
	  
	  return drawable;
	}	
	
	/**
	 * Creates a QTDrawable from the give String source like
	 * "http://www.example.com/sample.pict", "file:/tmp/sample.pict" or
	 * "file:///tmp/sample.pict".
	 *
	 * A "file:" url is opened as a QTFile (after collapsing repeated leading slashes);
	 * any other url is opened through a DataRef, first as an image and then as a movie.
	 *
	 *<p>
	 * Caller is expected to catch a QTException as it has exhausted
	 * all ways of creating a QTDrawable from this source. It could still be a streaming data
	 * source which has not been dealt with in this class.
	 *
	 * The QTDrawableMaker is used to create the appropriate type of QTDrawable.
	 * This class implements a T factory such that an alternate creation facilty 
	 * could be assigned to the QTFactory class that provides a uniform api to 
	 * create any specific extension of a QTDrawable. 
	 *
	 * This interface can also be extended by a application in case
	 * a specialized QTDrawable is created. The convenience method above however creates 
	 * a QTDrawable.
	 */
	public static QTDrawable makeDrawable(String url) throws QTException
	{
		return makeDrawable(url, new QTDrawableMaker());
	}
	
	/**
	 * See other makeDrawable(String) for details. This method allows you to change
	 * how a QTDrawable instance is created from a gi or a movie.
	 */
	public static QTDrawable makeDrawable(String url, QTDrawableMaker qdm) throws QTException
	{
		QTDrawable drawable = null;
		GraphicsImporter gi = null;
		Movie mov = null;
		
		if (url.startsWith("file:")) {
		// we have a file url which is better handled as a QTFile below (in try/catch block).
			String url2 = url.substring("file:".length());
			while (url2.length() > 1 && url2.charAt(0) == '/' && url2.charAt(1) == '/') url2 = url2.substring(1);
			
			try {
				drawable = makeDrawable(new QTFile(url2), qdm);
			} catch (IOException ioe) {
				// Any IOException, a missing file included, surfaces as QTException(-43), since
				// this overload declares only QTException.
				throw new QTException(Errors.fnfErr);
			}
		} 
		else
		{
			DataRef dref = new DataRef(url);

			gi = importImage(dref);
		
			if (gi != null) 
			{
				mov = checkIfMovie(dref);
				drawable =  ((mov != null) ? qdm.fromMovie(mov) : qdm.fromGraphicsImporter(gi)); 
				if (mov != null) gi.disposeQTObject();
			}
			else 
	    {
	    	mov = openAsMovie(dref);
	        
	      if (mov != null) drawable = qdm.fromMovie(mov);
	      else throw new QTException(Errors.cantFindHandler);
	    }
	  }
		
		return drawable;
	}
	
	private static String getFileExtension(String fName) 
	{
		// Text after the last dot, or "" when there is none. A dot in a directory counts: "/a.b/c"
		// gives "b/c".
		int i = fName.lastIndexOf('.');
		if (i == -1) return ""; else return fName.substring(i+1);
	}	
	
	private static QTHandle readBytesIntoHandle(InputStream inpstr) throws IOException, QTException
	{
		int num = inpstr.available();
		
		byte[] bytes = new byte[num];
		
	  num = inpstr.read(bytes);

		if (num < 0 || num != bytes.length)	throw new IOException("Problem in reading bytes from InputStream");
		
		return new QTHandle(bytes);
	}
		
	// A bunch of private helper methods which do exceptions catching etc. suitably.
	
	private static GraphicsImporter openAsImage(QTFile qtfile)
	 	throws QTException
	{
		GraphicsImporter gi = null;
		
		try {
			// Only StdQTException means "not an image" here; any other QTException propagates.
			gi = new GraphicsImporter(qtfile);
		} catch (StdQTException stdqte) {
		} 
		
		return gi;
	}

	private static GraphicsImporter openAsImage(DataRef dref)
	 	throws QTException
	{
		GraphicsImporter gi = null;
		
		try {
			gi = new GraphicsImporter(dref);
		} catch (StdQTException stdqte) { 
		} 
		
		return gi;
	}

	private static GraphicsImporter importImage(DataRef dref) throws QTException
	{
		GraphicsImporter gi = null;
		
		try {
			// Catches every QTException, so any failure reads as "not an image".
			gi = new GraphicsImporter(dref);
		} catch (QTException qte) { 
			// not an image; it may still be a movie
		} 
		
		return gi;
	}
	
	private static Movie checkIfMovie(QTFile qtfile) throws QTException
	{
		// Open failures give null, so a file that opens as an image but not as a movie keeps
		// the image.
		try {
			Movie mo = Movie.fromFile(OpenMovieFile.asRead(qtfile), 0, null);
			return checkMovie(mo);
		} catch (QTException qte) {
			return null;
		}
	}
	
	private static Movie checkIfMovie(DataRef dref) throws QTException 
	{
		Movie mo = null;
		
		try {
			// Open or check failures both give null, letting the caller keep the image.
			mo = Movie.fromDataRef(dref, 0);
			mo = checkMovie(mo);
		} catch (QTException qte) {
			mo = null;
		}
		
		return mo;
	}
	
	private static Movie checkMovie(Movie mo) throws QTException
	{
		// we found a dref which represents a movie but is it ok??
		try {
			// Usable means more than one track; otherwise the first track must hold more than one
			// sample. A one-sample movie is disposed and null returned so the image is used. Any
			// QT failure also gives null.
			if (mo.getTrackCount() > 1) return mo;
			
			Track ti = mo.getIndTrack(1);
			Media mi = Media.getTrackMedia(ti);
		
			if (mi.getSampleCount() > 1) {
				// Only this branch activates the movie; the multi-track branch returns it as is.
				mo.setActive(true);
				return mo;
			}
		
			mi.disposeQTObject();
			ti.disposeQTObject();
			mo.disposeQTObject(); 
		} 
		catch (QTException qte) 
		{
		}	
	
		// empty movie what ever is the cause
		return null;
	}

	private static Movie openAsMovie(QTFile qtfile) throws QTException
	{
		OpenMovieFile omf = OpenMovieFile.asRead(qtfile);
		Movie mo = null;
		
		try {
			// Only StdQTException means "not a movie"; others propagate.
			mo = Movie.fromFile(omf);
		} catch (StdQTException stdqte) {
	    }
		
		return mo;
	}
 		
	private static Movie openAsMovie(DataRef dref) throws QTException
	{
		// okay it wasnt a graphicsimporter object
		Movie mo = null;
		
		try {
			mo = Movie.fromDataRef(dref, 1);
		} catch(QTException qte) {
	    }
		
		return mo;
	}

	// do the deed for all movies (including midi files).
	private static Movie importMovie(QTHandle qth, int mCompSubType) throws QTException
	{
		Movie mo = null;
		// A zero subtype is rejected before any component is opened.
		if ( mCompSubType == 0) throw new QTException(Errors.cantFindHandler);

		try {
		 	MovieImporter mi = new MovieImporter(mCompSubType);
		 	mo = new Movie(1);

		 	// The new movie gets an empty in-memory default data reference before the importer
		 	// fills it from qth. Any failure returns null.
		 	mo.setDefaultDataRef(new DataRef( new QTHandle() ) );
			mi.fromHandle(qth, mo, null, 0, 1);
		} catch(QTException qte) { 
			mo = null;
		}  
 		
		return mo;
	}
	
	private QTFactory() {
  	}
}
