/*
 * Builds on-screen QuickTime components and resolves file names against a list of search
 * directories. The makeQTComponent overloads use a Cocoa canvas, made through the Privileged
 * helpers, on Mac OS X when QTSession reports a Java version of at least 65540, and an AWT canvas
 * otherwise. makeQTJComponent wraps a drawer or player in a Swing canvas. The static classPaths
 * vector is shared by the path methods: the first of findInSystemPaths, addDirectory or
 * findAbsolutePath to run builds it from java.class.path and user.dir, and addDirectory and
 * removeDirectory edit it afterwards. Private helpers open a file, data reference or handle as an
 * image or movie and return null when QuickTime rejects it.
 */
package quicktime.app.view;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.Media;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.util.QTHandle;
import quicktime.Errors;

public final class QTFactory {
    private static final boolean debug = false;
    private static Vector classPaths = null;

    public static QTComponent makeQTComponent(Movie movie) throws QTException {
        QTComponent comp;
        if ((QTSession.isCurrentOS(QTSession.kMacOSX))
              && QTSession.getJavaVersion()
                       >= 65540) {
            PrivilegedMovieCanvas canvas = new PrivilegedMovieCanvas(movie);
            canvas.establish();
            comp = canvas.getComponent();
        } else {
            comp = new QTJavaAWTCanvas(movie);
        }
        return comp;
    }

    /**
     * On the Cocoa path a canvas QTException is swallowed by the helper and null is returned,
     * while on the AWT path the exception reaches the caller.
     */
    public static QTComponent makeQTComponent(MovieController mc) throws QTException {
        QTComponent comp;
        if ((QTSession.isCurrentOS(QTSession.kMacOSX))
              && QTSession.getJavaVersion()
                       >= 65540) {
            PrivilegedMovieControllerCanvas canvas = new PrivilegedMovieControllerCanvas(mc);
            canvas.establish();
            comp = canvas.getComponent();
        } else {
            comp = new QTJavaAWTCanvas(mc);
        }
        return comp;
    }

    public static QTComponent makeQTComponent(GraphicsImporter gi) throws QTException {
        QTComponent comp;
        if ((QTSession.isCurrentOS(QTSession.kMacOSX))
              && QTSession.getJavaVersion()
                       >= 65540) {
            PrivilegedGraphicsImporterCanvas canvas = new PrivilegedGraphicsImporterCanvas(gi);
            canvas.establish();
            comp = canvas.getComponent();
        } else {
            comp = new QTJavaAWTCanvas(gi);
        }
        return comp;
    }

    public static QTJComponent makeQTJComponent(GraphicsImporterDrawer gid) throws QTException {
        return new JQTCanvas(gid);
    }

    public static QTJComponent makeQTJComponent(MoviePlayer mp) throws QTException {
        return new JQTCanvas(mp);
    }

    /**
     * Tries trailing parts of the name rather than the whole name first; see _doFISP for the
     * order.
     */
    public static File findInSystemPaths(String filename) throws IOException {
        if (classPaths == null) {
            // initializes classPaths
            buildClassPathsVector();
        }

        return _doFISP (filename, false);
    }


    /**
     * Throws IOException if dir is missing or not a directory. Otherwise its canonical path is
     * stored with a trailing '/' added unless it already ends in one, so it can be joined directly
     * to a file name.
     */
    public static void addDirectory(File dir) throws IOException {
		if (!dir.exists()) {
		    throw new IOException(dir + ",does not exist");
		}
		if (!dir.isDirectory()) {
		    throw new IOException(dir + ",must be a directory");
		}
		if (classPaths == null) {
		    // initializes classPaths
		    buildClassPathsVector();
		}
        
		String path = dir.getCanonicalPath();
        path = path.replace('/', File.separatorChar);
		if (path.charAt(path.length() - 1) != '/') {
		    path += "/";
		}
		// Matching is by string equality, so a directory already present is not added twice.
		if (classPaths.contains(path) == false) {
		    classPaths.addElement(path);
		}
    }

    /**
     * Does nothing if dir is missing, is not a directory, or the search list was never built. The
     * key is built exactly as in addDirectory, so removeElement finds the same string.
     */
    public static void removeDirectory(File dir) throws IOException {
		if (dir.exists() && dir.isDirectory() && classPaths != null) {
		    String path = dir.getCanonicalPath();
		    path = path.replace('/', File.separatorChar);
		    if (path.charAt(path.length() - 1) != '/') {
			    path += "/";
		    }
		    classPaths.removeElement(path);
		}
    }

    /**
     * Joins the whole name, with '/' turned into the platform separator, to each search directory
     * from first to last. Returns the first that exists and throws FileNotFoundException if none
     * does.
     */
    public static File findAbsolutePath(String filename) throws IOException {
        String path = filename.replace('/', File.separatorChar);
		if (classPaths == null) {
		    // initializes classPaths
		    buildClassPathsVector();
		}
		Enumeration enumClassPaths = classPaths.elements();

        while (enumClassPaths.hasMoreElements()) {
            String classPath = (String) enumClassPaths.nextElement();
            String existingfile = returnExistingFile(classPath + path);
            if(existingfile!=null) return new File(existingfile);
        }
        throw new FileNotFoundException(path);
    }

 
    // tries ever longer trailing parts of the name, searching the paths from last to first
    private static File _doFISP(String filename, boolean found) throws IOException {
        // Example: for "a/b/c.mov" idx goes 9, 3, 1, -1, so the tried names are "c.mov", "b/c.mov"
        // and "a/b/c.mov". A name without '/' is tried once, and an empty name skips the loop and
        // throws.
        int idx = filename.length();
        while (idx > 0) {
            idx = filename.substring(0, idx).lastIndexOf('/');
            String searchString = (idx == -1 || idx == 0) ? filename
                : filename.substring(idx + 1);
	        // The last entry is searched first, so directories added by addDirectory win, then the
	        // working directory, then class path entries in reverse order.
	        for (int i = classPaths.size() - 1; i >= 0; i--) {
	            String classPath = (String) classPaths.elementAt(i);
	            String existingfile = returnExistingFile(classPath
	                  + searchString);
	            if(existingfile!=null) return new File(existingfile);
	        }
        }
        throw new FileNotFoundException(filename);
    }

    /**
     * Each existing class path entry contributes the text up to its last separator. For a jar this
     * is its folder; a directory keeps its whole path, with or without a trailing separator.
     * Missing entries are skipped.
     */
    private static void buildClassPathsVector() throws IOException {

		String wdPath = null;
	    
		classPaths = new Vector(8);
		String property = System.getProperty("java.class.path");
		// Splits the property on File.pathSeparatorChar. property is shortened before the continue
		// below, so a missing entry cannot loop forever.
		while (property != null) {
		    String classPath = null;
		    int pathSep = property.indexOf(File.pathSeparatorChar);
		    if (pathSep == -1) {
		        classPath = property;
		        property = null;
		    } else {
		        classPath = property.substring(0, pathSep);
		        property = property.substring(pathSep + 1);
		    }
		    String ecp = returnExistingFile(classPath);
		    if (ecp == null) {
		        continue;
		    } else {
		        if (new File(ecp).isDirectory()
		              && ecp.charAt(ecp.length() - 1) != File.separatorChar) {
		            ecp += File.separatorChar;
		        }
		        String fName = ecp.substring(0, ecp
				        .lastIndexOf(File.separatorChar) + 1);
		        // Empty prefixes and duplicates are not stored.
		        if (!classPaths.contains(fName) && fName.length() > 0) {
		            classPaths.addElement(fName);
				}
			}
		}

        // The working directory is appended last, without a duplicate check. As an existing
        // directory it comes back from returnExistingFile ending in a separator, like the other
        // entries.
        String userDir = System.getProperty("user.dir");
        wdPath = returnExistingFile(userDir);
        if (wdPath!= null) {
            classPaths.addElement(wdPath);
        }
    }

	/**
	 * Returns null for a missing path. A directory name without a trailing separator comes back
	 * unchanged with one appended and is not made canonical. Files, and directories already ending
	 * in a separator, come back as the canonical path, which for a directory has no trailing
	 * separator.
	 */
	private static String returnExistingFile(String fileName) throws IOException {
        File f = new File(fileName);
        if (!f.exists())
            return null;
        else{
            if(f.isDirectory() && fileName.charAt(fileName.length()-1)!=File.separatorChar){
                fileName +=File.separatorChar;
            }else{
				return f.getCanonicalPath();
            }
		}
        return fileName;
	}

    /**
     * Example: "clip.tar.mov" gives "mov"; a name with no dot gives "".
     */
    private static String getFileExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        return (dot == -1) ? "" : filename.substring((dot + 1));
    }

    private static QTHandle readBytesIntoHandle(InputStream in) 
	throws IOException, QTException 
    {
        // Sizes the buffer from available() and reads once; the read must fill the buffer exactly
        // or IOException is thrown.
        int count = in.available();
        byte[] bytes = new byte[count];
        int read = in.read(bytes);
        if (read < 0 || read != bytes.length) {
            throw new IOException("Problem in reading bytes from InputStream");
        }
        QTHandle h = new QTHandle(bytes);
        return h;
    }

    /**
     * Only a StdQTException from the importer becomes null; other QTExceptions reach the caller.
     */
    private static GraphicsImporter openAsImage(QTFile qtfile) 
	    throws QTException 
    {
        GraphicsImporter gi = null;
        try {
            gi = new GraphicsImporter(qtfile);
        } catch (StdQTException qte) {}
        return gi;
    }

    private static GraphicsImporter openAsImage(DataRef dr) 
	    throws QTException 
    {
        GraphicsImporter gi = null;
        try {
            gi = new GraphicsImporter(dr);
        } catch (StdQTException e) {}
        return gi;
    }


    /**
     * Unlike openAsImage(DataRef), any QTException becomes null.
     */
    private static GraphicsImporter importImage(DataRef dr) 
	    throws QTException 
    {
        GraphicsImporter gi = null;
        try {
            gi = new GraphicsImporter(dr);
        } catch (QTException e) {}
        return gi;
    }

    /**
     * Errors from opening the file reach the caller; only the result of checkMovie can be null.
     */
    private static Movie checkIfMovie(QTFile qtfile) 
	    throws QTException 
    {
        OpenMovieFile ofile = OpenMovieFile.asRead(qtfile);
        return checkMovie(Movie.fromFile(ofile, 0, null));
    }

    /**
     * Any QTException while opening or checking becomes null.
     */
    private static Movie checkIfMovie(DataRef dr) 
	    throws QTException 
    {
        Movie m = null;
        try {
            m = checkMovie(Movie.fromDataRef(dr, 0));
        } catch (QTException qte) {}
        return m;
    }


    // a movie needs more than one track, or a single track with more than one sample
    private static Movie checkMovie(Movie mo) 
	    throws QTException 
    {
        Movie result = mo;
        try {
            int tracks = mo.getTrackCount();
            if (tracks > 1) {
                // accepted as it is
            } else {
                // Reached with a track count of 0 or 1; the first track's media decides.
                Track t = mo.getIndTrack(1);
                Media m = Media.getTrackMedia(t);
                int samples = m.getSampleCount();
                if (samples > 1) {
                    // Only this branch activates the movie; a movie with several tracks is
                    // returned without setActive.
                    mo.setActive(true);
                } else {
                    // The media, track and movie are disposed, so the Movie passed in must not be
                    // used after a null result.
                    result = null;
                    m.disposeQTObject();
                    t.disposeQTObject();
                    mo.disposeQTObject();
                }
            }
        } catch (QTException immobile) {
            // An exception while checking also gives null, but nothing is disposed on this path.
            result = null;
        }
        return result;
    }

    private static Movie openAsMovie(QTFile qtfile) 
	    throws QTException 
    {
        // Errors from OpenMovieFile.asRead propagate; only a StdQTException from Movie.fromFile
        // becomes null.
        OpenMovieFile ofile = OpenMovieFile.asRead(qtfile);
        Movie m = null;
        try {
            m = Movie.fromFile(ofile);
        } catch (StdQTException e) {}
        return m;
    }

    private static Movie openAsMovie(DataRef dr) 
	    throws QTException 
    {
        Movie m = null;
        try {
            // Any QTException becomes null.
            m = Movie.fromDataRef(dr, 1);
        } catch (QTException e) {}
        return m;
    }

    private static Movie importMovie(QTHandle handle, int dataHandler) 
	    throws QTException 
    {
        // A handler of 0 fails at once with Errors.cantFindHandler, before any movie is created.
        if (dataHandler == 0)
            throw new QTException(Errors.cantFindHandler);

        Movie m;
        try {
            MovieImporter mi = new MovieImporter(dataHandler);
            int flags = 1;
            m = new Movie(1);
            // The new movie gets a handle-backed default data reference before the import fills it
            // from the handle. Any QTException in these steps gives null.
            m.setDefaultDataRef(new DataRef(new QTHandle()));
            mi.fromHandle(handle, m, null, 0, flags);
        } catch (QTException x) {
            m = null;
        }
        return m;
    }

    // not instantiable
    private QTFactory() {}
}
