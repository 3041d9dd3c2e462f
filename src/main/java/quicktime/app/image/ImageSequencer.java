/*
 * Presents the frame at the current position of a Sequencer as an ImageSpec image, taking images
 * and their shared description from an ImageDataSequence. size reports the data's frame count, so
 * the Sequencer's frame range matches the data; getImage reads the frame at getCurrentFrame on
 * each call.
 */
package quicktime.app.image;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.Sequencer;
import quicktime.std.image.ImageDescription;
import quicktime.util.EncodedImage;

public class ImageSequencer extends Sequencer implements ImageSpec {

    static {
        // Class loading fails on Mac OS X when QTSession reports a Java version of at least 65540.
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&  QTSession.getJavaVersion() >= 65540) {
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");   
        }
    }
    private ImageDataSequence mImages;

    public ImageSequencer(ImageDataSequence ids) {

        setImageData(ids);
    }

    public ImageDataSequence getImageData() {
        return mImages;
    }

    public void setImageData(ImageDataSequence ids) {

        mImages = ids;
    }
    // ImageSpec

    public ImageDescription getDescription() throws QTException {
        return mImages.getDescription();
    }

    public EncodedImage getImage() {
        return mImages.getImage(getCurrentFrame());
    }

    // Sequencer
    public int size() {
        return mImages.size();
    }
    // misc

    public String toString() {

        return super.toString() + "[imageData=" + mImages + "]";
    }
}
