package quicktime.std.qtcomponents;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.std.StdQTConstants;
import quicktime.std.movies.Movie;

/**
 * Exporting a movie to a file and importing one from a file on the stand-in host.
 */
public class MovieExportStdTest {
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
	public void exportAndImport() throws QTException {
		Movie m = new Movie();
		new MovieExporter(StdQTConstants.kQTFileTypeAIFF).toFile(new QTFile("sound.aif"), m, null, 0, m.getDuration());
		new MovieImporter(StdQTConstants.kQTFileTypeAIFF).fromFile(new QTFile("sound.aif"), m, null, 0, 0);
	}
}
