/*
 * Checks that the pointer and handle wrappers over the host's memory keep their bytes when written
 * and resized, that an int view can be built from a raw image, and that QTUtils converts
 * four-character codes and fixed-point numbers. The java.vendor property is set in a static
 * initialiser, so it is in place before the session opens.
 */
package quicktime.util;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;

public class NativeMemoryJobsTest {
	static {
		System.setProperty("java.vendor", "Apple Computer, Inc.");
	}

	@BeforeClass
	public static void open() throws QTException {
		QTSession.open();
	}

	@AfterClass
	public static void close() {
		QTSession.close();
	}

	@Test
	public void pointerKeepsBytesAndIntsBigEndianAndGrows() throws QTException {
		QTPointer p = new QTPointer(new byte[] { 1, 2, 3, 4 });
		p.setSize(8);
		// The int 0x0a0b0c0d lands at offsets 4 to 7 as 10, 11, 12, 13, most significant byte
		// first; the next assertion checks this.
		p.copyFromArray(4, new int[] { 0x0a0b0c0d }, 0, 1);
		assertEquals(8, p.getSize());
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 10, 11, 12, 13 }, p.getBytes());
		int[] ints = new int[2];
		p.copyToArray(0, ints, 0, 2);
		assertArrayEquals(new int[] { 0x01020304, 0x0a0b0c0d }, ints);
	}

	@Test
	public void handleKeepsItsContentsWhenResized() throws QTException {
		QTHandle h = new QTHandle(new byte[] { 5, 6, 7, 8 });
		new QTHandle(64, true);	// the block can no longer grow in place
		h.setSize(12);
		// Growing from 4 to 12 bytes leaves bytes 4 to 7 at zero, and the two shorts fill offsets
		// 8 to 11 as 1, 2, 3, 4.
		h.copyFromArray(8, new short[] { 0x0102, 0x0304 }, 0, 2);
		assertEquals(12, h.getSize());
		assertArrayEquals(new byte[] { 5, 6, 7, 8, 0, 0, 0, 0, 1, 2, 3, 4 }, h.getBytes());
		// The one byte of the other handle is appended at index 12, after the 12 bytes already
		// there.
		h.concatenate(new QTHandle(new byte[] { 9 }));
		assertEquals(9, h.getBytes()[12]);
	}

	@Test
	public void anIntImageIsMadeFromARawImage() throws QTException {
		IntEncodedImage image = new IntEncodedImage(new RawEncodedImage(new int[] { 0x01020304, 0x05060708 }));
		assertEquals(8, image.getSize());
		assertEquals(0x05060708, image.getInt(4));
	}

	@Test
	public void osTypesAndFixedPointConvert() {
		assertEquals(0x6d6f6f76, QTUtils.toOSType("moov"));
		assertEquals("moov", QTUtils.fromOSType(0x6d6f6f76));
		// A two-character code comes back padded with two spaces to four characters.
		assertEquals("ab  ", QTUtils.fromOSType(QTUtils.toOSType("ab")));
		// In 16.16 fixed point, 1.5 is 1 in the high half and 0x8000, half of 65536, in the low
		// half.
		assertEquals(0x00018000, QTUtils.X2Fix(1.5f));
		// -2.25 and 0.5 are exact in binary, so both round trips are compared with zero tolerance.
		assertEquals(-2.25f, QTUtils.Fix2X(QTUtils.X2Fix(-2.25f)), 0);
		assertEquals(0.5f, QTUtils.Fract2X(QTUtils.X2Fract(0.5f)), 0);
	}
}
