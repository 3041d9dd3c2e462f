/*
 * Wraps a native QuickTime VR instance, held as an int handle that allocate obtains from a Track
 * and a MovieController and hands to QTObject. Most methods follow one pattern: take
 * QTNative.globalsLock only around the native call, then pass the returned short status to
 * QTVRException.checkError outside the lock. Values the native side produces come back through
 * one-element arrays. Plain getters such as getPanAngle return the native value directly without a
 * status check. Java callbacks are wrapped in VRDispatcher objects, kept in fields or in a
 * Hashtable so they stay reachable, and their closures are released when they are replaced or
 * removed. Native methods are linked in the static initializer before any instance exists.
 */
package quicktime.vr;

import java.util.Hashtable;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.QuickTimeVRLib;
import quicktime.qd.QDPoint;
import quicktime.qd.Region;
import quicktime.std.movies.Atom;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.Track;

/** 
 * The QTVRInstance class is used to represent a QuickTime VR instance.
 * 
 */

public final class QTVRInstance extends QTObject implements QuickTimeLib, QuickTimeVRLib, PrimitivesLib, InterfaceLib {
/**
 * Cached Class for this type, filled in by LinkEstablisher on first use so that a later linking
 * pass reuses it instead of looking it up by name again.
 */
static Class instanceClass;
/**
 * Holds whatever QTNative.linkNativeMethods returned, assigned by LinkEstablisher during class
 * initialization.
 */
static Object linkage;

static {
    // Runs during class initialization, so the native methods are linked before any constructor or
    // native call in this class can execute.
    new LinkEstablisher().establish();
}

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
 * message, so LinkEstablisher's PrivilegedAction.run can call this without declaring a checked
 * exception.
 */
static Class classForName(String name)
{ try {
    return Class.forName(name);
} catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
}

  /**
   * allocate runs before the superclass constructor, so a native failure throws here and no
   * QTVRInstance object is produced.
   */
  public QTVRInstance(Track t,MovieController mc) throws QTException {
    super(allocate(t,mc));
  }
  /**
   * The native call writes the new instance handle into p[0]. The status is checked after the lock
   * is released, and p[0] is returned only when checkError does not throw.
   */
  private static int allocate(Track t,MovieController mc) throws QTException {
    int p[] = new int[1];
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetQTVRInstance(p,QTObject.ID(t),QTObject.ID(mc));
    }
    QTVRException.checkError(ret);
    return p[0];
  }
  /**
   * Wraps an already existing native handle without any native call or status check.
   */
  QTVRInstance(int id) {
    super(id);
  }
  /**
   * The world and node data are read by AtomContainer factory methods that take this instance as
   * their source.
   */
  public AtomContainer getVRWorld() throws QTVRException
  { return AtomContainer.fromQTVRInstanceWorld(this); }
  public AtomContainer getNodeInfo(int id) throws QTVRException
  { return AtomContainer.fromQTVRInstanceNode(this,id); }

  /**
   * The native result is returned as is, with no status check, so this method never raises a
   * QTVRException.
   */
  public int getCurrentNodeID() { 
    synchronized (QTNative.globalsLock) {
      return QTVRGetCurrentNodeID(this._ID());
    }
  }
  
  public int getNodeType(int id) {
    synchronized (QTNative.globalsLock) {
      return QTVRGetNodeType(this._ID(), id); 
    }
  }
  
  /**
   * A null hotSpotData is sent as 0; otherwise its atom value is sent. options is passed by its
   * QTObject ID.
   */
  public void triggerHotSpot(int hotSpotID, AtomContainer options, Atom hotSpotData) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRTriggerHotSpot(this._ID(), hotSpotID, QTObject.ID(options), 
                               hotSpotData == null ? 0 : hotSpotData.getAtom()); 
    }
    QTVRException.checkError(ret);
  }

  /**
   * The Java boolean is encoded as byte 1 or 0 for the native call.
   */
  public void enableHotSpot(int hotSpotID, int type, boolean status) throws QTVRException {
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVREnableHotSpot(this._ID(), hotSpotID, type, (byte) (status ? 1 : 0)); 
    }
    QTVRException.checkError(ret);
  }
  
  public void update(int request) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRUpdate(this._ID(), request);
    }
    QTVRException.checkError(ret);
  }

  /** Changes the view to that of a new node */  
  public void goToNodeID(int nodeID) throws QTVRException {
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRGoToNodeID (this._ID(), nodeID);
    }
    QTVRException.checkError(ret);
  }

  /** Nudge in the specificed direction */
  public void nudge(int direction) throws QTVRException {
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRNudge(this._ID(), direction);
    }
    QTVRException.checkError(ret);
  }
  
  /**
   * Angle getters return the native float directly. Unlike their setters, they do not check any
   * status.
   */
  public float getPanAngle() { 
    synchronized (QTNative.globalsLock) {
      return QTVRGetPanAngle(this._ID());
    }
  }

  public void setPanAngle(float panAngle) throws QTVRException {
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetPanAngle(this._ID(), panAngle);
    }
    QTVRException.checkError(ret);
  }
  
  public float getTiltAngle() {
    synchronized (QTNative.globalsLock) {
      return QTVRGetTiltAngle(this._ID());
    }
  }

  public void setTiltAngle(float tiltAngle) throws QTVRException {
 
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetTiltAngle(this._ID(), tiltAngle);
    }
    QTVRException.checkError(ret);
  }

  public float getFieldOfView() {
    synchronized (QTNative.globalsLock) {
      return QTVRGetFieldOfView(this._ID());
    }
  }

  public void setFieldOfView(float fieldOfView) throws QTVRException {
    
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetFieldOfView(this._ID(), fieldOfView);
    }
    QTVRException.checkError(ret);
  }

  /**
   * The native call always fills both min and max, but only min is returned. getConstraints_max
   * repeats the same call for max, so reading both bounds costs two native calls. The axis is
   * narrowed to short.
   */
  public float getConstraints_min(int axis) throws QTVRException {
    float[] min = { 0 }, max = { 0 };
    
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetConstraints(this._ID(), (short) axis, min, max);
    }
    QTVRException.checkError(ret);
    return min[0];
  }

 public float getConstraints_max(int axis) throws QTVRException {
    float[] min = { 0 }, max = { 0 };
    
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetConstraints(this._ID(), (short) axis, min, max);
    }
    QTVRException.checkError(ret);
    return max[0];
  }

 /**
  * The axis is narrowed to short, as in the constraint getters.
  */
 public void setConstraints(int axis, float min, float max) throws QTVRException {
    
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetConstraints(this._ID(), (short) axis, min, max);
    }
    QTVRException.checkError(ret);
  }

  public void setImagingProperty(int capability, int property, int value) throws QTVRException {
    
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetImagingProperty(this._ID(), capability, property, value);
    }
    QTVRException.checkError(ret);
  }
  
  /**
   * The property value comes back through value[0] and is returned only if the status is no error.
   */
  public int getImagingProperty(int capability, int property) throws QTVRException {
    
    int[] value = new int[1];
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetImagingProperty(this._ID(), capability, property, value);
    }
    QTVRException.checkError(ret);
    return value[0];
  }

  public int getAngularUnits() {
    synchronized (QTNative.globalsLock) {
      return QTVRGetAngularUnits(this._ID());
    }
  }

  public void setAngularUnits(int theUnits) throws QTVRException {
    
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetAngularUnits(this._ID(), theUnits);
    }
    QTVRException.checkError(ret);
  }

  /**
   * QTVRPtToAngles converts the screen point to both angles, but only pan is returned.
   * ptToTiltAngle repeats the identical call and returns tilt.
   */
  public float ptToPanAngle(QDPoint screenPt) throws QTVRException {
    
    float[] pan = new float[1], tilt = new float[1];
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRPtToAngles(this._ID(), screenPt.getPoint(), pan, tilt);
    }
    QTVRException.checkError(ret);
    return pan[0];
  }
  
  public float ptToTiltAngle(QDPoint screenPt) throws QTVRException {
    
    float[] pan = new float[1], tilt = new float[1];
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRPtToAngles(this._ID(), screenPt.getPoint(), pan, tilt);
    }
    QTVRException.checkError(ret);
    return tilt[0];
  }

  /**
   * The native call returns a short, which is widened to int here.
   */
  public int panToColumn(float panAngle) { 
    synchronized (QTNative.globalsLock) {
      return QTVRPanToColumn(this._ID(), panAngle);
    }
  }
    
  /**
   * The column is narrowed to short before the native call. For example, 40000 wraps to -25536.
   * rowToTilt narrows its row the same way.
   */
  public float columnToPan(int column) {
    synchronized (QTNative.globalsLock) {
      return QTVRColumnToPan(this._ID(), (short) column);
    }
  }
    
  public int tiltToRow(float tiltAngle) {
    synchronized (QTNative.globalsLock) {
      return QTVRTiltToRow(this._ID(), tiltAngle);
    }
  }

  public float rowToTilt(int row) {
    synchronized (QTNative.globalsLock) {
      return QTVRRowToTilt(this._ID(), (short) row);
    }
  }
  
  /**
   * The axis is narrowed to short, and the wrapped and constrained angle comes back through
   * result[0].
   */
  public float wrapAndConstrain(int axis, float angle) throws QTVRException {
    
    float[] result = new float[1];
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRWrapAndConstrain(this._ID(), (short) axis, angle, result);
    }
    QTVRException.checkError(ret);
    return result[0];
  }

  /*
   * The VRDispatcher class remembers which UPPs have been 
   * issued to each method.
   */

  private VRDispatcher enUPP, icUPP, leaveUPP, mohsUPP;
  
  /**
   * A null prog only removes the current procedure. Otherwise any existing registration is removed
   * first, so its dispatcher closure is released before a new VRDispatcher bound to this instance
   * and prog replaces it. The dispatcher's ID is registered with refCon 0. Keeping the dispatcher
   * in enUPP keeps it reachable and lets removal clean it up later. The leaving-node,
   * mouse-over-hot-spot and prescreen-imaging setters follow the same steps with their own fields.
   */
  public void setEnteringNodeProc(QTVREnteringNode prog, int flags) throws QTVRException {
    if (prog == null) removeEnteringNodeProc();
    else {
    	if (enUPP != null) removeEnteringNodeProc();
      enUPP = new VRDispatcher(this, prog);
      short ret;
      synchronized (QTNative.globalsLock) {
        ret = QTVRSetEnteringNodeProc(this._ID(), enUPP.ID(), 0, flags);
      }
      QTVRException.checkError(ret);
    }
  }
  
  /**
   * The native side is told to drop the procedure by passing 0, even when none is registered. Only
   * after that is the dispatcher's closure released, so the native instance is never left pointing
   * at a released closure. The native status is ignored.
   */
  public void removeEnteringNodeProc() {
    synchronized (QTNative.globalsLock) {
      QTVRSetEnteringNodeProc(this._ID(), 0, 0, 0);
    }
    if (enUPP != null)
    	enUPP.cleanupMethodClosure();
    enUPP = null;
  }

  /**
   * The same replace-or-remove steps as setEnteringNodeProc, tracked in leaveUPP.
   */
  public void setLeavingNodeProc(QTVRLeavingNode prog, int flags) throws QTVRException {
    if (prog == null) removeLeavingNodeProc();
    else {
      if (leaveUPP != null) removeLeavingNodeProc();
      leaveUPP = new VRDispatcher(this, prog);
      short ret;
      synchronized (QTNative.globalsLock) {
        ret = QTVRSetLeavingNodeProc(this._ID(), leaveUPP.ID(), 0, flags);
      }
      QTVRException.checkError(ret);
    }
  }
  
  /**
   * Unregisters natively first, then releases the closure, matching removeEnteringNodeProc.
   */
  public void removeLeavingNodeProc() {
    synchronized (QTNative.globalsLock) {
      QTVRSetLeavingNodeProc(this._ID(), 0, 0, 0);
    }
    if (leaveUPP != null)
    	leaveUPP.cleanupMethodClosure();
    leaveUPP = null;
  }
  
  /**
   * The same replace-or-remove steps, tracked in mohsUPP.
   */
  public void setMouseOverHotSpotProc(QTVRMouseOverHotSpot proc, int flags) throws QTVRException {
    if (proc == null) removeMouseOverHotSpotProc();
    else {
      if (mohsUPP != null) removeMouseOverHotSpotProc();
      mohsUPP = new VRDispatcher(this, proc);
      short ret;
      synchronized (QTNative.globalsLock) {
        ret = QTVRSetMouseOverHotSpotProc(this._ID(), mohsUPP.ID(), 0, flags);
      }
      QTVRException.checkError(ret);
    }
  }
  
  public void removeMouseOverHotSpotProc() {
    synchronized (QTNative.globalsLock) {
      QTVRSetMouseOverHotSpotProc(this._ID(), 0, 0, 0);
    }
    if (mohsUPP != null)
    	mohsUPP.cleanupMethodClosure();
    mohsUPP = null;
  }
  
  /*
   * Interceptor stuff...
   */

  private Hashtable ipProcs = new Hashtable();
  /**
   * ipProcs maps each selector, boxed as an Integer, to its installed dispatcher, so each selector
   * has at most one. Any existing interceptor for the selector is removed first, which means
   * passing a null interceptor simply uninstalls it.
   */
  public void installInterceptProc (int selector, QTVRInterceptor theInterceptor, int flags) throws QTVRException {
    removeInterceptProc(selector);
    if (theInterceptor != null) {

      VRDispatcher d = new VRDispatcher(this,theInterceptor);
      short ret;
      synchronized (QTNative.globalsLock) {
        ret = QTVRInstallInterceptProc(this._ID(), selector, d.ID(), 0, flags);
      }
      // If installation fails, the new dispatcher's closure is released and the exception is
      // rethrown. As a result, ipProcs only ever records interceptors that the native side
      // accepted.
      try {
        QTVRException.checkError(ret);
      } catch (QTVRException e) {
        d.cleanupMethodClosure();
        throw e;
      }
      if (d != null) {
	ipProcs.put(new Integer(selector), d);
      }
    }
  }
  
  /**
   * Only selectors recorded in ipProcs are unregistered, so an unknown selector does nothing. The
   * closure is released before the status is checked, which means it is released even when the
   * native call reports an error.
   */
  public void removeInterceptProc(int selector) throws QTVRException {
    VRDispatcher d = (VRDispatcher) ipProcs.remove(new Integer(selector));
    if (d != null) {
      short ret;
      synchronized (QTNative.globalsLock) {
        ret = QTVRInstallInterceptProc(this._ID(), selector, 0, 0, 0);
      }
      d.cleanupMethodClosure();
      QTVRException.checkError(ret);
    }
  }
  
  /**
   * The intercept record is passed to the native call by its QTObject ID.
   */
  public void callInterceptedProc(QTVRInterceptRecord interceptRecPtr) throws QTVRException {
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRCallInterceptedProc(this._ID(), QTObject.ID(interceptRecPtr));
    }
    QTVRException.checkError(ret);
  }
  
  public void showDefaultView() throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRShowDefaultView(this._ID());
    }
    QTVRException.checkError(ret);
  }

  /**
   * Sends the point in the byte form returned by getQTVRFloatPoint. setViewCentre below sets the
   * same kind of value through the view-parameter call with two floats instead.
   */
  public void setViewCenter(QDPoint viewCenter) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetViewCenter(this._ID(), viewCenter.getQTVRFloatPoint());
    }
    QTVRException.checkError(ret);
  }

  /**
   * The native call fills an 8-byte buffer, which QDPoint.fromArray decodes once the status
   * passes.
   */
  public QDPoint getViewCenter() throws QTVRException { 
    short ret; 
    byte[] point = new byte[8]; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetViewCenter(this._ID(), point);
    }
    QTVRException.checkError(ret);
    return QDPoint.fromArray(point, -16);
  }

  public int getHotSpotType(int hotSpotID) throws QTVRException {
    int[] type = { 0 };
    short ret;
   
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetHotSpotType(this._ID(), hotSpotID, type);
    }
    QTVRException.checkError(ret);
    return type[0];
  }

  /**
   * The same replace-or-remove steps as the other procedure setters, tracked in icUPP.
   */
  public void setPrescreenImagingCompleteProc(QTVRImagingComplete prog, int flags) throws QTVRException {
    if (prog == null) removePrescreenImagingCompleteProc();
    else {
    	if (icUPP != null) removePrescreenImagingCompleteProc();
      icUPP = new VRDispatcher(this, prog);
      short ret;
      synchronized (QTNative.globalsLock) {
        ret = QTVRSetPrescreenImagingCompleteProc(this._ID(), icUPP.ID(), 0, flags);
      }
      QTVRException.checkError(ret);
    }
  }
  
  /**
   * Unregisters natively before releasing icUPP's closure. The native status is ignored.
   */
  public void removePrescreenImagingCompleteProc() {
    synchronized (QTNative.globalsLock) {
      QTVRSetPrescreenImagingCompleteProc(this._ID(), 0, 0, 0);
    } 
    if (icUPP != null)
    	icUPP.cleanupMethodClosure();
    icUPP = null;
  }
  
  /**
   * A fresh Region is created first and filled by the native call through its ID. It is returned
   * only if the status check passes.
   */
  public Region getHotSpotRegion(int hotSpotID) throws QTException {
    Region rgn = new Region();
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetHotSpotRegion(this._ID(), hotSpotID, QTObject.ID(rgn));
    } 
    QTVRException.checkError(ret);
    return rgn;
  }

  /**
   * The native call fills a 4-byte handle and returns the hot spot count l. The handle is then
   * locked and dereferenced to reach its data, l ints are copied out, and the handle is disposed.
   * No status is checked.
   */
  public int[] getVisibleHotSpots() {
    // put the result into a handle
    int h = NewHandle(4);

    int l;
    synchronized (QTNative.globalsLock) {
      l = QTVRGetVisibleHotSpots(this._ID(), h);
    }
    int a[] = new int[l];
    HLock(h);
    // The int stored at the handle is the pointer to the actual hot spot data.
    int hp = getIntFromPointer(h, 0);
    // Each ID is 4 bytes wide. For example, l = 3 reads offsets 0, 4 and 8 from hp.
    for (int i = 0; i < l; i++) {
      a[i] = getIntFromPointer(hp, i * 4);
    }
    // The values were copied into a Java array, so the result no longer depends on the native
    // memory once the handle is disposed.
    DisposeHandle(h);
    return a;
  }
  
  /**
   * The hot spot under the screen point comes back through hsID[0].
   */
  public int ptToHotSpotID(QDPoint screenPt) throws QTVRException {
    int[] hsID = { 0 };
    short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRPtToHotSpotID(this._ID(), screenPt.getPoint(), hsID);
    } 
    QTVRException.checkError(ret);
    return hsID[0];
  }

  /**
   * The boolean is sent as byte 1 or 0, in the same way as setMouseDownTracking.
   */
  public void setMouseOverTracking(boolean state) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetMouseOverTracking(this._ID(), (byte) (state ? 1 : 0));
    } 
    QTVRException.checkError(ret);
  }

  /**
   * Only a native value of exactly 1 reads as true. Any other nonzero byte gives false.
   */
  public boolean getMouseOverTracking() throws QTVRException { 
    synchronized (QTNative.globalsLock) {
      return (QTVRGetMouseOverTracking(this._ID()) == 1);
    } 
  }

  public void setMouseDownTracking(boolean state) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetMouseDownTracking(this._ID(), (byte) (state ? 1 : 0));
    } 
    QTVRException.checkError(ret);
  }

  public boolean getMouseDownTracking() throws QTVRException { 
    synchronized (QTNative.globalsLock) {
      return (QTVRGetMouseDownTracking(this._ID()) == 1);
    } 
  }

  /**
   * Uses the same property selector, 1, as the matching getter. The cast to short picks the short
   * overload and narrows the value, so 70000 becomes 4464.
   */
  public void setInteractionMouseClickHysteresis(int hysteresis) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 1, 
				       (short) hysteresis);
    } 
    QTVRException.checkError(ret);
  }

  /**
   * A short out-array selects the short getter overload, matching the width the setter writes.
   */
  public int getInteractionMouseClickHysteresis() throws QTVRException { 
    short ret; 
    short[] hysteresis = { 0 };
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 1, hysteresis);
    }
    QTVRException.checkError(ret);
    return hysteresis[0];
  }

  /**
   * Selectors 2, 3 and 4, for click timeout, pan/tilt speed and zoom speed, all use the int
   * overloads for both set and get.
   */
  public void setInteractionMouseClickTimeout(int clickTimeout) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 2, 
				       clickTimeout);
    } 
    QTVRException.checkError(ret);
  }

  public int getInteractionMouseClickTimeout() throws QTVRException { 
    short ret; 
    int[] clickTimeout = { 0 };
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 2, clickTimeout);
    }
    QTVRException.checkError(ret);
    return clickTimeout[0];
  }

  public void setInteractionPanTiltSpeed(int panTiltSpeed) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 3, 
				       panTiltSpeed);
    } 
    QTVRException.checkError(ret);
  }

  public int getInteractionPanTiltSpeed() throws QTVRException { 
    int[] panTiltSpeed = { 0 };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 3, panTiltSpeed);
    }
    QTVRException.checkError(ret);
    return panTiltSpeed[0];
  }

  public void setInteractionZoomSpeed(int zoomSpeed) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 4, 
				       zoomSpeed);
    } 
    QTVRException.checkError(ret);
  }

  public int getInteractionZoomSpeed() throws QTVRException { 
    int[] zoomSpeed = { 0 };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 4, zoomSpeed);
    }
    QTVRException.checkError(ret);
    return zoomSpeed[0];
  }

  /**
   * The cast to byte picks the byte overload. The getter reads back true only when the byte is
   * exactly 1.
   */
  public void setInteractionTranslateOnMouseDown(boolean translateOnMouseDown) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 
				       101, 
				       (byte) (translateOnMouseDown ? 1 : 0));
    } 
    QTVRException.checkError(ret);
  }

  public boolean getInteractionTranslateOnMouseDown() throws QTVRException { 
    byte[] translateOnMouseDown = { 0 };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 
				       101, 
				       translateOnMouseDown);
    }
    QTVRException.checkError(ret);
    return (translateOnMouseDown[0] == 1);
  }

  /**
   * The value is wrapped in a one-element array because the float setter overload takes float[],
   * unlike the scalar byte, short and int overloads.
   */
  public void setInteractionMouseMotionScale(float mouseMotionScale) throws QTVRException { 
    short ret; 
    float[] scale = { mouseMotionScale };
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 
				       102,
				       scale);
    } 
    QTVRException.checkError(ret);
  }

  public float getInteractionMouseMotionScale() throws QTVRException { 
    float[] scale = { 0 };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 
				       102,
				       scale);
    }
    QTVRException.checkError(ret);
    return scale[0];
  }

  /**
   * Selector 103 uses the int overloads, like the speed properties.
   */
  public void setInteractionNudgeMode(int nudgeMode) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetInteractionProperty(this._ID(), 
				       103,
				       nudgeMode);
    } 
    QTVRException.checkError(ret);
  }

  public int getInteractionNudgeMode() throws QTVRException { 
    int[] nudgeMode = { 0 };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetInteractionProperty(this._ID(), 
				       103,
				       nudgeMode);
    }
    QTVRException.checkError(ret);
    return nudgeMode[0];
  }

  /**
   * The caller chooses both the view parameter and the view flags. The angle is passed in a
   * one-element float array.
   */
  public void setViewAngle(int property, int view, float angle) throws QTVRException { 
    float[] value = { angle };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetViewParameter(this._ID(), property, value, view);
    }
    QTVRException.checkError(ret);
  }

  /**
   * flagsIn is 0, and the returned flags land in size. Only value[0] is returned.
   */
  public float getViewAngle(int property) throws QTVRException { 
    float[] value = { 0 };
    int[] size = { 0 };
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetViewParameter(this._ID(), property, value, 0, size);
    }
    QTVRException.checkError(ret);
    return value[0];
  }

  /**
   * View parameter 260 takes two floats in the order x then y. getViewCentre reads them back in
   * the same order.
   */
  public void setViewCentre(int view, QDPoint centre) throws QTVRException { 
    float[] value = { centre.getXF(), centre.getYF() }; 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetViewParameter(this._ID(), 260, value, view);
    }
    QTVRException.checkError(ret);
  }

  /**
   * Reads the same two floats as setViewCentre and builds a new QDPoint from them.
   */
  public QDPoint getViewCentre() throws QTVRException { 
    short ret; 
    int[] size = { 0 };
    float[] value = { 0, 0 };
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetViewParameter(this._ID(), 260, value, 0, size);
    }
    QTVRException.checkError(ret);
    return new QDPoint(value[0], value[1]);
  }

  /**
   * View parameter 512 is set through the byte overload, as 1 or 0.
   */
  public void setHotSpotsVisible(boolean visible) throws QTVRException { 
    short ret; 
    synchronized (QTNative.globalsLock) {
      ret = QTVRSetViewParameter(this._ID(), 512, (byte) (visible ? 1 : 0), 0);
    }
    QTVRException.checkError(ret);
  }

  /**
   * Only a byte value of exactly 1 reads as visible.
   */
  public boolean getHotSpotsVisible() throws QTVRException { 
    short ret; 
    int[] size = { 0 };
    byte[] value = { 0 };
    synchronized (QTNative.globalsLock) {
      ret = QTVRGetViewParameter(this._ID(), 512, value, 0, size);
    }
    QTVRException.checkError(ret);
    return (value[0] == 1);
  }

  /**
   * The cursor is passed as the raw bytes returned by CursorRecord.getBytes.
   */
  public void replaceCursor(CursorRecord cursor) throws QTVRException
  { short ret;
    synchronized (QTNative.globalsLock) {
      ret = QTVRReplaceCursor(this._ID(),cursor.getBytes());
    }
    QTVRException.checkError(ret); } 

  /**
   * DisposeHandle, HLock and NewHandle are called only by getVisibleHotSpots, and outside
   * globalsLock.
   */
  private static native void DisposeHandle(int handle);

  private static native void HLock(int handle);

  private static native int NewHandle(int size);

  private static native short QTVRCallInterceptedProc(int qtvr, int interceptRecord);

  private static native float QTVRColumnToPan(int qtvr, short column);

  private static native short QTVREnableHotSpot(int qtvr, int enableFlag, int hotSpotValue, byte enable);

  private static native int QTVRGetAngularUnits(int qtvr);

  private static native short QTVRGetConstraints(int qtvr, short kind, float[] minValue, float[] maxValue);

  private static native int QTVRGetCurrentNodeID(int qtvr);

  private static native float QTVRGetFieldOfView(int qtvr);

  private static native short QTVRGetHotSpotRegion(int qtvr, int hotSpotID, int hotSpotRegion);

  private static native short QTVRGetHotSpotType(int qtvr, int hotSpotID, int[] hotSpotType);

  private static native short QTVRGetImagingProperty(int qtvr, int imagingMode, int imagingProperty, int[] propertyValue);

  /**
   * The four getter overloads differ only in the out-array element type. Each getter picks the one
   * whose width matches its property.
   */
  private static native short QTVRGetInteractionProperty(int qtvr, int property, byte[] value);

  private static native short QTVRGetInteractionProperty(int qtvr, int property, float[] value);

  private static native short QTVRGetInteractionProperty(int qtvr, int property, int[] value);

  private static native short QTVRGetInteractionProperty(int qtvr, int property, short[] value);

  private static native byte QTVRGetMouseDownTracking(int qtvr);

  private static native byte QTVRGetMouseOverTracking(int qtvr);

  private static native int QTVRGetNodeType(int qtvr, int nodeID);

  private static native float QTVRGetPanAngle(int qtvr);

  private static native short QTVRGetQTVRInstance(int[] qtvr, int qtvrTrack, int controller);

  private static native float QTVRGetTiltAngle(int qtvr);

  private static native short QTVRGetViewCenter(int qtvr, byte[] viewCenter);

  /**
   * Two view-parameter getter overloads, one for byte values and one for float values. The Java
   * array type selects which one is called.
   */
  private static native short QTVRGetViewParameter(int qtvr, int viewParameter, byte[] value, int flagsIn, int[] flagsOut);

  private static native short QTVRGetViewParameter(int qtvr, int viewParameter, float[] value, int flagsIn, int[] flagsOut);

  private static native int QTVRGetVisibleHotSpots(int qtvr, int hotSpots);

  private static native short QTVRGoToNodeID(int qtvr, int nodeID);

  private static native short QTVRInstallInterceptProc(int qtvr, int selector, int interceptProc, int refCon, int flags);

  private static native short QTVRNudge(int qtvr, int direction);

  private static native short QTVRPanToColumn(int qtvr, float panAngle);

  private static native short QTVRPtToAngles(int qtvr, int point, float[] panAngle, float[] tiltAngle);

  private static native short QTVRPtToHotSpotID(int qtvr, int point, int[] hotSpotID);

  private static native short QTVRReplaceCursor(int qtvr, byte[] cursorRecord);

  private static native float QTVRRowToTilt(int qtvr, short row);

  private static native short QTVRSetAngularUnits(int qtvr, int units);

  private static native short QTVRSetConstraints(int qtvr, short kind, float minValue, float maxValue);

  private static native short QTVRSetEnteringNodeProc(int qtvr, int enteringNodeProc, int refCon, int flags);

  private static native short QTVRSetFieldOfView(int qtvr, float fieldOfView);

  private static native short QTVRSetImagingProperty(int qtvr, int imagingMode, int imagingProperty, int propertyValue);

  /**
   * These overloads are chosen by the Java argument type: a byte cast, an int, a short cast, or a
   * float[].
   */
  private static native short QTVRSetInteractionProperty(int qtvr, int property, byte value);

  private static native short QTVRSetInteractionProperty(int qtvr, int property, int value);

  private static native short QTVRSetInteractionProperty(int qtvr, int property, short value);

  private static native short QTVRSetInteractionProperty(int qtvr, int property, float[] value);

  private static native short QTVRSetLeavingNodeProc(int qtvr, int leavingNodeProc, int refCon, int flags);

  private static native short QTVRSetMouseDownTracking(int qtvr, byte enable);

  private static native short QTVRSetMouseOverHotSpotProc(int qtvr, int mouseOverHotSpotProc, int refCon, int flags);

  private static native short QTVRSetMouseOverTracking(int qtvr, byte enable);

  private static native short QTVRSetPanAngle(int qtvr, float panAngle);

  private static native short QTVRSetPrescreenImagingCompleteProc(int qtvr, int imagingCompleteProc, int refCon, int flags);

  private static native short QTVRSetTiltAngle(int qtvr, float tiltAngle);

  private static native short QTVRSetViewCenter(int qtvr, byte[] viewCenter);

  private static native short QTVRSetViewParameter(int qtvr, int viewParameter, byte value, int flagsIn);

  private static native short QTVRSetViewParameter(int qtvr, int viewParameter, float[] value, int flagsIn);

  private static native short QTVRShowDefaultView(int qtvr);

  private static native short QTVRTiltToRow(int qtvr, float tiltAngle);

  private static native short QTVRTriggerHotSpot(int qtvr, int hotSpotID, int nodeInfo, int selectedAtom);

  private static native short QTVRUpdate(int qtvr, int imagingMode);

  private static native short QTVRWrapAndConstrain(int qtvr, short kind, float value, float[] result);

  /**
   * Reads the 4-byte value at a byte offset from a native address. getVisibleHotSpots uses it both
   * to dereference the handle and to copy out each ID.
   */
  private static native int getIntFromPointer(int pointer, int offset);

}
