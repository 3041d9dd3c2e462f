package quicktime;

import quicktime.jdirect.QTNative;
import quicktime.std.clocks.QTCallBack;
import quicktime.std.movies.media.Media;

/**
 * QTObjects are the core base class for all other QTJava objects.
 */
public abstract class QTObject 
{
  // controls whether any security checks are done
  // within this class
  private final static boolean doSecurityCheck = 
    QTSession.hasSecurityRestrictions();
  
  /**
   * _ID refuses every native access while this is true.
   */
  static boolean qtIsNOTInitialized = true;
  
  private transient int nativeRep = 0;
  private transient Object ref = null;
  
  

  /**
   * Returns the native id (nativeRep) of the QT object.
   * @param target QTObject
   * @return int the nativeRep ref to the object
   */
  public static final int ID (QTObject target) 
  {
    // A null target maps to 0, the same value an unset or disposed object holds.
    return (target == null) ? 0 : target.nativeRep;
  }
  
  
  
  // ----------------------------------
  // constructor permutations
  // ----------------------------------
  
  protected final transient int sessionAllocated = QTSession.sessionID;
  
  protected QTObject (int nativeRep) 
  {
    // The int literal selects the (int, int) owning constructor, not the Object one, so a 0
    // nativeRep throws here.
    this(nativeRep, 0);
  }

  /**
   * When ref is non-null this constructor does NOT have 
   * the QT object entered into the managed collection
   * of active objects.  It might be valid
   * as a reference to a QTObject that cannot be complete
   * disposed by (ie another object has first look)
   * or be already de-allocated by QT.
   * This object, therefore should NOT be modifiable, just
   * readable for the objects current state.
   */
  protected QTObject (int nativeRep, Object ref) 
  {
    this(nativeRep, ref, 0);
  }

  /**
   * When ref is non-null this constructor does NOT have 
   * the QT object entered into the managed collection
   * of active objects.  It might be valid
   * as a reference to a QTObject that cannot be complete
   * disposed by (ie another object has first look)
   * or be already de-allocated by QT.
   * This object, therefore should NOT be modifiable, just
   * readable for the objects current state.
   */
  protected QTObject (int nativeRep, Object ref, int ensureUnique) 
  {
    // With a non-null ref the object is not registered, and nativeRep 0 is accepted.
    _doSC(); // do a security check on QTObjects (based on global settings)
    
    this.nativeRep = nativeRep;
    this.ref = ref;
    if (this.ref == null) {
      if (nativeRep == 0)
        throw
          new QTNullPointerException(
              "The QT native object represented by this " +
              "QTJava object is not valid:"+
              getClass().getName());
      else // only add to collection if valid
      QTObjectManagement.add(this, this.nativeRep, ensureUnique);
    }
  }

  /**
   * This is the main recommended constructor that can be
   * used for existing QT objects that can be disposed directly
   * disposed  and has &quot;first look&quot; after other objects
   * are destroyed.
   */
  protected QTObject (int nativeRep, int ensureUnique ) 
  {
    // Unlike the ref constructor, the zero check runs before the security check here.
    if (nativeRep == 0)
      throw 
        new QTNullPointerException(
            "The QT native object represented by this QTJava object is not valid:"+
            getClass().getName());
      _doSC(); // do a security check on QTObjects (based on global settings)
    this.nativeRep = nativeRep;
      QTObjectManagement.add(this, this.nativeRep, ensureUnique);
  }  
  
  /**
   * Returns the QT object native data for this object.
   * It enforces the QT must be initialize not only that it is initialized, (static)
   * but also that the usable session of initialized hasn't been replaced with
   * a different session since this was allocated.
   */
  protected final int _ID() 
  {
    // When several conditions fail, the message reports the first one in this order.
    if (qtIsNOTInitialized || nativeRep == 0 || sessionAllocated != QTSession.sessionID) {
      String objName = this.getClass().getName();
      String outputstring = null;
      if(qtIsNOTInitialized)
          outputstring =
              "QuickTime MUST be initialized:"+objName;
      else if(nativeRep == 0)
        outputstring =
                     "The QT native object represented by this " +
                     "QTJava object is no longer valid:"+
                     objName;
      else // if(sessionAllocated != QTSession.sessionID)
          outputstring = "This QTJava object was allocated in a previous QTSession and is no longer valid:"+objName;
        throw
          new QTNullPointerException(outputstring);
    }
    return nativeRep;
  }
  
  protected boolean stillValid() {
    // Non-owning objects are never registered themselves, so they count as valid only while an
    // owning object with the same nativeRep is still in the table.
    return QTObjectManagement.isMember(nativeRep) && sessionAllocated == QTSession.sessionID;
  }

  /** 
   * This allows object to be GCed when needed.
   * It also disposes the objects native data and removes it
   * from the object management container when it is a member.
   */
  protected final void finalize() throws Throwable 
  { 
    try { 
      // Holding the termination lock keeps session shutdown from running in the middle of this
      // disposal.
      synchronized(QTSession.terminationLock()) { // prevent termination from overlapping with disposal
        if(QTSession.isInitialized() // only dispose something if there's gonna be anything besides an exception
            && nativeRep != 0 
            && ref == null
            && sessionAllocated == QTSession.sessionID
        )//  // only do stuff if we own it
        {
          // For a registered object, the subclass _dispose runs first. Then remove disposes the
          // native object again by its recorded type name and drops the entry. If _dispose throws,
          // remove is skipped and the entry stays.
          if( QTObjectManagement.isMember(nativeRep) ) {
            _dispose(); // try and dispose the QT object (may throw exception)
            synchronized(QTNative.globalsLock) {
              QTObjectManagement.remove(nativeRep, this); // remove the object from managed list
            }
          } else {
            // if another object has done this, then we shouldn't
            // make assumptions about it being valid anyways
            // just forcefully dispose (don't recall other
            // vm side objects)
            _dispose();
          }
        }
        
      }
    } finally {
      // After this, _ID throws and ID returns 0, even if disposal failed. A second finalize does
      // nothing.
      nativeRep = 0; // just set back to 0 no matter what
      super.finalize();
    }
  }
  
   /**
    * Disposes this object before it has been GC'd.
    * This object CAN NEVER BE USED AGAIN after disposed by this method.
    * An exception is thrown if the object could not be disposed.
    * A flag is also set to indicate that the object is no longer valid.
    */
  public void disposeQTObject() throws QTException 
  {
    try {
      // Any Throwable from finalize is wrapped as a QTException that carries only its text.
      finalize();
    } catch(final Throwable all) {
      throw new QTException(all.toString());
    }
  }
  
  /**
   * The default disposes nothing.
   */
  protected void _dispose() throws QTException {
    // sub-classes should override and dispose of object 
    // as necessary
  }
  
  /**
   * Is this a reference to the same object?
   * Overrides <function>Object.equals(Object o)</function>
   * @return boolean  true if this is the same QT object
   */
  public boolean equals(Object obj) {
    // true only if this is an instance of a QTObj
    // and the nativeRep is the same (ie same obj)
    return (this == obj || 
        ((obj == null || !(obj instanceof QTObject)) ? false : 
            (nativeRep == QTObject.ID((QTObject) obj))));
  }

  /**
   * Returns a hash code based on the native object.
   * Overrides <function>Object.hashCode()</function>
   */
  public int hashCode() {
    return nativeRep;
  }

  /**
   * Returns a representation of this object
   * Overrides the default Object's <function>toString()</function>
   */
  public String toString() {
    return getClass().getName()+"@"+ Integer.toHexString(nativeRep);
  }
  
  
  
  /**
   * The check is skipped for QTCallBack and Media subclasses, for classes from the bootstrap
   * loader, and for class names starting with "quicktime.".
   */
  private final void _doSC() {
    if(doSecurityCheck
        && !(this instanceof QTCallBack)
        && !(this instanceof Media)
        && getClass().getClassLoader() != null
        && !getClass().getName().startsWith("quicktime.")
    )
      throw new SecurityException(
          getClass().getName() +
          " cannot be constructed with current Security settings");
  }
  
  // only a non-owning reference (ref != null) can be set
  protected final void setNR(final int nr) {
    // An owning object keeps its nativeRep for life. Only a non-owning reference may be
    // retargeted.
    if (ref == null) {
      // this should never happen unless we have
      // a serious bug.  It is a RuntimeException
      // because this should never happen in normal use.
      throw
      new QTRuntimeException(
          "Cannot reset a disposable reference "+getClass().getName()
      );
    } else if (this.nativeRep != nr)
      this.nativeRep = nr;
  }
}
