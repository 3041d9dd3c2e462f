package quicktime.app.ui;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.event.MouseButtonAdapter;
import quicktime.app.event.MouseTargetListener;
import quicktime.app.event.QTMouseEvent;

/**
    The ButtonActivator can be added to a sprite as its
    SpriteMouseTargetListener and be set as the global 
    MouseTargetListener for a Compositor. Adding ButtonActivator
    to a sprite makes that sprite a button. The ButtonActivator
    only acts on sprites that extend QTButton, all others are ignored.
*/
public class ButtonActivator extends MouseButtonAdapter 
implements MouseTargetListener{
	protected Object target;
	
	static {
	    // Class initialization throws when both session checks hold, so the class never loads and
	    // every later use of it fails.
	    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
	        throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	    }
	} 
	
	
	/**
	If event.getTarget() is a QTButton, then it is posted a
	pressed() event, and no further action occurs.
	@param event The mouse event that initiated the button press.
	*/
	public void mousePressed(QTMouseEvent event){
		// Targets that are not QTButtons are skipped without any error, so this listener can be
		// set for a whole Compositor.
		if(event.getTarget() instanceof QTButton){
			QTButton target = (QTButton)event.getTarget();
			
			try{
				target.pressed();
			}catch(QTException err){
				// The QTException is wrapped in a QTRuntimeException because this listener method
				// declares no checked exceptions.
				QTRuntimeException.handleOrThrow(new QTRuntimeException(err), target, "pressed");
			}
		}
	}
	
	/**
	If event.getTarget() is a QTButton, then it is posted a
	released() event. 
	@param event the mouse event that released the button.
	*/
	public void mouseReleased(QTMouseEvent event){
		if(event.getTarget() instanceof QTButton){
			QTButton target = (QTButton)event.getTarget();
			
			try{
				target.released();
			}catch(QTException err){
				QTRuntimeException.handleOrThrow(new QTRuntimeException(err), target, "pressed");
			}
		}	
	}
	
	/**
	If event.getTarget() is a QTButton, then it is posted a
	entered() event.
	@param event the mouse event that entered the button.
	*/
	public void mouseTargetEntered(QTMouseEvent event){
		if(event.getTarget() instanceof QTButton){
			QTButton target = (QTButton)event.getTarget();
	
			try{
				// The event is passed on so the button can forward it to its own
				// MouseTargetListener.
				target.entered(event);
			}catch(QTException err){
				QTRuntimeException.handleOrThrow(new QTRuntimeException(err), target, "pressed");
			}
		}
	}
	
	/**
	If event.getTarget() is a QTButton, then it is posted a
	exited() event.
	@param event the mouse event that exited the button.
	*/
	public void mouseTargetExited(QTMouseEvent event){
		if(event.getTarget() instanceof QTButton){
			QTButton target = (QTButton)event.getTarget();
	
			try{
				target.exited(event);
			}catch(QTException err){
				QTRuntimeException.handleOrThrow(new QTRuntimeException(err), target, "pressed");
			}
		}	
	}	
}
