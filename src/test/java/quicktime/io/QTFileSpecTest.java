/*
 * Checks the byte spec that QTFile builds. set swaps private QTSession fields by reflection to
 * pose as another OS and Java version, and finally blocks put the old values back. Each spec is 70
 * bytes and holds the file name as a Pascal string starting at byte 6.
 */
package quicktime.io;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

import quicktime.QTSession;
import quicktime.util.QTUtils;

public class QTFileSpecTest {
	static {
		// This runs when the class loads, so the property is set before QTSession is read.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
	}

	/**
	 * Returns the value it replaced so that the caller can restore it in finally.
	 */
	static int set(String name, int value) throws Exception {
		Field f = QTSession.class.getDeclaredField(name);
		f.setAccessible(true);
		int old = f.getInt(null);
		f.setInt(null, value);
		return old;
	}

	/** Mac OS X before Java 1.4 builds the spec through FSSpec; other systems through FSMakeFSSpec. */
	@Test
	public void buildsItsFileSpec() throws Exception {
		QTSession.getJavaVersion();
		QTSession.isCurrentOS(QTSession.kMacOSX);
		int os = set("osConstant", QTSession.kMacOSX), java = set("jVersion", 0x00010003);
		byte[] spec;
		try {
			spec = new QTFile(new File("clip.mov")).getFSSpec(false, QTFile.kReadPermission);
		} finally {
			set("osConstant", os);
			set("jVersion", java);
		}
		// The spec is 70 bytes long, and its name string starts at byte 6.
		assertEquals(70, spec.length);
		assertEquals("clip.mov", QTUtils.PString2String(spec, 6));
		// With the fields restored, the spec for "/tmp/clip.mov" holds the path without its
		// leading slash.
		spec = new QTFile("/tmp/clip.mov").getFSSpec(false, QTFile.kReadPermission);
		assertEquals("tmp/clip.mov", QTUtils.PString2String(spec, 6));
	}

	/** On Mac OS a name whose bytes outnumber its characters still gets its spec. */
	@Test
	public void buildsTheSpecOfANonAsciiName() throws Exception {
		QTSession.isCurrentOS(QTSession.kMacOS);
		int os = set("osConstant", QTSession.kMacOS);
		try {
			// The name has an accented character, so it takes more bytes than characters, and its
			// spec is still 70 bytes long.
			assertEquals(70, new QTFile("/tmp/caf\u00e9.mov").getFSSpec(false, QTFile.kReadPermission).length);
		} finally {
			set("osConstant", os);
		}
	}
}
