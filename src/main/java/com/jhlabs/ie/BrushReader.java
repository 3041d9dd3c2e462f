/*
 * Builds Brush objects from a brushes XML document through SAX DocumentHandler callbacks.
 * readBrushes makes a reader tied to a base directory, runs XMLParser over the stream and returns
 * the Vector filled during parsing, in document order. Each brush element starts a new Brush and
 * sets its attributes as bean properties. Later image, filter and opacity elements change the most
 * recent brush, so they must come after a brush element. Image src paths are resolved against the
 * base directory.
 */
package com.jhlabs.ie;

import com.jhlabs.beans.BeanUtils;
import com.jhlabs.image.BoxBlurFilter;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.xml.XMLParser;
import com.jhlabs.xml.XMLUtils;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class BrushReader implements DocumentHandler {

	/**
	 * The brush opened by the latest brush element; the image, filter and opacity handlers write
	 * to it.
	 */
	private Brush brush;
	private Vector brushes = new Vector();

	private File baseDir;
	
	public BrushReader(File baseDir) {
		this.baseDir = baseDir;
	}
	
	public static Vector readBrushes(File baseDir, InputStream is) throws SAXException, IOException {
		BrushReader xr = new BrushReader(baseDir);
		XMLParser xp = new XMLParser();
		xp.setDocumentHandler( xr );
        xp.parse( new InputSource( is ) );
        return xr.getBrushes();
	}
	
	public Vector getBrushes() {
		return brushes;
	}

	// --- DocumentHandler methods

	public void setDocumentLocator(Locator l) {}
	public void startDocument() throws SAXException {}
	public void endDocument() throws SAXException {}

	public void startElement(String tag, AttributeList attrs) throws SAXException {
		if ( tag.equals("brushes") ) {
		} else if ( tag.equals("brush") ) {
			brush = new Brush();
			brushes.addElement( brush );
			int count = attrs.getLength();
			for ( int i = 0; i < count; i++ ) {
				String key = attrs.getName(i);
				String value = attrs.getValue(i);
				// An attribute that cannot be set is printed and skipped, and the other attributes
				// still apply.
				try {
					BeanUtils.setProperty( brush, key, value );
				} catch ( Exception e ) {
					System.out.println("Can't set property: "+key+" "+value);
					e.printStackTrace();
				}
			}
		} else if ( tag.equals("image") ) {
			String name = attrs.getValue("src");
			try {
				BufferedImage image = ImageUtils.createImage(Toolkit.getDefaultToolkit().getImage( new File(baseDir, name).getPath() ).getSource());
				int frames = getIntValue(attrs, "frames", 1);
				brush.setFrames(frames);
				brush.setImage(image);
				// The default radius is half the full strip width, not the frame width: a 64-pixel
				// strip of two frames gets radius 32 when no radius attribute was given.
				if (brush.getRadius() == 0)
					brush.setRadius(image.getWidth()/2.0f);
			} catch ( Exception e ) {
				System.out.println("Can't get image: "+name);
				e.printStackTrace();
			}
		} else if ( tag.equals("filter") ) {
			// Every filter element installs one 3 by 3 box blur, ignores its attributes and
			// replaces any earlier filters.
			BufferedImageOp[] filters = { new BoxBlurFilter(3, 3, 1) };
			brush.setFilters( filters );
		} else if ( tag.equals("opacity") ) {
			float base = XMLUtils.getFloatValue(attrs, "base", 0.0f);
			float pressure = XMLUtils.getFloatValue(attrs, "pressure", 0.0f);
			// The pressure attribute, 0 when missing, becomes the brush's pressure sensitivity.
			brush.setPressureSensitivity(pressure);
		}
	}

	public void endElement(String tag) throws SAXException {
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
	}

	public void ignorableWhitespace(char[] buf, int offset, int len) throws SAXException {}
	public void processingInstruction(String target, String data) throws SAXException {}

	/**
	 * Returns defaultValue when attrs or the attribute is missing; bad digits also leave the
	 * default, because parseInt returns it.
	 */
	private int getIntValue( AttributeList attrs, String name, int defaultValue ) {
		if ( attrs != null ) {
			String value = attrs.getValue(name);
			if ( value != null ) {
				try {
					defaultValue = parseInt( value, defaultValue );
				} catch ( NumberFormatException e ) {
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Reads an optional leading minus, then picks the radix from the prefix: 0x, 0X or # mean hex,
	 * a 0 followed by more characters means octal, and anything else is decimal. Bad digits print
	 * a stack trace and return x. Examples: "0x1F" gives 31, "#ff" gives 255, "010" gives 8, "0"
	 * gives 0, and "-#10" gives -16.
	 */
	public static int parseInt(String s, int x) throws NumberFormatException {
		int radix = 10;
		boolean negative = false;
		int i = 0;
		if (s.startsWith("-")) {
			negative = true;
			i++;
		}
		if (s.startsWith("0x", i) || s.startsWith("0X", i)) {
			i += 2;
			radix = 16;
		} else if (s.startsWith("#", i)) {
			i++;
			radix = 16;
		} else if (s.startsWith("0", i) && (s.length() > i + 1)) {
			i++;
			radix = 8;
		}
		try {
			int n = parseInt2(s.substring(i), radix);
			x = negative ? -n : n;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return x;
	}

	/**
	 * Parses the whole string in the given radix and accepts one leading minus. An empty string, a
	 * bare minus, any other first character below '0' such as '+', or a non-digit throws
	 * NumberFormatException.
	 */
	public static int parseInt2(String s, int radix) throws NumberFormatException {
		int result = 0;
		boolean negative = false;
		int i = 0, len = s.length();
		int limit = -2147483647;
		int multmin;
		int digit;
		if (len > 0) {
			char firstChar = s.charAt(0);
			if (firstChar < '0') {
				if (firstChar == '-') {
					negative = true;
					limit = -2147483648;
				} else {
					throw new NumberFormatException(s);
				}
				i++;
			}
			multmin = limit / radix;
			if (i < len) {
				digit = Character.digit(s.charAt(i++), radix);
				if (digit < 0) {
					throw new NumberFormatException(s);
				} else {
					// Digits build up a negative number that is negated at the end: "255" in radix
					// 10 goes -2, -25, -255 and returns 255.
					result = -digit;
				}
			}
			while (i < len) {
				// Accumulating negatively avoids surprises near MAX_VALUE
				digit = Character.digit(s.charAt(i++), radix);
				if (digit < 0) {
					throw new NumberFormatException(s);
				}
				result *= radix;
				result -= digit;
			}
		} else {
			throw new NumberFormatException(s);
		}
		if (negative) {
			if (i > 1) {
				return result;
			} else { /* Only got "-" */
				throw new NumberFormatException(s);
			}
		} else {
			return -result;
		}
	}
}
