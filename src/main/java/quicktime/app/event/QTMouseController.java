package quicktime.app.event;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.anim.SWCompositor;
import quicktime.app.display.GroupDrawable;
import quicktime.app.display.QTDisplaySpace;
import quicktime.app.spaces.ListenerController;
import quicktime.app.spaces.Space;
import quicktime.qd.QDRect;

/**
 * A generic superclass for mouse event controllers. A mouse controller is attached to a
 * {@link quicktime.app.spaces.Space Space} and forwards mouse button, mouse move and
 * mouse enter/exit interactions to the listeners registered with it. A single mouse
 * controller can have listeners for any number of these interactions.
 * <p>
 * Listeners are added with {@link #addQTMouseListener addQTMouseListener}, which
 * registers the listener for every <code>QTMouseListener</code> subinterface it implements.
 * Event coordinates are translated into the coordinates of the space the controller
 * is attached to before they are passed on.
 * 
 * @see quicktime.app.event.QTMouseListener QTMouseListener
 */
public class QTMouseController implements ListenerController {
  protected Space space;
  QTDisplaySpace displaySpace;
  SWCompositor compSpace;
  GroupDrawable drawSpace;
  EventDispatcher handler;
  
  private boolean isWithinItsSpace;
  private boolean isInEnclosingSpace;
  private Object listenerSource;
  
  MouseButtonListener mouseButtonListener;
  MouseMoveListener mouseMoveListener;
  MouseEnterExitListener mouseEnterExitListener;
  
  static {
    // When this check holds, loading the class throws a QTRuntimeException, so no controller can
    // be created there.
    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }
  
  public QTMouseController() {
    isWithinItsSpace = false;
    isInEnclosingSpace = false;
  }
  
  /**
   * Gets the space attribute of the QTMouseController object
   *
   * @return The space value
   */
  public Space getSpace() {
    return space;
  }
  
  /** an outside class should never call this method. */
  public void addedToSpace(Space c) {
    space = c;
    
    // A space that is both an SWCompositor and a GroupDrawable is kept only as compSpace, so
    // drawSpace stays null. displaySpace is set on its own and can be held together with either
    // one.
    if ((space instanceof SWCompositor)) {
      compSpace = (SWCompositor) space;
    } else if ((space instanceof GroupDrawable)) {
      drawSpace = (GroupDrawable) space;
    }
    
    if ((space instanceof QTDisplaySpace))
      displaySpace = (QTDisplaySpace) space;
    
    // addedTo may have run before the controller had a space. In that case the dispatcher is only
    // created now that both the listener source and the space are known.
    if (listenerSource != null && handler == null) 
      addHandler(); //in case addingTo was already here 
  }
  
  /** an outside class should never call this method. */  
  public void removedFromSpace() {
    space = null;
    compSpace = null;
    displaySpace = null;
    drawSpace = null;
    
    // This keeps the dispatcher in step with the space. The listener source is kept, so adding the
    // controller to a space again builds a new dispatcher.
    if (listenerSource != null && handler != null) //in case addingTo is still present, remove it
      removeActiveHandler();
  }
  
  /** should never be called by an outside class */
  public void addedTo(Object addingTo) {
    listenerSource = addingTo;
    if (handler == null)
      addHandler(); 
  }
  
  /** should never be called by an outside class */  
  public void removedFrom(Object removingFrom) {
    //we don't check removingFrom == listenerSource
    listenerSource = null;
    
    if (handler != null) 
      removeActiveHandler();
  }
   
  protected void addHandler() {
    // makeDispatcher may return null. In that case no dispatcher is told about listeners, and the
    // update methods below skip it while handler stays null.
    handler = EventDispatcher.makeDispatcher(this, getSpace(), listenerSource);
    if (handler != null) {
      handler.addedTo();
      
      // Listeners registered before the dispatcher existed are replayed here, so registration
      // order does not matter.
      if (hasMouseButtonListener())
        handler.addMouseButtonListener();
      if (hasMouseMoveListener())
        handler.addMouseMoveListener();
      if (hasMouseEnterExitListener())
        handler.addMouseEnterExitListener();
    }  
  }
 
  /**
   * Callers must check that handler is non-null first, because removedFrom is called on it without
   * a check.
   */
  protected void removeActiveHandler() { 
    handler.removedFrom();
    handler = null;
  }
  
  /**
   * The event is translated in place, so call this at most once per event or the offsets are
   * subtracted twice. Without a display space the event is left untouched and always counts as
   * inside.
   */
  protected boolean translateAndIsWithin (QTMouseEvent qtme) {
    boolean isWithin = true;
    
    if (displaySpace != null) {
      //transforms the window coordinates i.e. from canvas into Space Coords
      try {
        QDRect bounds = displaySpace.getDisplayBounds();
        int boundsX = bounds.getX();
        int boundsY = bounds.getY();
        
        if (compSpace == null) {
          qtme.translate(-boundsX, -boundsY);
        }   else {
          // For a nested compositor, the parents' display offsets are added to this space's own.
          // For example, a space at (10,20) inside a parent at (100,50) translates the event by
          // (-110,-70).
          SWCompositor next = compSpace.getParent(); //go into parent to translate from parent Space coordinates
          int thisY = boundsY;
          int thisX = boundsX;
          while (next != null) {
            QDRect nextBnds = next.getDisplayBounds();
            thisX += nextBnds.getX();
            thisY += nextBnds.getY();
            next = next.getParent();
          }
          qtme.translate(-thisX, -thisY);
        }
        
        // The test adds back only this space's own offset, so it checks the point against bounds
        // given in the coordinates of the enclosing space.
        if (!bounds.inside(qtme.getX() + boundsX, qtme.getY() + boundsY)) {
          isWithin = false;
        }
        
      } catch (QTException qte) {
        // No rethrow happens here, so if the runtime exception is handled the event may be left
        // partly translated and still counts as inside.
        QTRuntimeException.handleOrThrow(new QTRuntimeException(qte), compSpace, "getDisplayBounds");
      }
    }
    
    return isWithin;
  }
  
  //QTMouseListener methods, add/remove automatically chooses sub-qtmouselistener
  /**
   * Registers a <code>QTMouseListener</code> with this mouse controller. The listener
   * is added for each subinterface of <code>QTMouseListener</code> it implements
   * (<code>MouseButtonListener</code>, <code>MouseMoveListener</code>,
   * <code>MouseEnterExitListener</code>).
   *
   * @param listener The feature to be added to the QTMouseListener attribute
   * @see #removeQTMouseListener
   */
  public void addQTMouseListener(QTMouseListener listener) {
    // These checks are not exclusive: a listener that implements several subinterfaces is
    // registered with each matching list.
    if (listener instanceof MouseButtonListener)
      addMouseButtonListener((MouseButtonListener) listener);
    if (listener instanceof MouseMoveListener)
      addMouseMoveListener((MouseMoveListener) listener);
    if (listener instanceof MouseEnterExitListener)
      addMouseEnterExitListener((MouseEnterExitListener) listener);
  }
  
  /**
   * Remove the <code>QTMouseListener</code> from this mouse controller. The listener
   * is removed for each subinterface of <code>QTMouseListener</code> it implements.
   *
   * @param listener the listener object to be removed
   */
  public void removeQTMouseListener(QTMouseListener listener) {
    if (listener instanceof MouseButtonListener)
      removeMouseButtonListener((MouseButtonListener) listener);
    if (listener instanceof MouseMoveListener)
      removeMouseMoveListener((MouseMoveListener) listener);
    if (listener instanceof MouseEnterExitListener)
      removeMouseEnterExitListener((MouseEnterExitListener) listener);
  }
  
  //MouseButtonListener methods
  /**
   * Add a new listener to the list of Mouse Button listeners.
   *
   * @param listener The feature to be added to the MouseButtonListener attribute
   * @see #removeMouseButtonListener
   */
  void addMouseButtonListener(MouseButtonListener listener) {
    
    //adding or removing a mouse button listener to the handler
    boolean hasMBF = hasMouseButtonListener();
    // The state before adding is captured first so the dispatcher is told only when the list goes
    // from empty to non-empty.
    mouseButtonListener = QTEventCaster.add(mouseButtonListener, listener);
    updateMouseButtonListener(hasMBF);
  }
  
  /**
   * Remove a listener from the list of Mouse Button listeners
   *
   * @param listener The feature to be removed from the MouseButtonListener attribute
   */
  void removeMouseButtonListener(MouseButtonListener listener) {
    //adding or removing a mouse button listener to the handler  
    boolean hasMBF = hasMouseButtonListener();
    mouseButtonListener = QTEventCaster.remove(mouseButtonListener, listener);
    updateMouseButtonListener(hasMBF);
  }
  
  /**
   * The dispatcher is notified only on the transition between none and some listeners, so it gets
   * one add for the first listener and one remove for the last.
   */
  void updateMouseButtonListener(boolean hasMBL) {
    // update dispatcher
    if (handler != null) {
      if (hasMBL && !hasMouseButtonListener())
        handler.removeMouseButtonListener();
      else if (hasMouseButtonListener() && !hasMBL)
        handler.addMouseButtonListener();
    }
  }
  
  /**
   * Returns true if there is a Mouse Button Listener attached.
   *
   * @return true if there is a listener attached
   */
  boolean hasMouseButtonListener() {
    return (mouseButtonListener != null);
  }
  
  /**
   *  sends mouse events to the MouseListeners, used from the
   * EventHandler.
   *
   * @param qtme the mouse event
   */
  public void mouseClicked(QTMouseEvent qtme) {
    // The modifier filter is checked before translation, so an event that is filtered out keeps
    // its incoming coordinates.
    if (mouseButtonListener != null) {
      if (mouseButtonListener.matchModifierFilter(qtme.getModifiers())) {
        if (translateAndIsWithin(qtme))
          doMouseClicked(qtme);
      }
    }
  }
  
  protected void doMouseClicked(QTMouseEvent qtme) {
    mouseButtonListener.mouseClicked(qtme);
  }
  
  /**
   * Sends a mouse pressed event to the Mouse Button listeners.
   *
   * @param qtme the mouse event
   */
  public void mousePressed(QTMouseEvent qtme) {
    if (mouseButtonListener != null) {
      if (mouseButtonListener.matchModifierFilter(qtme.getModifiers())) {
        if (translateAndIsWithin(qtme))
          doMousePressed(qtme);
      }
    }
  }
  
  protected void doMousePressed(QTMouseEvent qtme) {
    mouseButtonListener.mousePressed(qtme);
  }
  
  /**
   * Sends a mouse released event to the Mouse Button listeners.
   *
   * @param qtme the mouse event
   */
  public void mouseReleased(QTMouseEvent qtme) {
    if (mouseButtonListener != null) {
      if (mouseButtonListener.matchModifierFilter(qtme.getModifiers())) {
        if (translateAndIsWithin(qtme))
          doMouseReleased(qtme);
      }
    }
  }
  
  protected void doMouseReleased(QTMouseEvent qtme) {
    mouseButtonListener.mouseReleased(qtme);
  }
  
  //Mouse Move Methods
  /**
   *  Adds a feature to the MouseMoveListener attribute of the QTMouseController object
   *
   * @param listener The feature to be added to the MouseMoveListener attribute
   */
  void addMouseMoveListener(MouseMoveListener listener) {
    //adding or removing a mousemovelistener to handler
    boolean hasMML = hasMouseMoveListener();
    mouseMoveListener = QTEventCaster.add(mouseMoveListener, listener);
    updateMouseMoveListener(hasMML);  
  }
  
  /**
   * Removes a feature from the MouseMoveListener attribute of the QTMouseController object  
   *
   * @param listener The feature to be removed from the MouseMoveListener attribute
   */
  void removeMouseMoveListener(MouseMoveListener listener) {
    //adding or removing a mouse move listener to the dispatcher
    boolean hasMML = hasMouseMoveListener();
    mouseMoveListener = QTEventCaster.remove(mouseMoveListener, listener);
    updateMouseMoveListener(hasMML);
  }
  
  void updateMouseMoveListener(boolean hasMML) {
    // update dispatcher
    if (handler != null) {
      if (hasMML && !hasMouseMoveListener())
        handler.removeMouseMoveListener();
      else if (hasMouseMoveListener() && !hasMML)
        handler.addMouseMoveListener();
    }
  }
  
  /**
   *  Gets the movebased attribute of the QTMouseController object
   *
   * @return The moveBased value
   */
  boolean hasMouseMoveListener() {
    return (mouseMoveListener != null);
  }
  
  boolean isInterestedInMouseMoveEvents(QTMouseEvent qtme) {
    return mouseMoveListener != null && mouseMoveListener.matchModifierFilter(qtme.getModifiers());
  }
  
  /**
   * Sends a mouse dragged event to the listeners, generating entered and exited
   * events when the drag crosses the bounds of the space.
   *
   * @param qtme the mouse event
   */
  public void mouseDragged(QTMouseEvent qtme) {
    // This flag stops the second translation below. translateAndIsWithin changes the event itself,
    // so running it twice would shift the event again.
    boolean translated = false;
    //MouseEntered and MouseExited are only tested while the mouse is inside
    //the enclosing space
    
    if (isInEnclosingSpace && 
        mouseEnterExitListener != null && 
        mouseEnterExitListener.matchModifierFilter(qtme.getModifiers())) {
      
      boolean isInSpace = isWithinItsSpace;
      isWithinItsSpace = translateAndIsWithin(qtme);
      
      translated = true;
      
      // The event type is switched only for the enter or exit call and then set back, so drag
      // listeners still receive a dragged event.
      if (isInSpace && !isWithinItsSpace) {
        qtme.eventType = QTMouseEvent.kMouseExited;
        doMouseExited(qtme);
        qtme.eventType = QTMouseEvent.kMouseDragged;
        
      } else if (isWithinItsSpace && !isInSpace) {
        qtme.eventType = QTMouseEvent.kMouseEntered;
        doMouseEntered(qtme);
        qtme.eventType = QTMouseEvent.kMouseDragged;
      }                  
    }
    
    // Drag events reach move listeners whether or not the point is inside the space.
    if (isInterestedInMouseMoveEvents(qtme)) {
      if (!translated) 
        translateAndIsWithin(qtme);
      doMouseDragged(qtme);
    } 
  }
  
  protected void doMouseDragged(QTMouseEvent qtme) {
    mouseMoveListener.mouseDragged(qtme);
  }
  
  /**
   * Sends a mouse moved event to the listeners, generating entered and exited
   * events when the mouse crosses the bounds of the space.
   *
   * @param qtme the mouse event
   */
  public void mouseMoved(QTMouseEvent qtme) {
    boolean isInterestedInMML = isInterestedInMouseMoveEvents(qtme);
    
    // A crossing of the bounds takes priority: on that event the move listener receives no moved
    // call, only entered or exited.
    if ((mouseEnterExitListener != null) && 
        (mouseEnterExitListener.matchModifierFilter(qtme.getModifiers()))) {
      
      boolean isInParentAt = isWithinItsSpace;
      isWithinItsSpace = translateAndIsWithin(qtme);
      
      if (isInParentAt && !isWithinItsSpace) { 
        qtme.eventType = QTMouseEvent.kMouseExited;
        doMouseExited(qtme);
      } else if (isWithinItsSpace && !isInParentAt) {
        qtme.eventType = QTMouseEvent.kMouseEntered;
        doMouseEntered(qtme);
      } else if (isInterestedInMML) {
        doMouseMoved(qtme, isWithinItsSpace);
      }
      
    } else if (isInterestedInMML) {
      // Without an enter/exit listener, moved events are still limited to points inside the space.
      doMouseMoved(qtme, translateAndIsWithin(qtme));
    }
  }
  
  protected void doMouseMoved(QTMouseEvent qtme, boolean isWithinAt) {  
    if (isWithinAt) 
      mouseMoveListener.mouseMoved(qtme);
  }
  
  // MouseEnterExit methods section
  /**
   *  Adds a feature to the EnterExitListener attribute of the QTMouseController object
   *
   * @param listener The feature to be added to the EnterExitListener attribute
   */
  void addMouseEnterExitListener(MouseEnterExitListener listener) {
    //adding or removing a mouseenterexitlistener to the dispatcher
    boolean hasEEF = hasMouseEnterExitListener();
    mouseEnterExitListener = QTEventCaster.add(mouseEnterExitListener, listener);
    updateMouseEnterExitListener(hasEEF);
  }
  
  /**
   * Remove a feature from the EnterExitListener attribute of the QTMouseController object
   *
   * @param listener The feature to be removed from the EnterExitListener attribute
   */
  void removeMouseEnterExitListener(MouseEnterExitListener listener) {
    //adding or removing a mouseenterexitlistener to the dispatcher
    boolean hasEEF = hasMouseEnterExitListener();    
    mouseEnterExitListener = QTEventCaster.remove(mouseEnterExitListener, listener);
    updateMouseEnterExitListener(hasEEF);
  }
  
  void updateMouseEnterExitListener(boolean hasEEL) {
    // update dispatcher
    if (handler != null) {
      if (hasEEL && !hasMouseEnterExitListener())
        handler.removeMouseEnterExitListener();
      else if (hasMouseEnterExitListener() && !hasEEL)
        handler.addMouseEnterExitListener();
    }
  }
  
  /**
   *  Gets the enterexitbased attribute of the QTMouseController object
   *
   * @return The enterExitBased value
   */
  boolean hasMouseEnterExitListener() {
    return (mouseEnterExitListener != null);
  }
  
  /**
   * Handles the mouse entering the enclosing space.
   *
   * @param qtme the mouse event
   */
  public void mouseEntered(QTMouseEvent qtme) {
    if (mouseEnterExitListener != null) {
      //corresponds also to MouseFocusGained   
      if (mouseEnterExitListener.matchModifierFilter(qtme.getModifiers())) {
        isWithinItsSpace = translateAndIsWithin(qtme);
        
        if (isWithinItsSpace) {
          doMouseEntered(qtme);
        } 
      }
    }
    
    // This is set even when there is no enter/exit listener, so a later drag can test crossings
    // once one is added.
    isInEnclosingSpace = true;
  }
  
  protected void doMouseEntered(QTMouseEvent qtme) {
    mouseEnterExitListener.mouseEntered(qtme);
  }
  
  /**
   * Handles the mouse leaving the enclosing space.
   *
   * @param qtme the mouse event
   */
  public void mouseExited(QTMouseEvent qtme) {
    // This is cleared first, so drags after leaving the enclosing space produce no entered or
    // exited events.
    isInEnclosingSpace = false;
    
    if (mouseEnterExitListener != null) {
      //corresponds also to MouseFocusLost
      if (mouseEnterExitListener.matchModifierFilter(qtme.getModifiers())) {
        boolean isInParentAt = isWithinItsSpace;
        // The result is not needed, but the call translates the event so exit listeners receive it
        // in space coordinates.
        translateAndIsWithin(qtme);
        
        // Leaving the enclosing space always counts as leaving this space too. Exited is sent only
        // if the mouse was inside before.
        isWithinItsSpace = false;
        
        if (isInParentAt) {
          doMouseExited(qtme);
        }
      }
    }
  }
  
  protected void doMouseExited(QTMouseEvent qtme) {
    mouseEnterExitListener.mouseExited(qtme);
  }
}
