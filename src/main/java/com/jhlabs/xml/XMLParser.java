package com.jhlabs.xml;

import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * A SAX1 parser over the platform's parser. The caller's stream is left open after parsing, so
 * a document can be read from the middle of a larger stream such as a zip entry.
 */
public class XMLParser {
	private boolean validating;
	private DocumentHandler handler;

	public XMLParser() {
		this(false);
	}

	public XMLParser(boolean validating) {
		this.validating = validating;
	}

	public void setDocumentHandler(DocumentHandler handler) {
		this.handler = handler;
	}

	public void parse(InputSource source) throws SAXException, IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(validating);
			Parser parser = factory.newSAXParser().getParser();
			if (handler != null)
				parser.setDocumentHandler(handler);
			// The platform parser closes its input when done, so it is given a view that can't be
			// closed.
			InputSource s = new InputSource();
			s.setSystemId(source.getSystemId());
			s.setPublicId(source.getPublicId());
			s.setEncoding(source.getEncoding());
			if (source.getByteStream() != null)
				s.setByteStream(new FilterInputStream(source.getByteStream()) {
					public void close() {
					}
				});
			if (source.getCharacterStream() != null)
				s.setCharacterStream(new FilterReader(source.getCharacterStream()) {
					public void close() {
					}
				});
			parser.parse(s);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
