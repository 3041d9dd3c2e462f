package com.jhlabs.swing;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * An OutputStream that appends what is written to it to the end of a text Document.
 */
public class DocumentOutputStream extends OutputStream {

	private Document document;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public DocumentOutputStream( Document document ) {
		this.document = document;
	}

	public void write( int b ) {
		buffer.write( b );
		if ( b == '\n' )
			flush();
	}

	public void flush() {
		if ( buffer.size() == 0 )
			return;
		try {
			document.insertString( document.getLength(), buffer.toString(), null );
		}
		catch ( BadLocationException e ) {
		}
		buffer.reset();
	}

}
