package quicktime.app.ui;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.QTAppException;
import quicktime.app.event.MouseTargetListener;
import quicktime.app.event.QTActionEvent;
import quicktime.app.event.QTActionListener;
import quicktime.app.event.QTEventCaster;
import quicktime.app.event.QTMouseEvent;
import quicktime.app.image.ImageSpec;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;

/**
    Button implementation that extends a UIElement. A button
    has a pressed and a released ImageSpec. It supports
    QTActionListeners and MouseTargetListeners. You can
    add a QTButton directly to a Compositor, and then
    tell a ButtonActivator to listen to the Compositor
    for clicks. Using ButtonActivator guarantees that
    only QTButtons will receive events.
    <p>
    This class is abstract, subclass to implement button
    behavior.
*/
public abstract class QTButton extends UIElement {
	
	/**
	Whether the mouse was pressed in the button.
	*/
	private boolean pressedFlag;

	/**
	Whether the mouse is outside the bounds of the button.
	*/
	private boolean outOfBounds;
	

	protected QTActionListener actionListener = null;
	protected ImageSpec releasedImage;
	protected ImageSpec pressedImage;
	protected ImageSpec rolloverImage;

	/**
	MouseTargetListener used to listen for MouseTargetEntered
	and MouseTargetExited events. The events are dispatched
	to here from the ButtonActivator, which passes them
	up thru the default implementations of entered()
	and exited().
	*/
	private MouseTargetListener mouseTargetListener;
	
	
	/**
	Constructs a QTButton. The released and pressed
	images must be specified. If null, the deactive image is
	not used, the button is always active.
	*/
	protected QTButton(ImageSpec releasedImage, 
	ImageSpec pressedImage,
	ImageSpec deactiveImage, ImageSpec rolloverImage) 
	throws QTException{

		// The defaults are an identity Matrix, layer 1 and a null GraphicsMode.
		this(releasedImage, pressedImage, deactiveImage, rolloverImage,
		new Matrix(), 1, null);
	}
	
	protected QTButton(ImageSpec releasedImage, 
	ImageSpec pressedImage,
	ImageSpec deactiveImage, ImageSpec rolloverImage, Matrix matrix, 
	int layer, GraphicsMode graphicsMode) 
	throws QTException{
		// A null releasedImage is rejected inside the superclass constructor, before pressedImage
		// is checked here.
		super(releasedImage, deactiveImage, matrix, layer, graphicsMode);
	
		// Only pressedImage is checked here. rolloverImage and deactiveImage may be null.
		if(pressedImage == null){
			throw new QTAppException("QTButton:released and pressed images must be specified");
		}
		
		this.releasedImage = releasedImage;
		this.pressedImage = pressedImage;
		this.rolloverImage = rolloverImage;
	}
	
	/**
	Called when the mouse button associated with this button is released. This
	method is called from the ButtonActivator's mouseReleased() method
	upon receipt of a QTMouseEvent on the button. The button is set to 
	its released or rollover image	(depending on whether a rollover 
	image was specified and the mouse is still in the button). 
	<p>
	You may want to override this method to implement custom button
	behavior. Nothing is ever fired inside this method.
	
	*/
	public void released()throws QTException{
		pressedFlag = false;
		setImageOnRelease();
	}
	
	private void setImageOnRelease()throws QTException{
		// Once the mouse is outside, the released image wins even when a rollover image exists.
		if (outOfBounds){
			setCurrentImage(releasedImage);
		}
		else if(rolloverImage != null){
			setCurrentImage(rolloverImage);
		}else{
			setCurrentImage(releasedImage);
		}
	}
	
	/**
	Sets the image to use when the button is released.
	@param releasedImage the image to use when the button is released.
	@exception QTException thrown on errors.
	 */
	public void setReleasedImage(ImageSpec releasedImage)
	throws QTException{
		if (releasedImage == null){
			throw new QTAppException("QTButton:released image cannot be null");
		}
		this.releasedImage = releasedImage;
		// The new image is shown right away, by the same rule used on release.
		setImageOnRelease();
	}
	
	/**
	Gets the image to use when the button is released.
	@return the image to use when the button is released. 
	 */
	public ImageSpec getReleasedImage(){
		return(releasedImage);
	}
	
	public void setRolloverImage(ImageSpec rolloverImage)
	throws QTException{
		// null is allowed and turns rollover off. Clearing it does not change the image already
		// shown.
		this.rolloverImage = rolloverImage;
		// The rollover image is shown only when the button is not pressed and the mouse is inside.
		if(!pressedFlag){
			if(!outOfBounds){
				if(this.rolloverImage != null){
					setCurrentImage(this.rolloverImage);
				}
			}
		}
	}
	
	public ImageSpec getRolloverImage(){
		return(rolloverImage);
	}
	
	/**
	Sets the image to use when the button is pressed.
	@param pressedImage the image to use when the button is pressed.
	@exception QTException thrown on errors.
	 */
	public void setPressedImage(ImageSpec pressedImage) 
	throws QTException{
		if(pressedImage == null){
			throw new QTAppException("QTButton:pressed image cannot be null");
		}
		this.pressedImage = pressedImage;
		// The new image appears only while pressed with the mouse inside; otherwise it shows on
		// the next press or re-entry.
		if(pressedFlag){
			if(!outOfBounds){
				setCurrentImage(this.pressedImage);
			}
		}
	}
	
	/**
	Gets the image to use when the button is pressed.
	@return the image to use when the button is pressed. 
	 */
	public ImageSpec getPressedImage(){
		return(pressedImage);
	}	
	
	/**
	Sets the image to use when the button is disabled.
	@param deactiveImage the image to use when the button is disabled. 
	@exception QTException thrown on errors.
	 */
	public void setDeactiveImage(ImageSpec deactiveImage) 
	throws QTException{
		// A null image is stored, but the image on screen stays as it is.
		this.deactiveImage = deactiveImage;
		if(this.deactiveImage != null){
			if(!isActive()){
				setCurrentImage(this.deactiveImage);
			}
		}
	}
	
	/**
	Gets the image to use when the button is disabled.
	@return the image to use when the button is disabled. 
	 */
	public ImageSpec getDeactiveImage(){
		return(deactiveImage);
	}		

	/**
	Called when the mouse has pressed down on the button.
	<p>
	You may want to override this method to implement custom button
	behavior.
	@exception QTException thrown on errors.
	*/
	public void pressed() throws QTException{
		// The flag is set before the image changes, and subclasses' repeat threads poll it.
		pressedFlag = true;
		setCurrentImage(pressedImage);
	}

	/**
	Whether the button is currently pressed.
	@return whether the button is currently pressed. 
	 */
	public boolean isPressed(){
		return(pressedFlag);
	}
	
	/**
	Whether the mouse is currently in the bounds of the button.
	@return whether the mouse is currently in the bounds of the button. 
	 */
	public boolean isMouseInButton(){
		return(!outOfBounds);
	}

	/**
	Adds a QTActionListener to the button.
	*/
	public void addActionListener(QTActionListener listener){
		// The listener field stays null until something is added; fireAction checks for null.
		actionListener = QTEventCaster.add(actionListener, listener);
	}

	/**
	Removes a QTActionListener from the button.
	*/
	public void removeActionListener(QTActionListener listener){
		actionListener = QTEventCaster.remove(actionListener, listener);
	}

	/**
	Adds a MouseTargetListener to the button.
	*/
	public void addMouseTargetListener(MouseTargetListener listener){
		mouseTargetListener = QTEventCaster.add(mouseTargetListener, listener);
	}

	/**
	Removes a MouseTargetListener from the button.
	*/
	public void removeMouseTargetListener(MouseTargetListener listener){
		mouseTargetListener = QTEventCaster.remove(mouseTargetListener, listener);
	}

	/**
	Called when a system-generated MouseTargetEntered
	event is posted to the button. If the button is already 
	pressed, the pressed image is shown, otherwise the 
	rollover image is shown if one was specified, and any 
	MouseTargetEvent listener is informed that the target
	has been entered.
	
	@param event the MouseTargetEntered event posted by the Compositor.
	@exception QTException thrown on errors.
	*/
	protected void entered(QTMouseEvent event) throws QTException{
		// If the button is still pressed when the mouse returns, the pressed image comes back.
		outOfBounds = false;
		if(pressedFlag){
			setCurrentImage(pressedImage);
		}else{
			if(rolloverImage != null){
				setCurrentImage(rolloverImage);
			}
		}
		// Listeners are told only after the image has been updated.
		if(mouseTargetListener != null){
			mouseTargetListener.mouseTargetEntered(event);
		}
	}

	/**
	Called when a system-generated MouseTargetExited
	event is posted to the button. The released image
	is used on the screen, and any MouseTargetEvent listener is 
	informed that the target has been exited.
	
	@param event the MouseTargetExited event posted by the Compositor.
	@exception QTException thrown on errors.
	*/
	protected void exited(QTMouseEvent event) throws QTException{
		// pressedFlag is left unchanged, so a press held while outside still counts as pressed.
		outOfBounds = true;
		setCurrentImage(releasedImage);
		if(mouseTargetListener != null){
			mouseTargetListener.mouseTargetExited(event);
		}
	}

	/**
	If a QTActionEvent listener exists for this
	button, it is sent a QTActionEvent.
	*/
	protected void fireAction(){
		if (actionListener != null) {
			// A new event carrying the inherited label is created per call. This may run on a
			// PressActionButton repeat thread.
			actionListener.actionPerformed(new QTActionEvent(this, label));
		}
	}
}
