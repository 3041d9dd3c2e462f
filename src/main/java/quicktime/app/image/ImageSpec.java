package quicktime.app.image;

import quicktime.QTException;
import quicktime.std.image.ImageDescription;
import quicktime.util.EncodedImage;

/**
 * An ImageSpec gives an image as its encoded data together with the
 * ImageDescription that describes that data.
 */
public interface ImageSpec
{
	/**
	 * Returns the description of the image data.
	 */
	public ImageDescription getDescription() throws QTException;

	/**
	 * Returns the encoded image data.
	 */
	public EncodedImage getImage() throws QTException;
}
