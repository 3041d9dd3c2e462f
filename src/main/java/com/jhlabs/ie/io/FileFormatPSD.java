/*
 * Photoshop image format handler backed by the Jimi library. canRead compares the first four bytes
 * with a fixed ASCII signature, so start must hold at least four bytes. Reading ignores the given
 * stream and loads from the file's path; writing encodes the document's composite image and
 * rethrows a JimiException as an IOException.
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

public class FileFormatPSD extends FileFormat {
	public FileFormatPSD() {
		super("Photoshop", "image/psd", ".psd", null);
	}

	public boolean canRead(byte[] start) {
		return start[0] == '8' && start[1] == 'B' && start[2] == 'P' && start[3] == 'S';
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage(File file, InputStream in) throws IOException {
		return Jimi.getImageProducer(file.getPath());
	}

	public void writeImage(File file, OutputStream os, CompositionDocument doc) throws IOException {
		try {
			Jimi.putImage("image/psd", doc.getCompositeImage().getSource(), os);
		} catch (JimiException e) {
			throw new IOException(e + ": " + e.getMessage());
		}
	}
}
