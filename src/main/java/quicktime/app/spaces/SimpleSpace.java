/*
 * Keeps a space's controllers, contained Spaces and ticklish controllers, and keeps them in step
 * with the object the space is placed in and with the space's Timer. Subclasses supply members(),
 * addMember and removeMember, while memberAdded and memberRemoved do the shared bookkeeping for a
 * member. That bookkeeping slaves time bases to the timer's time base, passes the current source
 * to listeners and feeds collection controllers. addedTo and removedFrom push a source change down
 * to contained Spaces, listener members and ListenerControllers. Most mutators are synchronized on
 * the space.
 */
package quicktime.app.spaces;

import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.TickleList;
import quicktime.app.time.Timeable;
import quicktime.app.time.Timer;

/**
 * A SimpleSpace is a Space that keeps a list of Controllers and
 * informs them as members are added to or removed from it.
 */

public abstract class SimpleSpace implements Space {
  		     
  /**
   * Class loading fails with a QTRuntimeException on Mac OS X when the reported Java version is at
   * least the given value, so no SimpleSpace can be created there.
   */
  static 
  {
   if (QTSession.isCurrentOS(QTSession.kMacOSX) && (QTSession.getJavaVersion() >= 65540))
     throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

  /**
   * Object given to addedTo, or null while the space is not placed; it is handed on to every
   * listener this space holds.
   */
  private Object listenerSource;

  protected Vector controllersVec = new Vector();   
  /**
   * Space members are kept apart from other members so that a source change and timer slaving
   * reach them as whole Spaces.
   */
  protected Vector containedSpaces = new Vector();
  /**
   * Holds only TicklishControllers, and both timeChanged and tickle are forwarded to this list.
   */
  protected TickleList ticklers = new TickleList();
  private Protocol prots;
  protected Timer timer;


  protected SimpleSpace(Protocol p) throws QTException {
    prots = p;
  }

  protected  SimpleSpace(Protocol p, int timeScale, int duration) throws QTException {
    prots = p;
    // Only this constructor creates a Timer; the timer's time base becomes the master for timeable
    // controllers and members.
    timer = new Timer(timeScale, duration, this);
  }

  public void timeChanged(int time)  throws QTException{
    ticklers.timeChanged(time);
  }

  public boolean tickle(float eventTime, int duration)  throws QTException{
    // An empty list answers false without being asked to tickle.
    return ticklers.isEmpty() ? false : ticklers.tickle(eventTime, duration);
  }

  
  public Enumeration tickleList() {
    return ticklers.members();
  }

  public Object getSource() {
    return listenerSource;
  }

  public Protocol getProtocol() {
    return prots;
  }

  public boolean isAppropriate(Object o) {
    return getProtocol().passProtocol(o);
  }

  public synchronized boolean hasMember(Object o) {
    // An object that fails the protocol is reported absent without scanning; otherwise members are
    // compared with equals.
    if (isAppropriate(o)) {
      Enumeration e = members();
      while (e.hasMoreElements()) 
	if (e.nextElement().equals(o))
	  return true;
    }
    return false;
  }

  public synchronized void addedTo(Object source) {
    // Only one source is held, so an earlier source is detached through removedFrom before the new
    // one is stored.
    if (listenerSource != null)
      removedFrom(listenerSource);
    listenerSource = source;
    if (listenerSource != null) {
      Enumeration spaceEnum = containedSpaces.elements();
      while (spaceEnum.hasMoreElements()) 
	((Space)spaceEnum.nextElement()).addedTo(listenerSource);
      
      Enumeration memberEnum = members();
      while (memberEnum.hasMoreElements()) {
	Object o = memberEnum.nextElement();
	// Spaces are skipped here because the containedSpaces loop above has already told them, so
	// each is told only once.
	if (o instanceof Listener && !(o instanceof Space)) 
	  ((Listener)o).addedTo(listenerSource);
      }
      Enumeration controllerEnum = controllers();
      while (controllerEnum.hasMoreElements()) {
	Controller c = (Controller)controllerEnum.nextElement();
	if (c instanceof ListenerController)
	  ((ListenerController)c).addedTo(listenerSource);
      }
    }
  }

   public synchronized void removedFrom(Object source) {
    // With no source nothing happens; a source other than the current one is passed to
    // handleOrThrow and nothing is detached.
    if (listenerSource != null) 
      if (source != listenerSource) 
	QTRuntimeException.handleOrThrow((new QTRuntimeException(new QTRuntimeException("Remove from object Space has no interest in"))), this, "removedFrom");
      
      else {
	// Detaching runs in the opposite order to addedTo: controllers first, then Spaces, then
	// members.
	Enumeration controllerEnum = controllers();
	while (controllerEnum.hasMoreElements()) {
	  Controller c = (Controller)controllerEnum.nextElement();
	  if (c instanceof ListenerController)
	    ((ListenerController)c).removedFrom(listenerSource);
	}
	Enumeration spaceEnum = containedSpaces.elements();
	while (spaceEnum.hasMoreElements()) 
	  ((Space)spaceEnum.nextElement()).removedFrom(listenerSource);
	
	Enumeration memberEnum = members();
	while (memberEnum.hasMoreElements()){
	  Object o = memberEnum.nextElement();
	  if (o instanceof Listener && !(o instanceof Space)) 
	    ((Listener)o).removedFrom(listenerSource);
	}
	
	// Cleared only after the loops, which still need the old source.
	listenerSource = null;
      }
  }


  public synchronized void addController(Controller controller) throws QTException {
    // A null or already-present controller is ignored, so each controller is set up once.
    if (controller != null && !controllersVec.contains(controller)) {
      // The controller is told of its space before it is stored and wired to the timer, listeners
      // and members.
      controller.addedToSpace(this);
      controllersVec.addElement(controller);
      if (controller instanceof TimeableController) 
	((quicktime.app.time.Timeable)controller).getTimeBase().setMasterTimeBase(timer.getTimeBase(), null);  
      if (controller instanceof ListenerController && listenerSource != null)  
	((ListenerController)controller).addedTo(listenerSource);
      if (controller instanceof CollectionController) {
	CollectionController cc = (CollectionController)controller;
	// Only a wholespace collection controller receives the members already present.
	if (cc.isWholespace()) {
	  Enumeration e = members();
	  while (e.hasMoreElements()) 
	    cc.addMember(e.nextElement());
	} 
      } 
      if (controller instanceof TicklishController)
        ticklers.addMember(controller);
    }
  }

  public synchronized void removeController(Controller controller) throws QTException {
    if (controller != null && controllersVec.contains(controller)) {
      // The controller leaves the vector first, then each setup step from addController is undone.
      controllersVec.removeElement(controller);
      controller.removedFromSpace();
      if (controller instanceof TimeableController)
	((quicktime.app.time.Timeable)controller).getTimeBase().setMasterTimeBase(null, null);
      if (controller instanceof ListenerController && listenerSource != null)
	((ListenerController)controller).removedFrom(listenerSource);
      if (controller instanceof CollectionController) {
	CollectionController cc = (CollectionController)controller;
	// Unlike adding, every collection controller is asked to drop each member, whether or not it
	// is wholespace.
	Enumeration e = members();
	while (e.hasMoreElements()) 
	  cc.removeMember(e.nextElement());
      } 
      if (controller instanceof TicklishController)
	ticklers.removeMember(controller);
    }
  }

  public Enumeration controllers() {
    return controllersVec.elements();
  }
  
  public Timer getTimer() {
    return timer;
  }
  
  /************ Collection *****************/

  public abstract boolean    addMember(Object o) throws QTException;
  public abstract void     removeMember(Object o) throws QTException;

  /**
   * Shared bookkeeping for a newly added member: a Space is tracked and its timer slaved, other
   * timeables are slaved, and listeners get the current source.
   */
  protected synchronized void memberAdded(Object obj) throws QTException {
    if (obj instanceof Space) {
      Space space = (Space)obj;
      space.getTimer().getTimeBase().setMasterTimeBase(timer.getTimeBase(), null);
      containedSpaces.addElement(obj);
      if (listenerSource != null) 
	space.addedTo(listenerSource);
    }
    else {
      if (obj instanceof Timeable) 
	((quicktime.app.time.Timeable)obj).getTimeBase().setMasterTimeBase(timer.getTimeBase(), null);   
      if (obj instanceof Listener && listenerSource != null) 
	((Listener)obj).addedTo(listenerSource);
    }
    Enumeration e = controllers();
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (o instanceof CollectionController) {
	CollectionController c = (CollectionController)o;
	// New members go only to wholespace collection controllers, while memberRemoved removes from
	// every collection controller.
	if (c.isWholespace())
	  c.addMember(obj);
      } 
    }
  }

  protected synchronized void memberRemoved(Object obj) throws QTException {
    if (obj instanceof Space) {
      Space space = (Space)obj;
      space.getTimer().getTimeBase().setMasterTimeBase(null, null);
      containedSpaces.removeElement(obj);
      if (listenerSource != null) 
	space.removedFrom(listenerSource);
    }
    else {
      if (obj instanceof Timeable) 
	((quicktime.app.time.Timeable)obj).getTimeBase().setMasterTimeBase(null, null);   
      if (obj instanceof Listener && listenerSource != null)  
	((Listener)obj).removedFrom(listenerSource);
    }
   Enumeration e = controllers();
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (o instanceof CollectionController) {
	CollectionController c = (CollectionController)o;
	c.removeMember(obj);
      } 
    }
  }

  public synchronized void removeAllControllers() throws QTException{
    // Iterates over a clone because removeController takes each entry out of controllersVec during
    // the loop.
    Enumeration e = ((Vector)controllersVec.clone()).elements();
    while (e.hasMoreElements()) {
      removeController((Controller)e.nextElement());
    }
  }
    
  public synchronized void removeAllMembers() throws QTException {
    Enumeration e = members();
    while (e.hasMoreElements()) {
      removeMember(e.nextElement());
    }
  }

  protected void finalize() throws Throwable {
    // Cleanup runs under the session termination lock and only while the session is initialized,
    // so time bases and controllers are released before the session can shut down.
    synchronized (QTSession.terminationLock()) {
      if (QTSession.isInitialized()) { 
	removeAllControllers();
	removeAllMembers();
      }
    }
    super.finalize();
  }

}
