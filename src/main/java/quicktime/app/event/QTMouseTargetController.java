package quicktime.app.event;

import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.display.QTDrawable;
import quicktime.app.spaces.Collection;
import quicktime.app.spaces.Space;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;

/**
  * A QTMouseTargetController coordinates mouse events for a collection of {@linkplain quicktime.app.anim.TwoDSprite TwoDSprites}.
  */
public class QTMouseTargetController
         	extends QTMouseController
         	implements Collection
{
  /**
   * The class refuses to load when this check holds, so the first use of the class throws instead
   * of creating a controller.
   */
  static 
  {
    if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }


  MouseTargetListener mouseTargetListener;
  private QDPoint cachePoint 		= new QDPoint (0,0);
  private Object mousePressTarget;
  private Object currentMouseMovedTarget = null;

  private boolean inPressDraggingTarget;

  private boolean wholespace;
  private Vector memberVec;
  
  /** Create a new QTMouseTargetController. By default the Controller will listen for events
   *  on a displayed space as a whole.
   */
  public QTMouseTargetController()
  {
    this(true);
  }
  /** Create a new QTMouseTargetController, specifying whether it will listen for events
   *  on a displayed space as a whole, or a subset of sprites.
   */
  public QTMouseTargetController(boolean wholespace)
  {
    super();
    this.wholespace = wholespace;
    memberVec = new Vector();
  }

  /** Manage: 
   * @see quicktime.app.spaces.Space#addMember
   */
  public synchronized boolean addMember(Object newMember)
  {    
    boolean doneOK = false;
    
    if(isAppropriate(newMember))
    {
      // A member that is already present is not added again, but the call still reports success.
      if(!hasMember(newMember))
      {
        // The Collection is a subset of the members of the space being managed
	    if(compSpace != null)
	    {
	      // handle objects that are not TwoDSprites
	      if (!(newMember instanceof TwoDSprite))
	      {
	    	  // With a composite space, a non-sprite object is stored as its sprite, and the add
	    	  // succeeds only if a sprite is found.
	    	  TwoDSprite sprite = compSpace.getMemberSprite (newMember);
	    	  // if a corresponding sprite was found and then add it
	    	  if (sprite != null)
	    	  {	    		  
	    		  memberVec.addElement (sprite);
	    		  doneOK = true;
	    	  }
	    	  return doneOK;
	      }
	      if(!compSpace.hasMember(newMember))
	    	  return doneOK;
	    }
	    // Otherwise the Collection will be the members of the space being managed
	    else if(space != null && !space.hasMember(newMember))
	      return doneOK;
	    memberVec.addElement(newMember);
      }
      doneOK = true;
    }
    
    return doneOK;
  }

  /** Manage: 
   * @see quicktime.app.spaces.Space#isAppropriate
   */
  public boolean isAppropriate(Object object)
  {
    // With no space attached, every object is accepted.
    return space != null ? space.isAppropriate(object) : true;
  }
  
  /** Manage: 
   * @see quicktime.app.spaces.Space#removeMember
   */
  public void removeMember (Object member)
  {
    memberVec.removeElement(member);
  }
  
  /** Manage: 
   * @see quicktime.app.spaces.Space#members
   */
  public Enumeration members()
  {
    return memberVec.elements();
  }
  
  /** Manage: 
   * @see quicktime.app.spaces.Space#isEmpty
   */
  public boolean isEmpty()
  {
    return memberVec.isEmpty();
  }
  
  /** Manage: 
   * @see quicktime.app.spaces.Space#size
   */
  public int size()
  {
    return memberVec.size();
  }
  
  /** Manage: 
   * @see quicktime.app.spaces.Space#hasMember
   */
  public boolean hasMember(Object member)
  {
    // Null is never a member.
    return (member == null) ? false 
		    		  : memberVec.contains(member);
  }  
    
  /** Manage: 
   * @see quicktime.app.spaces.Space#addedToSpace
   * Rather than require the user to explicitly add Sprites to
   * the Collection (from the Space), we:
   * for each member of the Collection, if it can be found as a Sprite, make it so.
   */
   public synchronized void addedToSpace(Space sp)
   {
    super.addedToSpace(sp);
    
    // After a removal, i is decremented so the next pass rereads the same index, which now holds
    // the following element.
    for (int i = 0; i < memberVec.size(); i ++)
    {
      Object it = memberVec.elementAt (i);
	  // we are registered with a composite space so this test given:
      // - the member was vetted when it wasn't a Sprite.
	  if(compSpace != null)
      {
		if (!(it instanceof TwoDSprite))
		{
		  memberVec.removeElementAt(i);
		  // The sprite replaces the object at the same index, so the loop moves on without
		  // rechecking it.
		  TwoDSprite sprite = compSpace.getMemberSprite(it);
		  if (sprite != null)
		    memberVec.insertElementAt (sprite, i);
		  else
			i--;
		}
		else   // is a TwoDSprite
		{
		  if (!space.hasMember (it))
		  {
		    memberVec.removeElementAt (i);
		    i--;
		  }
		}   
      }
      else // its a DisplaySpace
      {
    	if (!space.hasMember (it))
    	{
    	  memberVec.removeElementAt(i);
    	  i--;
    	}
      }
    }   
  }  
  
  /** Return TRUE if the event controller is listening for events on a displayed
   * space as a whole, or ONLY sprites in the Collection
   */
  public boolean isWholespace()                       { return wholespace; }
  /** Set whether the event controller is listening for events on a displayed
   * space as a whole, or ONLY sprites in the Collection
   */
  public void setWholespace (boolean isWholespace)    { this.wholespace = isWholespace; }

  /** Remove the currently active handler from its DrawSpace or DisplaySpace
   */
  protected void removeActiveHandler()
  {
    if (mouseTargetListener != null && currentMouseMovedTarget != null)
    {
      // Sends a synthetic exit for the hovered target before the handler goes, so listeners never
      // keep a target that was entered but not exited.
      QTMouseEvent ev = new QTMouseEvent (space);
      ev.initialiseEventProfile (508, -1, -1, 0, 0, 0);	  
      ev.setTarget (currentMouseMovedTarget);
      doMouseTargetExit (ev);
      currentMouseMovedTarget = null;
    }
    super.removeActiveHandler();
  }
  
  /** Install a handler.
   *  here we override the superclass, to add in the mouse target handler if needed  
   */
  protected void addHandler()
  {
    super.addHandler();
    
    // The handler only gets mouse-target listening while at least one target listener is
    // registered.
    if (hasMouseTargetListener())
      handler.addMouseTargetListener();
  }      
  
  //////////////////////// quicktime.app.event.MouseTargetListener support
  /**
   * Add a listener to respond to mouse events on Sprites
   */
  public void addQTMouseListener (QTMouseListener listener)
  {
    // A MouseTargetListener is registered both as a target listener and through the superclass.
    if (listener instanceof MouseTargetListener)
      addMouseTargetListener ((MouseTargetListener)listener);

    super.addQTMouseListener(listener);
  }
  
  /**
   * Remove a listener for mouse events on Sprites
   */
  public void removeQTMouseListener (QTMouseListener listener)
  {
    if (listener instanceof MouseTargetListener)
      removeMouseTargetListener ((MouseTargetListener)listener);
    
    super.removeQTMouseListener(listener);
  }

  /**
   * Add a listener to respond to mouse events on Sprites
   */
  void addMouseTargetListener (MouseTargetListener listener)
  {  
    // The state before the change is captured so that only a switch between none and some
    // listeners touches the handler. Adding a second listener changes nothing there.
    boolean hadMouseTargetListener = hasMouseTargetListener();
    this.mouseTargetListener = QTEventCaster.add(mouseTargetListener, listener);
    updateMouseTargetListener (hadMouseTargetListener);
  }
  
  /**
   * Remove a listener for mouse events on Sprites
   */
  void removeMouseTargetListener (MouseTargetListener listener)
  {
    boolean hadMouseTargetListener = hasMouseTargetListener();
    this.mouseTargetListener = QTEventCaster.remove(mouseTargetListener, listener);
    updateMouseTargetListener (hadMouseTargetListener);
  }
  
  /**
   * Add or remove the handler's mouse target listening as required.
   * @param hadListener whether there was previously a {@link MouseTargetListener}
   */
  void updateMouseTargetListener (boolean hadListener)
  {
    if (handler != null)
    {
      if (hadListener && !hasMouseTargetListener())
        handler.removeMouseTargetListener();
      else if (hasMouseTargetListener() && !hadListener)
        handler.addMouseTargetListener();
    }
  }  
  
  boolean hasMouseTargetListener()
  {
    return (mouseTargetListener != null);
  }
  
  boolean isInterestedInMouseMoveEvents (QTMouseEvent ev)
  { 
    // Move events are wanted when a target listener matches the modifiers, even with no move
    // listener.
    return (mouseTargetListener != null &&  
		mouseTargetListener.matchModifierFilter (ev.getModifiers()))
	    || super.isInterestedInMouseMoveEvents (ev);
  }   
  
  
  //////////////////////// Handle Mouse Button Events looking for Drag/Exits
  protected void doMousePressed (QTMouseEvent ev)
  {
    // Only a press that hits a target starts a drag. A press on empty space leaves
    // mousePressTarget null.
    mousePressTarget = getHitTarget (ev.getX(), ev.getY());
    if (mousePressTarget != null)
    {
      inPressDraggingTarget = true;
      ev.setTarget (mousePressTarget);
      mouseButtonListener.mousePressed (ev);
      currentMouseMovedTarget = null;	// reset until we know for sure
						//  we are again above this Sprite
    }
  }
  
  public void mouseReleased(QTMouseEvent ev)
  {
    if (mouseButtonListener == null ||
	!mouseButtonListener.matchModifierFilter (ev.getModifiers()))
	  return;

    // A release outside the space is still delivered when the press hit a target.
    if (translateAndIsWithin (ev))
      doMouseReleased(ev, true);
    else if (mousePressTarget != null)
      doMouseReleased(ev, false);
  }
  
  protected void doMouseReleased (QTMouseEvent ev, boolean within)
  {
    ev.setTarget (mousePressTarget);
    mouseButtonListener.mouseReleased (ev);
    // If the pointer is still over the pressed target, that target becomes the hover target
    // without a second enter.
    if (inPressDraggingTarget)
      currentMouseMovedTarget = mousePressTarget;
    else
    {
      currentMouseMovedTarget = getHitTarget (ev.getX(), ev.getY());
      
      if (mouseTargetListener != null &&  
         mouseTargetListener.matchModifierFilter (ev.getModifiers()))
      {
        if (within)
        {
          Object target = getHitTarget (ev.getX(), ev.getY());
          if (target != null)
          {
            // The type is switched only for the callback and restored, so the rest of the chain
            // sees the original event type.
            ev.setEventType (507);
            ev.setTarget (target);
            doMouseTargetEnter (ev);
            ev.setEventType (502);
          }
          currentMouseMovedTarget = target;
        }
        else
          currentMouseMovedTarget = null;
      }
    }
    
    // Clearing the press target ends the drag, so later moves are handled as plain moves.
    mousePressTarget = null;
    inPressDraggingTarget = false;
    ev.setTarget (null);
  }   
    
  protected void doMouseClicked (QTMouseEvent ev)
  {
    Object target = getHitTarget (ev.getX(), ev.getY());
    if (target != null)
    {
      ev.setTarget (target);
      mouseButtonListener.mouseClicked (ev);
      ev.setTarget (null);
    }
  }
  

  //////////////////////// Handle Mouse Move Events looking for Enters/Exits
  public void mouseDragged(QTMouseEvent ev)
  {
    // Drags are handled only when the press hit a target.
    if (mousePressTarget != null)
      super.mouseDragged (ev);
  }
  
  protected void doMouseDragged (QTMouseEvent ev)
  {
    ev.setTarget (mousePressTarget);
    if (mouseMoveListener != null && 
        mouseMoveListener.matchModifierFilter (ev.getModifiers()))
    {
      if(drawSpace != null)
      {
    	try {
	   	  // The press target must be a QTDrawable here. The listener runs between the two bounds
	   	  // reads so that it can move it.
	   	  QTDrawable draw = (QTDrawable)mousePressTarget;
	   	  // Clip out the area defined by the combination of current and previous bounds
	   	  Region origReg = new Region (draw.getDisplayBounds());							
	   	  mouseMoveListener.mouseDragged (ev);
	   	  Region newReg = new Region (draw.getDisplayBounds());
	   	  origReg = origReg.union(newReg);
	   	  // Union of old and new bounds minus the new bounds is the area the move uncovered. For
	   	  // example, bounds (0,0,10,10) moved to (5,0,15,10) leave (0,0,5,10) to redraw.
	   	  newReg = origReg.diff (newReg);
	   	  if (!(newReg.empty()))
	   	    drawSpace.redrawMember(draw,newReg);
	    }
	    catch (QTException e)
	    {
	      QTRuntimeException.handleOrThrow (new QTRuntimeException (e), this, "mouseDragged");
	    }
      }
      else
        mouseMoveListener.mouseDragged (ev);
    }
    if (mouseTargetListener != null && 
	mouseTargetListener.matchModifierFilter (ev.getModifiers()))
    {
      // inPressDraggingTarget tracks whether the pointer is over the pressed target. Leaving it
      // fires one exit, and returning to it fires one enter. Other targets get no enter while
      // dragging.
      Object target = getHitTarget (ev.getX(), ev.getY());
      if (target == null && inPressDraggingTarget)
      {
        ev.setEventType (508);
        doMouseTargetExit (ev);
        ev.setEventType (506);
        inPressDraggingTarget = false;
      }
      else if (target != null)
      {
        if (inPressDraggingTarget && target != mousePressTarget)
        {
          ev.setEventType (508);
          doMouseTargetExit (ev);
          ev.setEventType (506);
          inPressDraggingTarget = false;
        }
        else if (!inPressDraggingTarget && target == mousePressTarget)
        {
          ev.setEventType (507);
          doMouseTargetEnter (ev);
          ev.setEventType (506);
          inPressDraggingTarget = true;
        }
      }
    }
  }  

  protected void doMouseTargetExit (QTMouseEvent ev)    { mouseTargetListener.mouseTargetExited (ev); }
  protected void doMouseTargetEnter (QTMouseEvent ev)   { mouseTargetListener.mouseTargetEntered (ev); }
  
  protected void doMouseMoved (QTMouseEvent ev, boolean inSpace)
  {
    if (mouseTargetListener != null &&
	mouseTargetListener.matchModifierFilter (ev.getModifiers()))
    {
      // The old target always gets its exit before a new target gets its enter, and
      // currentMouseMovedTarget is updated only after the callbacks.
      if (!inSpace && currentMouseMovedTarget != null)
      {
        ev.setEventType (508);
				ev.setTarget (currentMouseMovedTarget);
				doMouseTargetExit (ev);
        ev.setEventType (503);
				currentMouseMovedTarget = null;
      }
      else
      {
	    Object target = getHitTarget (ev.getX(), ev.getY());   
	    if (target == null)
	    {
	      if (currentMouseMovedTarget != null)
	      {
	        ev.setEventType (508);
				  ev.setTarget (currentMouseMovedTarget);
	        doMouseTargetExit (ev);
	        ev.setEventType (503);
			    currentMouseMovedTarget = null;
	      }
	      return;
	    }
	
			if (currentMouseMovedTarget == null)
			{
				ev.setEventType (507);
				ev.setTarget (target);
				doMouseTargetEnter (ev);
	      ev.setEventType (503); 
				currentMouseMovedTarget = target;
				return;
			}
			
	   	  if (currentMouseMovedTarget != target)
	   	  {
	   	    ev.setEventType (508);
		    ev.setTarget (currentMouseMovedTarget);
	   	    doMouseTargetExit (ev);
	   	    ev.setEventType (507);
		    ev.setTarget (target);
	   	    doMouseTargetEnter (ev);
	        ev.setEventType (503); 
      	currentMouseMovedTarget = target;
	        return;
	      }
	      
	      // Plain moves reach the move listener only while the pointer stays on the same target.
	      if (mouseMoveListener != null &&
	          mouseMoveListener.matchModifierFilter (ev.getModifiers()))
	      {
			ev.setTarget (currentMouseMovedTarget);
	   	    mouseMoveListener.mouseMoved (ev);
	  	  }
	  	}
  	}
  }
    
  //////////////////////// Do handle Mouse EnterExits
  public void mouseEntered (QTMouseEvent ev)
  {
    super.mouseEntered (ev);
    // Target entry runs here only when the enter/exit listener does not accept the event.
    // Otherwise it is left to doMouseEntered.
    boolean dontDo = (mouseEnterExitListener != null && 
			mouseEnterExitListener.matchModifierFilter (ev.getModifiers()));
    if (!dontDo)
      doMouseEnter_Target (ev);
  }

  protected void doMouseEntered (QTMouseEvent ev)
  {
    // The space enter is sent before the target enter, and in the exit methods the target exit is
    // sent before the space exit.
    super.doMouseEntered (ev);
    doMouseEnter_Target (ev);
  }
    
  public void mouseExited(QTMouseEvent ev)
  {
    boolean dontDo = (mouseEnterExitListener != null &&
		mouseEnterExitListener.matchModifierFilter (ev.getModifiers()));
    if (!dontDo)
      doMouseExit_Target (ev);
    super.mouseExited (ev);   
  }

  protected void doMouseExited (QTMouseEvent ev)  
  { 
    doMouseExit_Target (ev);
    super.doMouseExited (ev);
  }
  
  private void doMouseEnter_Target (QTMouseEvent ev)
  {
    if (mouseTargetListener != null && 
				mouseTargetListener.matchModifierFilter (ev.getModifiers()))
    {
      if (mousePressTarget != null)
      {
	      Object target = getHitTarget (ev.getX(), ev.getY());
	      // During a drag, re-entering the space gives an enter only for the pressed target.
	      if (target != null && !inPressDraggingTarget && target == mousePressTarget)
	      {
	        ev.setEventType (507);
	        ev.setTarget (mousePressTarget);
	        doMouseTargetEnter (ev);
	        inPressDraggingTarget = true;
	      }
      }
			else
			{
      	Object target = getHitTarget (ev.getX(), ev.getY());
      	if (target != null)
      	{
	        ev.setEventType (507);
					ev.setTarget (target);
		    	doMouseTargetEnter (ev);
					currentMouseMovedTarget = target;
      	}
			}
			ev.setTarget (null);
      ev.setEventType (504);
    }
  } 
  
  private void doMouseExit_Target (QTMouseEvent ev)
  {
    if (mouseTargetListener != null && 
				mouseTargetListener.matchModifierFilter (ev.getModifiers()))
    {
      if (mousePressTarget != null)
      {
	    Object target = getHitTarget (ev.getX(), ev.getY());
	    if (target == null && inPressDraggingTarget)
	    {
	      ev.setEventType (508);
	      ev.setTarget (mousePressTarget);
	      doMouseTargetExit (ev);
	      inPressDraggingTarget = false;
	    }
      }
      else if (currentMouseMovedTarget != null)
      {
      	ev.setEventType (508);
				ev.setTarget (currentMouseMovedTarget);
	  		doMouseTargetExit (ev);
				currentMouseMovedTarget = null;
      }
			ev.setTarget (null);
      ev.setEventType (505);
    }    
  }
  
  /** Hit test mouse locations for Sprites.
    * @param mx the x coordinate to hit test, relative to the display space.
    * @param my the y coordinate to hit test, relative to the display space.
    */
  protected Object getHitTarget (int mx, int my)
  {
    if (displaySpace != null)
    {
    try {
      QDRect rect = displaySpace.getDisplayBounds();
      // Event coordinates are relative to the display space and are made absolute by adding the
      // bounds origin. For example, origin (10,20) plus event (5,5) gives (15,25).
      mx += rect.getX();
      my += rect.getY();
      
      if (!rect.inside(mx, my))
        return null;

	    // If we are already looking over the ENTIRE space
	    if (isWholespace())
	      return displaySpace.hitTest (mx, my);

	    // Not a whole space, a draw space can hit test directly
	    if (drawSpace != null)
	    {
          Object target = displaySpace.hitTest (mx, my);
          // A hit on a drawable outside the collection counts as no hit.
          if (!hasMember (target))
          	target = null;
          return target;
	    }

	    // Not a whole space, must do the hard work of finding something
	  	TwoDSprite foundSprite = null;
	  	Enumeration e = members();
	  	
	  	cachePoint.setX(mx); cachePoint.setY(my);
	  	while (e.hasMoreElements())
	  	{
	  	  // Without wholespace and without a draw space, members must be TwoDSprites.
	  	  TwoDSprite it = (TwoDSprite)e.nextElement();
	  	  if (it.hitTest (compSpace.hitTestFlag | 0x10, cachePoint))
	  	  {
	        if (foundSprite != null)
	        {
                  // Among overlapping hits, the lowest layer value wins. On a tie, the earliest
                  // member is kept.
                  if (it.getLayer () < foundSprite.getLayer())
					foundSprite = it;
	        }
			else
			  foundSprite = it;
	  	  }
	  	}
	  	return foundSprite;
    }
    catch (QTException err) {QTRuntimeException.handleOrThrow (new QTRuntimeException (err), displaySpace, "getDisplayBounds");}
    }
    // This is also reached when handleOrThrow returns instead of throwing, so a bounds failure
    // reads as no hit.
    return null;
  }  
}
