/* Compile-time stand-in for the Mac JDK's colour model that wraps an offscreen graphics world as
 * an Image. It is never loaded on this JDK (the package belongs to the platform), and only the
 * Mac OS X display path calls it. */
package java.awt.image;

import java.awt.Image;

public class MacDirectColorModel {
	public static Image GetWrappedGWorldImage(int gWorld, int depth, int width, int height, boolean flag) {
		throw new UnsupportedOperationException("needs the Mac OS X VM");
	}
}
