package quicktime.std.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import nativehost.NativeHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.qtcomponents.MovieImportInfo;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.std.movies.media.VideoMedia;

/**
 * Opening, creating and editing a movie, the movie controller, its table of controlled movies and
 * the disposal of controllers and edit states through the session's object registry, on the
 * stand-in host. The host answers 0 to cutting and copying a selection, so the test hands those an
 * id.
 */
public class MovieStdTest {
	@BeforeClass
	public static void open() throws QTException {
		System.setProperty("java.vendor", "Apple Computer, Inc.");	// as Apple's VM reports it
		QTSession.open();
	}

	@AfterClass
	public static void close() {
		QTSession.close();
	}

	private static Movie movie() throws QTException {
		return new Movie();
	}

	private static MovieController controller(Movie m) throws QTException {
		return new MovieController(m);
	}

	private static Vector table(MovieController mc) {
		return (Vector) MovieController.mcHashtable.get(new Integer(QTObject.ID(mc)));
	}

	@Test
	public void openAndPlayAFile() throws QTException {
		OpenMovieFile file = OpenMovieFile.asRead(new QTFile("made-up.mov"));
		Movie m = Movie.fromFile(file);
		assertEquals(0, m.getTimeScale());	// the host decodes nothing
		assertEquals(0, m.getTrackCount());
		m.task(0);
		Movie.taskAll(0);
		m.start();
		m.stop();
		file.close();
	}

	@Test
	public void createAndSaveAFile() throws QTException {
		QTFile f = new QTFile("made-up.mov");
		Movie m = Movie.createMovieFile(f, StdQTConstants.kMoviePlayer, StdQTConstants.createMovieFileDeleteCurFile);
		Track t = m.addTrack(320, 240, 0);
		VideoMedia media = new VideoMedia(t, 600);
		media.beginEdits();
		media.endEdits();
		t.insertMedia(0, 0, media.getDuration(), 1);
		OpenMovieFile out = OpenMovieFile.asWrite(f);
		m.addResource(out, StdQTConstants.movieInDataForkResID, f.getName());
		out.close();
	}

	@Test
	public void importReportsTheTrackItAdds() throws QTException {
		MovieImporter mi = new MovieImporter(StdQTConstants.kQTFileTypeAIFF);
		MovieImportInfo info = Track.fromMovieImporterFile(mi, new QTFile("sound.aif"), movie(), null, 0, StdQTConstants.movieImportMustUseTrack);
		assertTrue(QTObject.ID(info.track()) != 0);
	}

	@Test
	public void editAndUndo() throws QTException {
		Movie m = movie();
		m.setSelection(0, 600);
		MovieEditState before = m.newEditState();
		Movie cut = m.cutSelection();
		m.copySelection();
		m.pasteSelection(cut);
		m.useEditState(before);
	}

	@Test
	public void controllerPlaysItsMovie() throws QTException {
		Movie m = movie();
		MovieController mc = controller(m);
		mc.play(1f);
		mc.setVolume(0.5f);
		mc.idle();
		assertSame(m, mc.getMovie());
		assertEquals(0, mc.getRequiredSize().getHeight());	// the host reports no bounds
	}

	@Test
	public void tableFollowsSetAndRemove() throws QTException {
		Movie m1 = movie(), m2 = movie();
		MovieController mc = controller(m1);
		mc.setMovie(m2, QDGraphics.scratch, new QDPoint(0, 0));
		assertSame(m2, mc.getMovie());
		assertEquals(1, table(mc).size());
		mc.removeMovie();
		assertTrue(table(mc).isEmpty());
		assertNull(mc.getMovie());	// the host knows no movie either
		mc.disposeQTObject();
		assertEquals(0, QTObject.ID(mc));
	}

	@Test
	public void multiControllerKeepsEachMovie() throws QTException {
		Movie m1 = movie(), m2 = movie();
		MultiMovieController mc = new MultiMovieController(m1);
		// adding takes no movie out of the controller: the removal's failure waits for a removal
		NativeHost.failNext("MCRemoveMovie", -50);
		mc.addMovie(m2, QDGraphics.scratch, new QDPoint(0, 0));
		try {
			mc.removeMovie();
			fail();
		} catch (StdQTException e) {
			assertEquals(-50, e.errorCode());
		}
		assertEquals(2, table(mc).size());
		mc.removeAMovie(m1);
		assertSame(m2, mc.getMovie());
		Integer id = new Integer(QTObject.ID(mc));
		mc.disposeQTObject();
		assertFalse(MovieController.mcHashtable.containsKey(id));
	}

	@Test
	public void hostErrorBecomesException() throws QTException {
		MovieController mc = controller(movie());
		NativeHost.failNext("MCIdle", -2010);
		try {
			mc.idle();
			fail();
		} catch (StdQTException e) {
			assertEquals(-2010, e.errorCode());
		}
		mc.idle();	// only the one call fails
	}

	@Test
	public void registryDisposesEachByItsType() throws QTException {
		// A controller is disposed as a controller, not by closing it as a plain component.
		NativeHost.failNext("CloseComponent", -50);
		controller(movie()).disposeQTObject();
		Component plain = new Component(0x706c6179, 0);
		try {
			plain.disposeQTObject();
			fail();
		} catch (QTException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("-50") >= 0);
		}
		// An edit state is disposed by its own call, once.
		MovieEditState state = movie().newEditState();
		NativeHost.failNext("DisposeMovieEditState", -50);
		try {
			state.disposeQTObject();
			fail();
		} catch (QTException e) {
			assertEquals(0, QTObject.ID(state));
		}
		state.disposeQTObject();
	}
}
