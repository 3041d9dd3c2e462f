package quicktime.app.ui;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.ImageSpec;

/**
    A button implementation that is a subclass of PressActionButton
    and adds generation of a QTActionEvent when the button is released
    while the mouse is within the bounds of the button.
*/
public class PressReleaseButton extends PressActionButton {
	
	static {
	    // Class initialization throws when both session checks hold, so the class never loads.
	    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
	        throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	    }
	} 
	
	
	/**
	Constructs a PressReleaseButton. The released and pressed
	images must be specified. If null, the deactive image is
	not used, the button is always active.
	*/	
	public PressReleaseButton(ImageSpec releasedImage, ImageSpec pressedImage,ImageSpec deactiveImage)
	throws QTException{
		this(releasedImage, pressedImage, deactiveImage, null);
	}
	
	/**
	Constructs a PressReleaseButton. The released and pressed
	images must be specified. If null, the deactive image is
	not used, the button is always active.
	*/	
	public PressReleaseButton(ImageSpec releasedImage, ImageSpec pressedImage,
	ImageSpec deactiveImage, ImageSpec rolloverImage)
	throws QTException{
		super(releasedImage, pressedImage, deactiveImage,rolloverImage);
	}
	
	public void released() throws QTException{
		// This clears the pressed flag, which stops the repeat thread. A press that is released
		// inside the button therefore fires on press and once more on release.
		super.released();
		if(isMouseInButton()){
			fireAction();
		}
	}
}
