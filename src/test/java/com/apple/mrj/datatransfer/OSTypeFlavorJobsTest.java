/*
 * Checks how OSTypeFlavor maps type codes to MIME types, and how Transfer holds flavor data, flags
 * and promises. Known types get ordinary MIME types that map back to the same code. Other codes
 * get a synthesized application/x-mac-data type with the code percent-escaped in an ostype
 * parameter, and readSynthesizedMimeType rejects malformed forms. Transfer serves stored bytes as
 * a stream, calls getPromiseData for promised flavors, and refuses changes once frozen.
 */
package com.apple.mrj.datatransfer;

import static org.junit.Assert.*;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

import com.apple.mrj.MRJOSType;

public class OSTypeFlavorJobsTest {
	/**
	 * Types expected to have their own MIME mapping rather than a synthesized one.
	 */
	static final MRJOSType[] KNOWN = { MRJOSType.kTypeTEXT, MRJOSType.kTypeUtxt, MRJOSType.kTypePICT,
		MRJOSType.kTypeGIFF, MRJOSType.kTypeJPEG, MRJOSType.kTypeURL, MRJOSType.kTypeMoov, MRJOSType.kTypeJser };

	@Test
	public void knownTypesMapToTheirMimeTypesAndBack() {
		for (int i = 0; i < KNOWN.length; i++) {
			String mime = OSTypeFlavor.getMimeTypeForOSType(KNOWN[i]);
			// A known type must never fall back to the synthesized form, which begins with
			// kOSTypeMIMEType.
			assertFalse(mime.startsWith(OSTypeFlavor.kOSTypeMIMEType));
			assertEquals(KNOWN[i], OSTypeFlavor.getOSTypeForMimeType(mime));
		}
		assertEquals("image/gif", OSTypeFlavor.getMimeTypeForOSType(MRJOSType.kTypeGIFF));
		OSTypeFlavor gif = new OSTypeFlavor(MRJOSType.kTypeGIFF);
		assertEquals(MRJOSType.kTypeGIFF, OSTypeFlavor.getOSTypeForMimeType(gif.getMimeType()));
		// The presentable name is the four characters in single quotes.
		assertEquals("'GIFf'", gif.getHumanPresentableName());
	}

	@Test
	public void otherTypesGetASynthesizedMimeTypeThatReadsBack() {
		MRJOSType odd = new MRJOSType(0x61250a7a);	// 'a', '%', newline, 'z'
		String mime = OSTypeFlavor.getMimeTypeForOSType(odd);
		// Characters outside the plain set are written as % plus two lowercase hex digits: %
		// becomes %25 and the newline becomes %0a, while a and z stay as they are.
		assertEquals("application/x-mac-data; ostype=\"a%25%0az\"", mime);
		assertEquals(odd, OSTypeFlavor.getOSTypeForMimeType(mime));
		assertEquals(odd, OSTypeFlavor.getOSTypeForMimeType(new OSTypeFlavor(odd).getMimeType()));
		assertEquals(MRJOSType.kTypeStyl, new OSTypeFlavor(MRJOSType.kTypeStyl).getOSType());
		// A MIME type with no mapping and not in the synthesized form gives null instead of
		// throwing.
		assertNull(OSTypeFlavor.getOSTypeForMimeType("text/html"));
		// A missing closing quote and a % followed by non-hex digits both make the parse fail with
		// null.
		assertNull(OSTypeFlavor.readSynthesizedMimeType("application/x-mac-data; ostype=\"ab"));
		assertNull(OSTypeFlavor.readSynthesizedMimeType("application/x-mac-data; ostype=\"a%zzb\""));
		// Registering the same MIME type for two codes fails for the first code and succeeds for
		// the second, and lookups then return the second code.
		assertFalse(OSTypeFlavor.addMapping(new MRJOSType(0x77617665), "audio/x-wave-test"));
		assertTrue(OSTypeFlavor.addMapping(new MRJOSType(0x57415645), "audio/x-wave-test"));
		assertEquals(new MRJOSType(0x57415645), OSTypeFlavor.getOSTypeForMimeType("audio/x-wave-test"));
	}

	@Test
	public void transferCarriesDataFlagsAndPromises() throws Exception {
		// getPromiseData is the only hook overridden, so each promised flavor yields "promised".
		Transfer t = new Transfer() {
			protected Object getPromiseData(DataFlavor flavor) {
				return "promised";
			}
		};
		t.addFlavor(OSTypeFlavor.kTypeTEXT, "hello".getBytes());
		t.addPromiseFlavor(DataFlavor.stringFlavor);
		FlaggedTransferable f = t;
		t.setDataFlavorFlags(DataFlavor.stringFlavor, FlaggedTransferable.kFlavorNotSaved);
		assertEquals(FlaggedTransferable.kFlavorNotSaved, f.getDataFlavorFlags(DataFlavor.stringFlavor));
		// A flavor whose flags were never set reports 0.
		assertEquals(0, f.getDataFlavorFlags(OSTypeFlavor.kTypeTEXT));
		InputStream in = (InputStream) t.getTransferData(OSTypeFlavor.kTypeTEXT);
		// Stored bytes come back as an InputStream, so all 5 bytes of "hello" are available.
		assertEquals(5, in.available());
		// A promised flavor reports no data until the first getTransferData call fetches it, and
		// after that it reports data.
		assertFalse(t.isDataAvailable(DataFlavor.stringFlavor));
		assertEquals("promised", t.getTransferData(DataFlavor.stringFlavor));
		assertTrue(t.isDataAvailable(DataFlavor.stringFlavor));
		// Both the stored flavor and the promised one are listed, so the count is 2.
		assertEquals(2, t.getTransferDataFlavors().length);
		try {
			// Null data is rejected when a flavor is added.
			t.addFlavor(OSTypeFlavor.kTypeTEXT, null);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			t.getTransferData(OSTypeFlavor.kTypePICT);
			fail();
		} catch (UnsupportedFlavorException e) {
		}
		// After freeze, adding a flavor throws IllegalStateException.
		t.freeze();
		try {
			t.addPromiseFlavor(OSTypeFlavor.kTypeURL);
			fail();
		} catch (IllegalStateException e) {
		}
	}
}
