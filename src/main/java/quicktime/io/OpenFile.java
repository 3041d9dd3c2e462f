package quicktime.io;

import quicktime.QTException;

/**
 * The data fork of a file opened for reading; close it with <code>close</code>, or it is closed
 * when disposed.
 */
public final class OpenFile extends OpenedFile
{
	private OpenFile(QTFile f, int flags) throws QTException
	{
		super(f, flags, kStd);
	}

	/**
	 * Opens the data fork of a file for reading.
	 * @param f the file
	 */
	public static OpenFile asRead(QTFile f) throws QTException
	{
		return new OpenFile(f, QTFile.kReadPermission);
	}
}
