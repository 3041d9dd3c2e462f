/*
 * Reads and writes a Swing ImageIcon through Java object serialization. Reading deserializes one
 * object from the given stream, casts it to ImageIcon and returns its image's producer; writing
 * wraps the document's composite image in a new ImageIcon and serializes it. Any failure while
 * reading, including a class rejected by the filter, becomes one IOException with a fixed message
 * and no cause.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;

import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

import javax.swing.ImageIcon;

public class FileFormatSER extends FileFormat {
	public FileFormatSER() {
		super("Swing ImageIcon", "image/x-serialized-object", ".ser", "JAVA");
	}

	public ImageProducer readImage(File file, InputStream in) throws IOException {
		try {
			ObjectInputStream objectIn = new ObjectInputStream(in) {
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					String icon = ImageIcon.class.getName();
					// Only ImageIcon, classes nested in it and int arrays may be resolved; any
					// other class in the stream aborts the read.
					if (!name.equals(icon) && !name.startsWith(icon + "$") && !name.equals("[I"))
						throw new InvalidClassException(name, "Unexpected class in serialized icon");
					return super.resolveClass(desc);
				}
			};
			ImageIcon icon = (ImageIcon) objectIn.readObject();
			objectIn.close();
			return icon.getImage().getSource();
		} catch (Exception e) {
			throw new IOException("Can't read this serialized object as an icon");
		}
	}

	public void writeImage(File file, OutputStream os, CompositionDocument doc) throws IOException {
		ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(doc.getComposition().
			getCompositeImage().getSource()));
		ObjectOutputStream ostream = new ObjectOutputStream(os);
		ostream.writeObject(icon);
		ostream.close();
	}
}
