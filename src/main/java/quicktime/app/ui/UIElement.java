package quicktime.app.ui;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.QTAppException;
import quicktime.app.actions.Invalidator;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.image.DynamicImage;
import quicktime.app.image.ImageSpec;
import quicktime.qd.QDDimension;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;

/**
	UI element whose image (graphics world) can be set. Sole function is to 
	allow the setting of the current image.
*/
public class UIElement extends TwoDSprite implements DynamicImage {	

	/**
	Which of the images to display. The actual image is stored in
	the TwoDSprite ImageData object.
	*/
	protected ImageSpec currentImage;
	
	/**
	The invalidator used for the current image.
	*/
	Invalidator currentInvalidator;
	
	/**
	The compositor this element has been added to, or null.
	*/
	SWCompositor compositor;
	
	/**
	Indicates if the button is in active state. A button set as non active will
	show its deactive image, if one was specified.
	*/
	private boolean active = true;

	/**
	The image or GWorld to display when the button is not active.
	*/
	protected ImageSpec deactiveImage;	

    static {
        // Class initialization throws when both session checks hold, so this class and every
        // subclass fail to load.
        if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
        }
    } 
    
	protected UIElement(ImageSpec releasedImage, ImageSpec deactiveImage, 
	Matrix matrix, int layer, GraphicsMode graphicsMode) 
	throws QTException{
		super(matrix, layer, graphicsMode);
	
		// This is stored before the null check, but a failed constructor leaves no usable object.
		this.deactiveImage = deactiveImage;
	
		if(releasedImage == null){
			throw new QTAppException("QTButton:released and pressed images must be specified");
		}
		// currentImage is still null here, so this also makes the sprite visible.
		setCurrentImage(releasedImage);
	}
	
	/**
	Sets the upper left coordinate of the button.
	@param x the left coordinate.
	@param y the upper coordinate.
	@exception QTException thrown on errors.
	 */
	public void setLocation(int x, int y) throws QTException{
		Matrix matrix = getMatrix();
		// With no matrix, nothing moves.
		if(matrix != null){
			matrix.setTx(x);
			matrix.setTy(y);
			setMatrix(matrix);
		}
	}	
	
	/**
	Sets the size of the button, based on the QDDimension passed in
	@param dimension the dimension (width and height) of the button.
	@exception QTException thrown on errors.
	 */
	public void setSize(QDDimension dimension)
    throws QTException{
		Matrix matrix = getMatrix();
        float tx = matrix.getTx();
        float ty = matrix.getTy();
        if (matrix != null) {
            Matrix newMatrix = new Matrix();
            QDDimension originalSize = getOriginalSize();
            // This scales from the original size to the requested one, e.g. 100x50 to 200x100
            // gives a scale of 2. The old offset is then reapplied, so the position is kept.
            newMatrix.map(new QDRect(originalSize), new QDRect(dimension));
            newMatrix.translate(tx, ty);
            setMatrix(newMatrix);
		}
	}	
	
	/**
	Returns the bounds of the button, scaling original
	size based on the current transform.
	*/
	public QDRect getBounds() throws QTException{
		Matrix matrix = getMatrix();
        QDDimension originalSize = getOriginalSize();
        // Width and height are original size times scale, truncated, e.g. 100 × 1.5 = 150.
        return new QDRect((int)(matrix.getTx()), 
                          (int)(matrix.getTy()), 
                          (int)(matrix.getSx() * originalSize.getWidth()), 
                          (int)(matrix.getSy() * originalSize.getHeight()));
	}
	
	/**
	Sets the image to draw to the screen. 
	@param newImageSpec the image to draw to the screen
	@exception QTException thrown on errors.
	 */
	protected void setCurrentImage(ImageSpec newImageSpec) 
	throws QTException{
		// remove the old image from the compositor if applicable
		if(compositor != null){
			// The old dynamic image is detached before the switch so it stops drawing into this
			// compositor.
			if(currentImage instanceof DynamicImage){
				((DynamicImage)currentImage).removedFromCompositor(compositor);
			}
		}
		
		// A null image hides the sprite instead of setting image data. The next non-null image
		// makes it visible again.
		if(newImageSpec == null){
			setVisible(false);
		}else{
			setImageData(newImageSpec.getImage(), newImageSpec.getDescription());
			
			// set the new image into the compositor if applicable
			if(compositor != null){
				if(newImageSpec instanceof DynamicImage){
					currentInvalidator = ((DynamicImage)newImageSpec).addedToCompositor(compositor, this);
				}
			}
		
			// make it visible if there was no image shown before
			if(currentImage == null){
				setVisible(true);
			}
		}
		
		// This is assigned last so the checks above still see the previous image.
		currentImage = newImageSpec;
	}
	
	/**
	 Utility method that returns whether the button is in 
	 active state. 
	 */
	public boolean isActive(){
		return(active);
	}			
	
	/**
	If true, the current image is shown again, if false, the
	image is replaced by the button's "deactive" image. If the "deactive"
	image is null, the current image stays.
	 */
	public void setActive(boolean active) throws QTException {
		this.active = active;
		
		if(active){
			setCurrentImage(currentImage);
		}else{
			// With no deactive image, the current image stays on screen.
			if(deactiveImage != null){
				setCurrentImage(deactiveImage);
			}		
		}
		
	}

	public Invalidator addedToCompositor(SWCompositor compositor, TwoDSprite sprite)
	throws QTException{
		// This must be set before re-applying the image, so a dynamic current image attaches to
		// this compositor.
		this.compositor = compositor;
		setCurrentImage(currentImage);
		return(new UIInvalidator(this));
	}
	
	public void removedFromCompositor(SWCompositor compositor) throws QTException{
		this.compositor = null;
		this.currentInvalidator = null;
	}	
					
	
	class UIInvalidator extends Invalidator{
	    private final UIElement element = UIElement.this;
	    
		UIInvalidator(TwoDSprite sprite){
			super(sprite);
		}		

		public boolean tickle(float time, int flags) throws QTException{
			// Invalidation is delegated to the current dynamic image. With none, true is returned.
			return(element.currentInvalidator != null ? element.currentInvalidator.tickle(time, flags) : true);
		}
	}
}
