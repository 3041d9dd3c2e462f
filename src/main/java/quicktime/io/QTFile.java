package quicktime.io;

import com.apple.mrj.macos.toolbox.FSSpec;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.GraphicsImporterInfo;
import quicktime.std.movies.MovieProgress;
import quicktime.std.movies.media.DataRef;
import quicktime.std.music.SynthesizerConnections;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;
import quicktime.std.StdQTConstants;

/**
 *
 * The QTFile specifies a file object based on a file path or on a
 * native file specification (FSSpec). You can use the constructor
 * that accepts a path argument to construct QTFile objects like you
 * did for the Java File class that this is extended from.
 *
 * <p>The QTFile object has access control checks. When a
 * SecurityManager is installed, file operations check the read,
 * write or delete permission they need for the file's path.</p>
 *
 * @see java.io.File
 * @see quicktime.QTSession
 * @see quicktime.std.movies.media.DataRef
 */
public final class QTFile extends File implements QuickTimeLib {

    /**
     * Holds the Class object for this type, filled lazily by LinkNativeMethods the first time the
     * native methods are linked.
     */
    static Class quicktimeIoQTFileClass;

    /**
     * Read File Permission
     */
    public static final int kReadPermission   = 0x0100; 

    /**
     * Write File Permission
     */
    public static final int kWritePermission  = 0x0200; 

    /**
     * Delete File Permission
     */
    public static final int kDeletePermission = 0x0400; 

    static {
	// Links the native methods while the class initialises, so every static native method here is
	// bound before it can be called.
	new NativeLinker().establish();
    }

    /**
     * Keeps whatever QTNative.linkNativeMethods returned for this class; it is set once, by the
     * static initialiser.
     */
    static Object linkage;
    /**
     * Turns a missing class into an Error, so callers inside a PrivilegedAction need no checked
     * exception.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * When set, path2Spec prints its native results and partial paths to System.err.
     */
    private static boolean debug = false;

    /**
     * The standard QuickTime file types ('MooV', 'qtif').
     */
    public static final int[] kStandardQTFileTypes = { 1299148630, 1903454566 };

    /**
     * The get the reference of a file after it has been opened for
     * GraphicsImporters.
     *
     * @param gi the GraphicsImporter.
     *
     * @return the reference to the QTFile that was used to initialize
     * this GraphicsImport.
     *
     * @exception quicktime.QTException if the native call fails.
     */
     public static QTFile fromGraphicsImporter(GraphicsImporter gi)
	 throws QTException {
	 // The spec buffer is sized for the current OS (70 or 262 bytes, see makeFSSpec) and the
	 // native call fills it.
	 byte[] fsSpecRef = makeFSSpec();
	 StdQTException.checkError(
				   GraphicsImportGetDataFile(QTObject.ID(gi), fsSpecRef)
				   );
	 // The path comes from spec2Path, and the returned spec becomes the cached spec of the new
	 // file.
	 return new QTFile(fsSpecRef);
     }

     /**
      * Shows the export image file dialog of a GraphicsImporter.
      *
      * @param gi the GraphicsImporter.
      *
      * @param p the initial or current place holder for the file
      * dialog.
      *
      * @param msg the message to display for the file dialog.
      *
      * @return the chosen export type, output file and usage flags.
      *
      * @exception quicktime.QTException if the native call fails.
      */
      public static GraphicsImporterInfo fromGraphicsImporter
	  (GraphicsImporter gi, QTFile p, String msg)
	  throws QTException{
	  // One-element arrays act as output parameters, and only element 0 of each is read
	  // afterwards.
	  int[] outExportTypeList = new int[1]; 
	  byte[] fsSpecRef = makeFSSpec();
	  short[] usageFlags = new short[1];

	  // A null place holder or message is passed on as null. Taking the place holder's spec checks
	  // write permission on its path before the dialog opens.
	  StdQTException.checkError(
				    GraphicsImportDoExportImageFileDialog(
	 			    QTObject.ID(gi),p==null?null:p.getFSSpec(true,kWritePermission),
	                   msg==null?null:QTUtils.String2PString(msg, 255),  
	                   0,
	                   outExportTypeList,   // the output type will be returned here 
	                   fsSpecRef,  // the output file spec will be returned here 
	                   usageFlags)
	                   );
	   return new GraphicsImporterInfo
	      (outExportTypeList[0], new QTFile(fsSpecRef), usageFlags[0]);

      }

  /**
    * Gets the input file for a graphic exporter.
    *
    * @param ge the GraphicsExporter.
    *
    * @return the input file object.
    *
    * @exception quicktime.QTException if the native call fails.
    */
    public static QTFile fromGraphicsExporterInput(GraphicsExporter ge)
	throws QTException {
	byte[] fsSpecRef = makeFSSpec();
	StdQTException.checkError(
				  GraphicsExportGetInputFile(QTObject.ID(ge), fsSpecRef)
				  );
	return new QTFile(fsSpecRef);
    }

    /**
     * Gets the output file for a graphic exporter.
     *
     * @param ge the GraphicsExporter.
     *
     * @return the output file used to initialize this GraphicsExporter.
     *
     * @exception quicktime.QTException if the native call fails.
     */
     public static QTFile fromGraphicsExporterOutput(GraphicsExporter ge)
 	throws QTException {
 	byte[] fsSpecRef = makeFSSpec();
 	StdQTException.checkError(
 				  GraphicsExportGetOutputFile(QTObject.ID(ge), fsSpecRef)
 				  );
 	return new QTFile(fsSpecRef);
    }

    /**
     * Gets the reference to the output file used by this SequenceGrabber.
     *
     * @param sg the SequenceGrabber.
     *
     * @return the output file of this SequenceGrabber.
     *
     * @exception quicktime.QTException if the native call fails.
     */
    public static QTFile fromSequenceGrabber(SequenceGrabber sg)
	throws QTException {
	byte[] fsSpecRef = makeFSSpec();
	// The usage value returned by the native call is dropped; only the spec is used.
	int[] outUsage = { 0 };
	StdQTException.checkError(SGGetDataOutput(QTObject.ID(sg), fsSpecRef, outUsage));
	return new QTFile(fsSpecRef);
    }

    /**
     * Gets the file referenced by the SynthesizerConnections. If no
     * file is referenced, null will be returned.
     *
     * @param sc the synthesizer connections reference.
     *
     * @return the referenced file, or null.
     *
     * @exception quicktime.QTException if unable to construct the file.
     */
    public static QTFile fromSynthesizerConnections(SynthesizerConnections sc) 
	throws QTException {
	// Offset 24 of the connection bytes holds a native pointer to a spec, and zero means no file
	// is referenced.
	byte[] info = sc.getBytes();
	int i = getIntFromArray(info,24);

	QTFile q;
	if (i == 0) q = null;
	else {
	    byte[] fs2 = makeFSSpec();
	    // Copies a whole spec-sized block, so the pointer must address at least
	    // makeFSSpec().length bytes.
	    copyPointerToArray(i, 0, fs2, 0, fs2.length);
	    q = new QTFile(fs2);
	}
	return q;
    }

    /**
     * Check for security for the given permissions.
     *
     * @param s the pathname
     *
     * @param what the permission bits
     *
     * @exception java.lang.SecurityException - If the caller does not
     * have permission to access what is requested.
     */    
    public static void checkSecurity(String s,int what) {
	// Does nothing when no SecurityManager is installed. Each bit that is set runs its own check,
	// in the order read, write, delete, and the first failure throws. For example 0x0300 checks
	// read and then write. A value with none of the three bits set, such as 0, throws
	// SecurityException.
	boolean checked = false;
	SecurityManager sm = System.getSecurityManager();
	
	if (sm != null) {
	    if ((what & kReadPermission) != 0) {
		sm.checkRead(s);
		checked = true;
	    }
	    if ((what & kWritePermission) != 0) {
		sm.checkWrite(s);
		checked = true;
	    }
	    if ((what & kDeletePermission) != 0) {
		sm.checkDelete(s);
		checked = true;
	    } 
	    if (!checked) {
		throw new SecurityException
		    (s+",Unknown permission request:0x"+Integer.toHexString(what));
	    }
	}
    }

    /** 
     * Resolves an alias given the alias handle.
     *
     * @param fss - the alias handle
     *
     * @return the file the alias refers to.
     *
     * @exception quicktime.io.QTIOException.
     *
     * @exception quicktime.QTException.
     */
    public static QTFile resolveAlias(AliasHandle fss)
 	throws QTException {

	// The error text passed to checkError is the name stored from offset 6 of the resolved spec.
	byte[] newSpec = makeFSSpec();
	byte[] changed = { 0 };
	QTIOException.checkError(ResolveAlias(null,
					      QTObject.ID(fss),
					      newSpec,
					      changed),
			 QTUtils.PString2String(newSpec, 6));

	QTFile q = new QTFile(newSpec);

	// Read permission is checked only after resolving, against the canonical path of the target,
	// so the check covers the file actually reached.
	if (System.getSecurityManager() != null) {
	    try {
		checkSecurity(q.getCanonicalPath(),kReadPermission);
	    } catch (IOException e) {
		throw new QTIOException(e.getMessage());
	    }
	}
	return q;
    }

    /**
     * A null or empty list yields -1, and lists longer than 4 are cut to 4, so only the first four
     * types reach the native call.
     */
    private static int getNumTypes(int []a) {
	if (a == null) return -1;
	else {
	    int i = a.length;
	    if (i == 0) return -1;
	    else if (i > 4) return 4;
	    else return i;
	}
    }

    /**
     * A wrapper command of the standard get file command to get a
     * file.
     *
     * @param alist the array of file types for files that can be used.
     * @return the queried file reference.
     */
    public static QTFile standardGetFilePreview(int[] alist)
	throws QTException {
	QTFile q;
	// On OS 4 an AWT FileDialog is used instead of the native dialog, and alist is ignored.
	if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
	    Frame frame = new Frame();
	    FileDialog fd = new FileDialog(frame,"Open File...");
	    // show() blocks until the dialog closes; getFile() is null when nothing was chosen.
	    fd.show();
	    fd.dispose();
	    frame.dispose();
	    // -128: the user cancelled the dialog
	    if (fd.getFile() == null) throw new QTIOException(userCanceledErr,"");
	    else {
		String s = fd.getDirectory();
		// The directory returned by the dialog is joined to the file name as is, with no separator
		// added.
		byte[] fss = path2Spec(s+fd.getFile(),true);
		q = new QTFile(s+fd.getFile(), fss);
	    }
	} else {
	    byte[] newSpec;
	    // The reply buffer is filled and the spec copied out while the global lock is held.
	    synchronized (QTNative.globalsLock) {
		byte[] rawReply = makeStdFileReply();
		StandardGetFilePreview(0, 
				       (short)getNumTypes(alist),
				       alist, 
				       rawReply);
		// A zero first byte in the reply means nothing was chosen, and it is reported like a
		// cancelled dialog.
		if (rawReply[0] == 0) throw new QTIOException(userCanceledErr,"");
		newSpec = makeFSSpec();
		// The spec starts at offset 6 of the reply. Each reply size is 18 bytes larger than the
		// matching spec size (88 vs 70, 280 vs 262), so 6 + spec length stays inside the buffer.
		System.arraycopy(rawReply, 6, newSpec, 0, newSpec.length);
	    }
	    q = new QTFile(newSpec);
	}
	return q;
    }

    /**
     * Create new QTFile with the file path
     * @param s - the full name of the pathname of the file
     */
    public QTFile(String s) {
	super(s); 
    }

    /**
     * Creates a new instance of QTFile from a reference to a File.
     *
     * @param f the reference to the file object.
     */
    public QTFile(File f) {
	// Only the path is taken; no spec is built until getFSSpec is called.
	this(f.getPath());
    }
    
    /**
     * Creates a new instance of this QTFile.
     *
     * @param fss the file specs.
     *
     * @exception quicktime.io.QTIOException if unable to construct the object.
     */
    private QTFile(byte[] fss) throws QTIOException { 
	// The spec passed in is cached, so getFSSpec does not rebuild it from the path.
	this(spec2Path(fss),fss);
    }

    /**
     * The spec array is stored as given, not copied.
     */
    private QTFile(String pathname, byte[] fileSpec) {
	super(pathname);
	this.fileSpec = fileSpec;
    }
 
   /** 
     * Gets the native file spec of this file after checking the
     * file access permissions.
     *
     * @param create if true, a missing file is reported as an error.
     *
     * @param wantedPermission the permission
     *
     * @return a copy of the file spec of this file object.
     *
     * @exception quicktime.io.QTIOException if unable to construct
     * the native FSSpec.
     */
     public final byte[] getFSSpec(boolean create, int wantedPermission)
	 throws QTIOException {
	 // the spec is built once and cached
	 if (fileSpec == null) {
	     try {
		 // create is passed on to path2Spec, which uses it only on the route that calls
		 // makeFSSpec(byte[], boolean).
		 fileSpec = path2Spec(getCanonicalPath(), create);
	     } catch (IOException e) {
		 throw new QTIOException(e.getMessage());
	     }
	 }

	 try {
	     // Permission is checked on every call, even when the spec is cached. A missing spec is
	     // built first, so a build failure is reported before any security check.
	     checkSecurity(getCanonicalPath(), wantedPermission);
	 } catch (IOException e) {
	     throw new QTIOException(e.getMessage());
	 }

	 byte[] n = new byte[fileSpec.length];
	 System.arraycopy(fileSpec,0 ,n,0,n.length);

	 // hand out a copy so the cached spec stays unchanged
	 return n;
     }

    /**
     * Being transient, the spec is not serialized, and a deserialized instance rebuilds it from
     * its path on first use.
     */
    private transient byte[] fileSpec; 

    /**
     * Converts this file into a movie file.
     *
     * @param dest the destination movie file.
     * @param flags flags to control what is being converted to a movie file.
     *
     * @param creator the creator type, used to indicate which
     * application owns the file.
     *
     * @exception quicktime.QTException if unable to convert the file.
     */
    public void convertToMovieFile(QTFile dest, int creator, int flags)
        throws QTException {
        convertToMovieFile(dest, creator, flags, null, null);
    }

    /**
     * Converts this file into a movie file.
     *
     * @param dest the destination movie file.
     * @param flags flags to control what is being converted to a movie file.
     *
     * @param creator the creator type, used to indicate which
     * application owns the file.
     *
     * @param importer the movie importer
     *
     * @exception quicktime.QTException if unable to convert the file.
     */
    public void convertToMovieFile(QTFile dest, int creator, int flags,
	MovieImporter importer)
        throws QTException {
        convertToMovieFile(dest, creator, flags, importer, null);
    }

    /**
     * Converts this file into a movie file.
     *
     * @param dest the destination movie file.
     * @param flags flags to control what is being converted to a movie file.
     *
     * @param creator the creator type, used to indicate which
     * application owns the file.
     *
     * @param importer the movie importer
     * @param prog the progress callback
     *
     * @exception quicktime.QTException if unable to convert the file.
     */
    public void convertToMovieFile(QTFile dest,
				   int creator, 
				   int flags,
				   MovieImporter importer,
				   MovieProgress prog)
        throws QTException {
	 // The source is requested with create true and the destination with false, so where create is
	 // honoured only a missing source is an error.
	 byte[] fsSpecRef = getFSSpec(true, kReadPermission);
	 byte[] fsSpecRef2 = dest.getFSSpec(false, kWritePermission);

	 // bit 31 replaces an existing file, which needs delete permission
	 if ((flags & StdQTConstants.createMovieFileDeleteCurFile) != 0) {
	     try {
		 checkSecurity(dest.getCanonicalPath(), kDeletePermission);
	     } catch (IOException e) {
		 throw new QTIOException(e.getMessage());
	     }
	 }

	 // -1 is passed as the progress id when no callback is given.
	 int id = -1;
	 IODispatcher iod=null;

	 if (prog != null) {
	     iod = new IODispatcher(prog);
	     id = iod.ID();
	 }

	 short result = ConvertFileToMovieFile(fsSpecRef, 
					       fsSpecRef2, 
					       creator,
					       (short)-1, 
					       null, 
					       flags,
					       QTObject.ID(importer), 
					       id,
					       0);

	 // The dispatcher is cleaned up before the result is checked, so it is released even when the
	 // conversion fails.
	 if (iod != null) iod.cleanupMethodClosure();

	 // The error message names both the source and the destination path.
	 QTIOException.checkError(result,getPath()+","+dest.getPath());
     }

    /**
     * Creates a movie file with this file name and the appropriate
     * path.
     *
     * @param creator the creator type, used to indicate which
     * application owns the file.
     *
     * @param flags the flags to control the process
     *
     * @exception quicktime.io.QTIOException if unable to create the new file.
     */
    public void createMovieFile(int creator, int flags) 
	throws QTIOException {

	// bit 31 replaces an existing file, which needs delete permission
	if ((flags & StdQTConstants.createMovieFileDeleteCurFile) != 0) {
	     try {
		 checkSecurity(getCanonicalPath(), kDeletePermission);
	     } catch (IOException e) {
		 throw new QTIOException(e.getMessage());
	     }
	}

	// only the file is created: no movie is made and the file is not left open
	 QTIOException.checkError(
         CreateMovieFile
	    (getFSSpec(false,kWritePermission),
	     creator, 
	     (short)-1,
	     StdQTConstants.createMovieFileDontCreateMovie | (StdQTConstants.createMovieFileDontOpenFile | flags),
	     null,
	     null),getPath());
    }
    
    /**
     * Creates a shortcut movie file with this file name and the appropriate
     * path.
     *
     * @param creator the creator type
     * @param scriptTag the script tag
     * @param flags the flags passed to CreateShortcutMovieFile.
     * @param dref the reference to the data referenced by this movie.
     *
     * @exception quicktime.QTException if unable to create the shortcut movie file.
     */
    public void createShortcutMovieFile(int creator, int scriptTag, int flags, DataRef dref)
	throws QTException {
	  // Versions before 4 fail with -50 before any permission check.
	  if (QTSession.getQTMajorVersion() < 4)
	      throw new QTException(paramErr);

	  // bit 31 replaces an existing file, which needs delete permission
	  if ((flags & StdQTConstants.createMovieFileDeleteCurFile) != 0) {
	     try {
		 checkSecurity(getCanonicalPath(), kDeletePermission);
	     } catch (IOException e) {
		 throw new QTIOException(e.getMessage());
	     }
	  }

	  // scriptTag is narrowed to a short, and the data reference's handle and type are passed
	  // together.
	  QTIOException.checkError(CreateShortcutMovieFile(
							   getFSSpec(false, kWritePermission),  
							   creator, (short)(scriptTag), flags,
							   QTObject.ID(dref),
							   dref.getType()),getPath());
    }

    /**
     * Creates a new AliasHandle for this file.
     *
     * @param async the flag passed on to AliasHandle.fromQTFile.
     */
    public AliasHandle newAlias(boolean async) throws QTException {
	return AliasHandle.fromQTFile(this,async);
    }

    /**
     * Creates a new alias of this file relative to another QTFile.
     *
     * @param from the file that the alias is relative to.
     *
     * @param async the flag passed on to AliasHandle.fromTargetQTFile.
     *
     * @return the reference to the alias handle.
     */
    public AliasHandle relativeAlias(QTFile from, boolean async)
	throws QTException {
	// from is passed first and this file second.
	return AliasHandle.fromTargetQTFile(from,this,async);
    }

    /**
     * Resolves this file if it is an alias file.
     * Also see AliasHandle.resolveAlias. 
     *
     * @param resolveIt passed to the native alias resolution.
     *
     * @return the resolved file.
     */
    public QTFile resolveAlias(boolean resolveIt)
 	throws QTIOException {

 	 byte[] isDirectory = { 0 };
 	 byte[] isAlias = { 0 };
 	 // Read permission on this file is checked before resolving.
 	 byte[] fsSpecRef=getFSSpec(true,kReadPermission);
 	 QTIOException.checkError
	     (ResolveAliasFile
	      (fsSpecRef, 
	       resolveIt ? (byte)1:0,
	       isDirectory, isAlias),QTUtils.PString2String(fsSpecRef,6));
 	 // The same array is passed to the native call and then used to build the result, so this
 	 // file's cached spec stays unchanged.
 	 return new QTFile(fsSpecRef);
    }

    /**
     * Deletes this file as a movie file, falling back to
     * File.delete() if that fails.
     */
    @Override
    public boolean delete() {
	// An IOException from getCanonicalPath becomes a SecurityException. A SecurityException from
	// the permission check is not caught here and propagates. Only a QTException falls back to
	// File.delete().
	boolean status = true;

	try {
	    QTIOException.checkError(DeleteMovieFile
				     (getFSSpec(true,kDeletePermission)),
				     getCanonicalPath());
	} catch (IOException e1) {
	    throw new SecurityException(e1.getMessage());
	} catch (QTException e2) {
	    status = super.delete();
	} 

 	return status;
     } 

    /**
     * The reply buffer is 88 bytes on OS 1 and 280 elsewhere.
     */
    private static final byte[] makeStdFileReply() {
	return new byte[QTSession.isCurrentOS(QTSession.kMacOS) ? 88 : 280];
    }

    /**
     * The spec buffer is 70 bytes on OS 1 and 262 elsewhere.
     */
    private static final byte[] makeFSSpec() {
	return new byte[QTSession.isCurrentOS(QTSession.kMacOS) ? 70 : 262];
    }

    /**
     * There are three routes: OS 4 with Java 1.4 or later through native file references, OS 4
     * before that through the FSSpec class, and any other OS through a Pascal-string path. Only
     * the last route uses create.
     */
    private static byte[] path2Spec(String path, boolean create) 
 	throws QTIOException {
	byte[] fss = null;

	if (QTSession.isCurrentOS(QTSession.kMacOSX)) {

	    if (QTSession.getJavaVersion() >= 0x00010004) {
		// Java 1.4 and later: build the spec through native file references
		final int maxBytes = 255;

		try {
		    fss = new byte[255];

		    // receives the FSRef of the parent directory
		    byte[] outDataRef = new byte[80];
		    // receives the catalog info of the parent directory
		    byte[] fsRef = new byte[maxBytes];

		    File f = new File(path);
		    // For an existing path, fss is written only when the returned data reference type
		    // matches the checked type.
		    if (f.exists()) {
			int[] outDataReference = new int[1];
			int[] outDataReferenceType = new int[1];

			byte[] dataRef;
			// On little-endian hosts UTF-16LE gives LSB-first bytes with no BOM. Otherwise
			// "UTF-16" emits a two-byte big-endian BOM, which is stripped, so "/a" gives 6 bytes
			// and 4 after stripping.
			if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
			    EndianOrder.isNativeLittleEndian()) {
			  byte[] b = f.getAbsolutePath().getBytes("UTF-16LE");  // force LSB first
			
			  dataRef = new byte[b.length];
			  System.arraycopy(b,0,dataRef,0,b.length);
			} else {
			  byte[] b = f.getAbsolutePath().getBytes("UTF-16");
			  dataRef = new byte[b.length-2];        // strip BOM
			  System.arraycopy(b,2,dataRef,0,b.length-2);
			}

			// The length passed is the character count of the path, not the byte length of
			// dataRef.
			short err = QTNewDataReferenceFromFullPathUnicode
			    (dataRef, 
			     f.getAbsolutePath().length(),
			     -1,
			     0,
			     outDataReference,
			     outDataReferenceType);

			if (debug) {
			    System.err.println(f.getAbsolutePath()+" "+err+" outDataRefType[0] "+outDataReferenceType[0]);
			}

			// 'alis': the path is an alias, resolve it into fss
			if (outDataReferenceType[0] == StdQTConstants.aliasDataHandlerSubType) {
			    fss = makeFSSpec();
			    byte [] changed2 = { 0 };
			    ResolveAlias
				(null, 
				 outDataReference[0],
				 fss,
				 changed2);
			}
		    } else if (FSPathMakeRef
			(QTUtils.String2CString(f.getParent()), // containerPathname as C string
			 outDataRef,
			 null) == 0) {
		      /*
		       * it doesn't exist, so build the spec from the
		       * parent directory and a partial path name.
		       */ 
		      int outCatalogInfoBitmap = 0;
		      int outFileInfo = 0;

		      outCatalogInfoBitmap = FSGetCatalogInfo
			(outDataRef, // FSRef of the parent
			    			 outCatalogInfoBitmap,
				 outFileInfo,
				 0,
				 fsRef,
				 0);
		    

		      // For "/Users/x/new.mov", anotherIndex is the separator before "new.mov" and the
		      // partial path becomes ":x:new.mov". The volume and directory come from offsets 0
		      // and 2 of fsRef.
		      String s = new File(path).getAbsolutePath();
		      int anotherIndex = s.lastIndexOf(File.separator);
		      int yetAnotherIndex = s.substring(0, anotherIndex).
			lastIndexOf
			(File.separator);
		      String partialPathName = ":"+
			s.substring(yetAnotherIndex+1, 
				    anotherIndex)
			+":"+s.substring(anotherIndex+1,
					 s.length()); 
		    
		      if (debug) {
			System.err.println(outCatalogInfoBitmap
					   +" partialPath = "
					   +partialPathName);
		      }
		    

		      FSMakeFSSpec
			(
			 getShortFromArray(fsRef, 0),
			 getIntFromArray(fsRef, 2),
			 QTUtils.String2PString(partialPathName,
					partialPathName.length()),
			 fss
			 );
		    
		    }
		    
		} catch (Throwable tex) {
		    // Any Throwable, including runtime errors, is printed and rethrown as a QTIOException
		    // carrying its message.
		    tex.printStackTrace();
		    throw new QTIOException(tex.getMessage());
		}
	    } else {
		// before Java 1.4
		FSSpec spec;
		try {
		    spec = new FSSpec(new File(path));
		} catch (Throwable tex) {
		    throw new QTIOException(tex.getMessage());
		}
		fss = spec.getBytes();
	    }
	} else {
	    // The free-memory check runs after the spec is built, and low memory is reported as -108
	    // with the path.
	    fss = makeFSSpec
	      (QTUtils.String2PString(pathName2QT(path),255),create);
	    try {
		QTUtils.checkFreeMemory();
	    } catch (UtilException e) {
		throw new QTIOException(memFullErr, path);
	    }
	}
 	return fss;
    }
   
    private static String spec2Path(byte[] fss) throws QTIOException {
	String path;

	// On OS 1 the full path is built by walking the catalog. Elsewhere it is just the name stored
	// at offset 6 of the spec.
	if (QTSession.isCurrentOS(QTSession.kMacOS)) {
	    try {
		QTUtils.checkFreeMemory();
	    } catch (UtilException e) {
		throw new QTIOException(memFullErr, "");
	    }
	    path = MacFSSpec_getFullName(fss);
	} else {
	    path =  QTUtils.PString2String(fss,6);
	}
	return path;
    }

    private static final byte[] makeFSSpec(byte[] s, boolean create) 
	throws QTIOException {
	short err;
	byte[] fss;
	
	fss = makeFSSpec();
	err = FSMakeFSSpec((short)0, 0, s, fss);

	/* 
	 * a missing file (-43) is only reported when create is set,
	 * any other error always
	 */
	if (err != 0) {
	    if (err != fnfErr) 
		QTIOException.checkError(err,QTUtils.PString2String(s,0));
	    else {
		if (create) QTIOException.checkError(err,QTUtils.PString2String(s,0));
	    }
	}
	// When a missing file is tolerated, the spec is still returned.
	return fss;
    }

    private static String pathName2QT(String pathname) 
	throws QTIOException {
 
	// An empty path throws StringIndexOutOfBoundsException at charAt(0).
	String s = pathname;

	// remove /
	if (pathname.charAt(0) == '/') s = pathname.substring(1);
 
 	// Mac systems use colon-separated paths, the others the native separator
 	if (QTSession.isCurrentOS(QTSession.kMacOS) ||
 	    QTSession.isCurrentOS(QTSession.kMacOSX)) {
 	    
 	    // %XX escapes are decoded after '/' has become ':', so an escaped "%2F" becomes a '/'
 	    // inside a name rather than a separator.
 	    s = MacFSSpec_checkAndResolveAlias
 		(cleanUpPathName(MacFSSpec_pathName2QT(s)));
 	    
 	} else if (QTSession.isCurrentOS(QTSession.kWin32)) {
 	    
 	    // Any OS other than 1, 4 or 2 gets the path back with only the leading '/' removed.
 	    s = s.replace('/', File.separatorChar);
 	}
 	return s;
    }
 
   // decodes %XX escapes in the path name
   private static final String cleanUpPathName(String s) {
	// "a%20b" becomes "a b". Every '%' must be followed by two hex digits; otherwise substring or
	// parseInt throws.
	int length = s.length();
	StringBuffer newString = new StringBuffer();

	for (int index = 0; index < length; index++) {
	    if (s.charAt(index) == '%') {
		String subString = s.substring(index+1,index+3);
		newString.append((char)Integer.parseInt(subString,16));
		index += 2;
	    } else {
		newString.append(s.charAt(index));
	    }
	}
	return new String(newString);
    }

    // drops a leading ':' or '/' and uses ':' as the separator
    private static String MacFSSpec_pathName2QT(String s) {
	// "/Vol/dir/f" becomes "Vol:dir:f"; only one leading character is dropped. An empty string
	// throws at charAt(0).
	String pathName = s;

	if (s.charAt(0) == ':' || s.charAt(0) == '/') {
	    pathName = s.substring(1);
	}
	
	// java path to QT PathName, replace / with :
	return pathName.replace('/',':');
    }

    // if the parent directory of the colon-separated path is an
    // alias, returns the path through the resolved directory
    private static String MacFSSpec_checkAndResolveAlias(String fName)
	throws QTIOException {
	String s = fName;

	try {
	    QTUtils.checkFreeMemory();
	} catch (QTException e) {
	    throw new QTIOException(memFullErr, s);
	}
	byte[] fss;
	int num;
	String newName;
	// n is a Pascal string: a length byte followed by the name bytes. The length is the byte count
	// on OS 1 and the character count elsewhere.
	byte[] n = new byte[fName.getBytes().length+1];
 
	byte [] sB = fName.getBytes();

	if (QTSession.isCurrentOS(QTSession.kMacOS)) {
	    num = sB.length;
	} else {
	    num = fName.length();
	}

 
	// length of string at 0
	System.arraycopy(sB, 0, n, 1, sB.length);
	n[0] = (byte)num;
 
	fss = new byte[70];
 
	// -120: directory not found, the parent may be an alias
	if (FSMakeFSSpec((short)0, 0, n, fss) == -120) {
	    int index = fName.lastIndexOf(':');
	    newName = fName.substring(0,index);
	    sB = fName.getBytes();
	    // The full name is copied again, but the length byte now covers only the parent, so
	    // "Vol:dir:f" is read as "Vol:dir".
	    System.arraycopy(sB, 0, n, 1, num);
 
	    // length of the parent path
	    if (QTSession.isCurrentOS(QTSession.kMacOS)) {
		n[0] = (byte)newName.getBytes().length;
	    } else {
		n[0] = (byte)newName.length();
	    }
 
	    num = FSMakeFSSpec((short)0, 0, n, fss);
 
	    int [] i =  new int[1];
	    byte[] isDire = { 0 }; 
	    byte[] isAlias = { 0 }; 
	    num = ResolveAliasFile(fss, (byte)1, isDire, isAlias);
 
	    // A missing file (-43) is tolerated, and any other nonzero result throws.
	    if (num != 0 && num != fnfErr) {
		throw new QTIOException(num,fName);
	    }
 
	    if (isAlias[0] != 0) {
		// alias at dir level
		newName = MacFSSpec_pathName2QT(MacFSSpec_getFullName(fss));
		// The resolved directory path is joined with ':' and the last component of the original
		// name.
		s = newName+fName.substring(fName.lastIndexOf(':'));
	    }
	}
	return s;
    }

    // walks up the parent directories until the root (dir id 2)
    private static String MacFSSpec_getFullName(byte[] fss)
	throws QTIOException {
	// Spec layout used here: a short volume number at 0, an int directory id at 2, and a Pascal
	// name at 6.
	CInfoPBRec rec = new CInfoPBRec();
	rec.setVRefNum(getShortFromArray(fss, 0));
	rec.setNamePtr(getPStringAt(fss, 6));
	rec.setFileDirIndex((short)-1);
	rec.setFileDirID(getIntFromArray(fss, 2));

	String path = new String(getPStringAt(fss, 6));
	int dirID = getIntFromArray(fss, 2);

	// Each pass prepends the current directory's name until the directory id is 2. For a file "f"
	// in "d" on volume "V" this gives "/V/d/f".
	while (true) {
	    rec.setFileDirID(dirID);
	    QTIOException.checkError(PBGetCatInfoSync(rec.getBytes()), path);
	    if (rec.getFileDirID() == 2) {
		return File.separator + (rec.getName() + File.separator + path);
	    }
	    dirID = rec.getDirParID();
	    path = rec.getName() + File.separator + path;
	}
    }

    /**
     * The first byte is the length and the bytes after it are the characters.
     */
    private static String getPStringAt(byte[] bs, int offset) {
	byte len = bs[offset];
	byte[] str = new byte[len];
	System.arraycopy(bs, offset+1, str, 0, len);
	return new String(str);
    }

    /**
     * A 108-byte catalog parameter block. Offsets used: 18 name pointer, 22 volume, 28 index, 48
     * directory id, 100 parent id. Loading it on any OS other than 1 fails.
     */
    private static class CInfoPBRec 
	extends QTByteObject implements PrimitivesLib {

	static {
	    if (!QTSession.isCurrentOS(QTSession.kMacOS)) {
		throw new QTRuntimeException("Class Not Required");
	    }
	}

	CInfoPBRec() { 
	    super(108); 
	}

	short getVRefNum() 
	{ return getShortAt(22); }

	String getName() throws QTIOException 
	{ return getPString(getIntAt(18)); }

	int getFileDirID()
	{ return getIntAt(48); }

	int getDirParID()
	{ return getIntAt(100); }

	void setVRefNum(short s) 
	{ setShortAt(22,s); }

	void setNamePtr(String s) throws QTIOException {
	    int num;

	    // The length must fit in one byte and the buffer holds 256 bytes, so names longer than 255
	    // are rejected with -50.
	    if (s.length() > 255) {
		throw new QTIOException(paramErr,s);
	    }

	    // A zero pointer means the allocation failed, reported as -108. The pointer stored at
	    // offset 18 is released by finalize.
	    int ptr = QTFile.NewPtrClear(256);

	    if (ptr == 0) throw new QTIOException(memFullErr,s); 

	    byte []b = s.getBytes();
	    
	    if (QTSession.isCurrentOS(QTSession.kMacOS)) {
		num = b.length;
	    } else {
		num = s.length();
	    }
	    
	    setByteInPointer(ptr, 0, (byte)num);
	    copyArrayToPointer(b, 0, ptr, 1, num);

	    setByteInPointer(ptr, 0, (byte)num);
	    setIntAt(18,ptr);
	}

	void setFileDirID(int i)
	{ setIntAt(48,i); }
	void setFileDirIndex(short i)
	{ setShortAt(28,i); }

	// frees the name pointer
	@Override
	protected final void finalize() throws Throwable {
	    // Only a nonzero pointer is released.
	    if (getIntAt(18) != 0) QTFile.DisposePtr(getIntAt(18));
	    super.finalize();
	}

	/**
	 * num is a native address whose first byte holds the length.
	 */
	private String getPString(int num) {
	    byte n = getByteFromPointer(num, 0);

	    byte[] toBytes = new byte[n];
	    copyPointerToArray(num, 1, toBytes, 0, toBytes.length);
	    return new String(toBytes);
	}

	private static native void copyArrayToPointer(byte[] in,int inOff, 
						      int adr, int outOff,
						      int length);

	private static native void copyPointerToArray(int ptr,int ptrOffSet,
						      byte[] bytesToCopyTo,
						      int offSet,
						      int len);

	private static native byte getByteFromPointer(int num, int off); 

	private static native void setByteInPointer(int num, int off, byte bVal);
    }

    private static native int FSGetCatalogInfo
	(byte[] pathName, int whatInfo, int container,
	 int fsRef, 
	 byte [] outCatInfo,
	 int outFileName);

    private static native int getIntFromArray(byte[] a, int i);

    private static native int GraphicsImportGetDataFile(int gi, 
							byte[] fsSpecRef);

    private static native int GraphicsImportDoExportImageFileDialog
	(int gi, byte[] dp, byte[] msg, int inFlags, int[] outExportType,
	 byte[] outFile, short[] outUsageFlags);

    private static native int GraphicsExportGetInputFile(int ge, 
							 byte[] fsSpecRef);

    private static native int GraphicsExportGetOutputFile(int ge, 
							  byte[] fsSpecRef);

    private static native int SGGetDataOutput(int sc, byte []ref,
					      int []outType);

    private static native int NewPtrClear(int num);
    private static native void DisposePtr(int num);


    private static native void StandardGetFilePreview
	(int promptType, short numOfFiles,
	 int[] fileTypes, byte[] returnBuffer);

    private static native short QTNewDataReferenceFromFullPathUnicode
      (byte[] path, int numBytes, int dataRefType, int calledIsAlias, 
       /*outputs*/
       int []outDataReference,
       int []outDataReferenceType);

    private static native short ResolveAlias(
					     byte[] directory, 
					     int wantedFSSpecID,
					     byte[] outFSSpec, 
					     byte[] changed);

    private static native short ResolveAliasFile
	(byte[] pathToAlias, byte resolveIt, 
	 byte[] isDirectory, byte[] isAlias);

    private static native void copyPointerToArray(int ptr,int ptrOffSet,
						  byte[] bytesToCopyTo,
						  int offSet,
						  int len);
    private static native short FSMakeFSRefUnicode
	(byte [] directory,
	 int numBytesInUNICODE,
	 byte []withUNICODENamesAndheadSlashChecks,    
	 int textEncoding,
	 byte [] outFSRef);
 
    private static native short FSMakeFSSpec
	(short vRefNum, int dirId, 
	 byte[] fileName, byte[] fss);

    private static native short DeleteMovieFile(byte[] theFile) ;
    private static native short FSPathMakeRef
	(byte [] pathName,  //  as C string
	 byte [] outDataRef,
	 byte [] isDirectory

);

    
    private static native short CreateMovieFile( 
         byte[] movieFile,
	 int creator, 
	 short scriptTag,
	 int createMovieFileFlags,  
	 short [] outResRefNum,  
	 int [] outNewMovie);

    private static native short CreateShortcutMovieFile
    (byte[] fss,
     int flags,
     short facReserved,
     int featureFlags,
     int dataRefHandle,  
     int dataRefType);

    private static native short getShortFromArray(byte[] arr, int adr);
    private static native short PBGetCatInfoSync(byte[] in);

    private static native short ConvertFileToMovieFile(
      byte[] pathName, 
      byte[] resPathname,
      int outFileType,  
      short scriptTag,
      short [] resId, 
      int inFlags,
      int inConvertHookProc,
      int inProgressID, 
      int reserved); 

}
