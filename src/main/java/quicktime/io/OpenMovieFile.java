package quicktime.io;

import quicktime.QTException;

/**
 * A movie file opened for reading or writing; close it with <code>close</code>, or it is closed
 * when disposed.
 */
public final class OpenMovieFile extends OpenedFile
{
	private OpenMovieFile(QTFile f, int flags) throws QTException
	{
		super(f, flags, kMovie);
	}

	/**
	 * Opens a movie file for reading.
	 * @param f the movie file
	 */
	public static OpenMovieFile asRead(QTFile f) throws QTException
	{
		return new OpenMovieFile(f, QTFile.kReadPermission);
	}

	/**
	 * Opens a movie file for writing.
	 * @param f the movie file
	 */
	public static OpenMovieFile asWrite(QTFile f) throws QTException
	{
		return new OpenMovieFile(f, QTFile.kWritePermission);
	}
}
