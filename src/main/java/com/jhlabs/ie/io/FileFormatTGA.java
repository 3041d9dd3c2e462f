/*
 * Targa image format handler backed by the Jimi library. canRead checks that the first four bytes
 * match a fixed ASCII word, so it needs at least four bytes. Reading ignores the given stream and
 * loads by file path; writing encodes the composite image with Jimi, turning a JimiException into
 * an IOException.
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

public class FileFormatTGA extends FileFormat {
	public FileFormatTGA() {
		super("Targa", "image/targa", ".tga", null);
	}

	public boolean canRead(byte[] start) {
		return start[0] == 'T' && start[1] == 'R' && start[2] == 'U' && start[3] == 'E';
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage(File file, InputStream in) throws IOException {
		return Jimi.getImageProducer(file.getPath());
	}

	public void writeImage(File file, OutputStream os, CompositionDocument doc) throws IOException {
		try {
			Jimi.putImage("image/tga", doc.getCompositeImage().getSource(), os);
		} catch (JimiException e) {
			throw new IOException(e + ": " + e.getMessage());
		}
	}
}
