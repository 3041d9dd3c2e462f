/*
 * Opens a QTFile through native code and keeps the returned reference number as this object's ID
 * until close or dispose. The constructor feeds allocate's result to the superclass: allocate
 * checks security on the canonical path, picks read or write permission from the flags, and opens
 * either a movie file or a data fork by type. close uses the same stored type to choose the
 * matching native close; loading the class runs OpenedFileLinker to bind the native methods.
 */
package quicktime.io;

import java.io.IOException;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;

public abstract class OpenedFile 
	extends QTObject 
	implements QuickTimeLib {

	static Class openedFileClass;
	
	/**
	 * Stays false if the native close reports an error or the ID is 0, so a later close tries
	 * again.
	 */
	private boolean closed;
	private QTFile file;
	private int fileType;

	static final int kMovie = 1;
	static final int kStd = 2;
	private static final byte rPerm = 1;
	private static final byte wPerm = 2;
	
	static Object linkage;
	
	static Class classForName(String s) {
		try{
		    return Class.forName(s);
		}
		catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		new OpenedFileLinker().establish();
	}

		
	OpenedFile(QTFile f, int flags, int type) throws QTException {
		super(allocate(f, flags, type));
		closed = false;
		file = f;
		fileType = type;
	}
	
	// check the security manager, open the file and get a ref num for it.
	private static int allocate(QTFile f, int flags, int type) throws QTIOException {
		try {
			QTFile.checkSecurity(f.getCanonicalPath(), flags);
		}
		catch (IOException e1) {
			throw new QTIOException(e1.getMessage());
		}
		short[] refNum = {0};
		short err;
		int perm = 0;
		// 0x100: read access, 0x200: write access
		if ((flags & 0x100) != 0) 
			perm = rPerm;
		else 
		 	if ((flags & 0x200) != 0)
				perm = wPerm;
			else 
				throw new SecurityException(f.getPath());

		if (type == kMovie)
			err = OpenMovieFile(f.getFSSpec(true, flags), refNum, (byte)perm);
		else
		if (type == kStd)
			err = FSpOpenDF(f.getFSSpec(true, flags), (byte)perm, refNum);
		else
			throw new QTIOException(paramErr, 
			f.getPath()+":Unknown File Type=" + type);
				
		QTIOException.checkError(err, f.getPath());
		return (int)refNum[0];
	}

		
	public final QTFile getFile() {return file;}

	public final void close() throws QTIOException {
		if (!closed) {
			if (QTObject.ID(this) != 0) {
				int err = 0;
				if (fileType == kMovie)
					err = CloseMovieFile((short)_ID());
				else
				if (fileType == kStd)
					err = FSClose((short)_ID());
				else
				throw new QTIOException(paramErr, 
				 file.getPath()+":Unknown File Type:"+fileType);
				QTIOException.checkError(err, file.getPath());
				closed = true;
			}
		}
	}

	protected final void _dispose() throws QTIOException {
		close();
	}

	
	private native static short CloseMovieFile(short resRefNum);
	private native static short FSClose(short refNum);
	private native static short FSpOpenDF(byte[] spec, byte perm, short[] refNum);	
	private native static short OpenMovieFile(byte[] spec, short[] resRefNum, byte perm);
}
