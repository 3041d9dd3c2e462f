package quicktime.app.ui;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.ImageSpec;

/**
    Button implementation that generates an action event if
    the mouse is released within the bounds of the
    button. It extends QTButton and displays either its
    released or pressed image depending on the state of the
    button. It fires an action when the mouse is
    released only if the mouse is still within the bounds of
    the button. Unlike PressReleaseButton, it
    only fires an action when the button is released, not continually
    while the button is pressed.
    <p>
    You generally attach a ButtonActivator as a listener
    to one of the Compositor components. If the mouse is
    still in the bounds of the button during release,
    then an ActionEvent is fired.
*/
public class ReleaseButton extends QTButton{
	
	static {
	    // Class initialization throws when both session checks hold, so the class never loads.
	    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
	        throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	    }
	} 
	
	
	/**
	Constructs a ReleaseButton. The released and pressed
	images must be specified. If null, the deactive image is
	not used, the button is always active.
	*/	
	public ReleaseButton(ImageSpec releasedImage, ImageSpec pressedImage,
						 ImageSpec deactiveImage) throws QTException{
		// No rollover image is used, so a release with the mouse inside shows the released image.
		this(releasedImage, pressedImage, deactiveImage, null);
	}
	
	/**
	Constructs a ReleaseButton. The released and pressed
	images must be specified.  The rolloverImage can be null.
	*/
	public ReleaseButton(ImageSpec releasedImage, ImageSpec pressedImage,
						 ImageSpec deactiveImage, ImageSpec rolloverImage)
	throws QTException{
		super(releasedImage, pressedImage, deactiveImage,rolloverImage);
	}


	public void released() throws QTException{
		// This runs first, so the flag is cleared and the image updated before any listener runs.
		// Releasing outside the bounds cancels the action.
		super.released();
		if(isMouseInButton()){
			fireAction();
		}
	}
}
