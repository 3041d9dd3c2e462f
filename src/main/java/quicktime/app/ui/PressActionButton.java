package quicktime.app.ui;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.ImageSpec;

/**
    Button implementation that supports a mouse press action. 
    It extends QTButton and displays either its released or
    pressed image depending on the current state of the
    mouse.  If the mouse is inside the bounds of the button
    and the button is pressed, an action is fired.
    Press actions continue to occur while
    the mouse is in the button and pressed. This makes a good
    choice for fast forward, rewind, etc.
*/
public class PressActionButton extends QTButton{
		
	/**
	 * Defaults to true, so each press starts a repeating thread unless this is turned off first.
	 */
	private boolean doContinuousPress = true;
	
	static {
	    // Class initialization throws when both session checks hold, so the class never loads.
	    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
	        throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	    }
	} 
	
	
	/**
	Constructs a PressActionButton. The released and pressed
	images must be specified. If null, the deactive image is
	not used, the button is always active.
	*/	
	public PressActionButton(ImageSpec releasedImage, ImageSpec pressedImage,ImageSpec deactiveImage)
	throws QTException{
		this(releasedImage, pressedImage, deactiveImage, null);
	}
	
	/**
	Constructs a PressActionButton. The released and pressed
	images must be specified. If null, the deactive image is
	not used, the button is always active.
	*/	
	public PressActionButton(ImageSpec releasedImage, ImageSpec pressedImage,
	ImageSpec deactiveImage, ImageSpec rolloverImage)
	throws QTException{
		super(releasedImage, pressedImage, deactiveImage,rolloverImage);
	}

	/**
	Sets whether the button can sustain continuous
	presses. Default is true.
	@param doPress whether this button can sustain
	continuous action events. 
	*/
	public void setContinuousPressAction(boolean doPress){
		doContinuousPress = doPress;
	}
	
	/**
	Gets whether the button can sustain continuous
	presses.
	@return whether the button can sustain continuous action events.
	*/
	public boolean isContinuousPressAction(){
		return(doContinuousPress);
	}
	
	public void pressed()throws QTException{
	
		// This must run first. It sets the pressed flag that the loop below tests; otherwise the
		// thread could see isPressed() false and exit at once.
		super.pressed();
		
		/**
		If continuous press action is desired, we create
		a thread that stays alive as long as there is a press.
		Each time thru the thread, we verify that the mouse
		is still in the bounds of the button. If it is, we
		re-fire the button action, and then sleep for 1.
		*/	
		if(doContinuousPress){
			// One new thread is started per press. It ends only when released() clears the pressed
			// flag. Listeners are called on this thread, not on the thread that delivered the
			// mouse event.
			new Thread(
				new Runnable(){
					public void run(){
						while(isPressed()){
							// While the mouse is outside, the thread keeps polling but fires
							// nothing. Actions resume if the mouse comes back in while still
							// pressed.
							if(isMouseInButton()){
								fireAction();
							}
							try{
								// A 1 ms sleep allows up to roughly 1000 actions per second. An
								// interrupt is only printed, and the loop goes on.
								Thread.sleep((long)1);
							}catch(InterruptedException err){
								err.printStackTrace();
							}
						}
					}
				}
			).start();
			
		/**
		Otherwise, we fire the action once.
		*/
		}else{
			fireAction();
		}
	}

}
