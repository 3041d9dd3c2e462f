/*
 * Gives a parser one element and a start and an end handler, then runs both parse calls on a file;
 * the session is opened before the test and closed after it.
 */
package quicktime.std.qtcomponents;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.QTFile;

/**
 * Parsing XML with element handlers on the stand-in host, which never calls them back.
 */
public class XMLParserStdTest {
	@BeforeClass
	public static void open() throws QTException {
		System.setProperty("java.vendor", "Apple Computer, Inc.");	// as Apple's VM reports it
		QTSession.open();
	}

	@AfterClass
	public static void close() {
		QTSession.close();
	}

	@Test
	public void parserTakesHandlersAndParses() throws QTException {
		XMLParser parser = new XMLParser();
		// The value addElement returns must be non-zero, and this is the only result the test
		// checks.
		assertTrue(parser.addElement("movie", 0, 0, 0) != 0);
		parser.setStartElementHandler(new XMLStartElementProc() {
			public void execute(String name, String[] attributes) {
			}
		});
		parser.setEndElementHandler(new XMLEndElementProc() {
			public void execute(String name) {
			}
		});
		// Both parse calls name a file the test never creates, so they pass only while the host
		// reports no error for it.
		parser.eventParse(new QTFile("movie.xml"), false, false);
		parser.parse(new QTFile("movie.xml"), false, false);
		// Only the start handler is removed; the end handler is still set when the test ends.
		parser.removeStartElementHandler();
	}
}
