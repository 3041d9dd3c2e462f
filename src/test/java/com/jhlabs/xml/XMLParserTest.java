/*
 * Parses the first entry of an in-memory zip through XMLParser. It checks that the entity in an
 * attribute is decoded and that the zip stream stays usable afterwards.
 */
package com.jhlabs.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;

public class XMLParserTest {

	@Test
	public void parsingAZipEntryLeavesTheZipOpenForTheNextEntry() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		zos.putNextEntry(new ZipEntry("index.xml"));
		zos.write("<image><layer name='a &amp; b'/></image>".getBytes("UTF-8"));
		zos.putNextEntry(new ZipEntry("layer0.png"));
		zos.write(7);
		zos.close();

		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		zis.getNextEntry();
		final StringBuffer names = new StringBuffer();
		XMLParser parser = new XMLParser(false);
		parser.setDocumentHandler(new HandlerBase() {
			public void startElement(String tag, AttributeList attrs) {
				if (attrs.getValue("name") != null)
					names.append(attrs.getValue("name"));
			}
		});
		// If parse closed the stream, the closeEntry and getNextEntry calls that follow would
		// throw. The test expects the second entry and its byte 7 to still be readable, and the
		// attribute to read as "a & b".
		parser.parse(new InputSource(zis));
		zis.closeEntry();
		assertEquals("layer0.png", zis.getNextEntry().getName());
		assertEquals(7, zis.read());
		assertEquals("a & b", names.toString());
	}
}
