/*
 * TIFF handler backed by the Jimi library, registered under two MIME types and two extensions.
 * canRead accepts either of two fixed four-byte signatures, so start needs at least four bytes.
 * canWrite reports false. Reading ignores the given stream and loads by file path; writeImage
 * encodes through Jimi and rethrows a JimiException as an IOException.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;

import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFormatTIFF extends FileFormat {
	public FileFormatTIFF() {
		super("TIFF", new String[] { "image/tiff", "image/tif" },
				new String[] { ".tiff", ".tif" }, new String[] { "TIFF" });
	}

	public boolean canRead(byte[] start) {
		return (start[0] == (byte) 73 && start[1] == (byte) 73 && start[2] == (byte) 42
				&& start[3] == (byte) 0)
				|| (start[0] == (byte) 77 && start[1] == (byte) 77 && start[2] == (byte) 0
						&& start[3] == (byte) 42);
	}

	public boolean canWrite() {
		return false;
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage(File file, InputStream in) throws IOException {
		return Jimi.getImageProducer(file.getPath());
	}

	public void writeImage(File file, OutputStream os, CompositionDocument doc) throws IOException {
		try {
			Jimi.putImage("image/tiff", doc.getCompositeImage().getSource(), os);
		} catch (JimiException e) {
			throw new IOException(e + ": " + e.getMessage());
		}
	}
}
