/*
 * Sun raster image format handler backed by the Jimi library. canRead compares the first four
 * bytes with a fixed signature, so start needs at least four entries. Reading ignores the given
 * stream and loads from the file's path; writing encodes the document's composite image and
 * rethrows any JimiException as an IOException carrying its text.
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

public class FileFormatSunRaster extends FileFormat {
	public FileFormatSunRaster() {
		super("Sun raster", "image/cmu-raster", ".ras", null);
	}

	public boolean canRead(byte[] start) {
		return start[0] == (byte) 89 && start[1] == (byte) 166 && start[2] == (byte) 106
				&& start[3] == (byte) 149;
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage(File file, InputStream in) throws IOException {
		return Jimi.getImageProducer(file.getPath());
	}

	public void writeImage(File file, OutputStream os, CompositionDocument doc) throws IOException {
		try {
			Jimi.putImage("image/cmu-raster", doc.getCompositeImage().getSource(), os);
		} catch (JimiException e) {
			throw new IOException(e + ": " + e.getMessage());
		}
	}
}
