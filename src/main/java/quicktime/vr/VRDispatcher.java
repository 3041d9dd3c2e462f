/*
 * Turns one QTVR callback object into a native callback. Each constructor stores the callback and
 * the QTVRInstance, and picks the private handler by method name and signature plus a procInfo
 * value. ID builds a VRMethodClosure over this object from those three values on first use and
 * returns its closure handle, through which native code reaches the chosen handler. Handlers
 * forward to the callback's execute and write boolean outcomes into native memory with
 * setByteInPointer, whose native code the static initializer links through NativeLinker.
 */
package quicktime.vr;

import quicktime.jdirect.MethodClosure;
import quicktime.jdirect.PrimitivesLib;
import quicktime.qd.QDGraphics;

final class VRDispatcher implements PrimitivesLib {
  /**
   * Set by NativeLinker on the first link and reused afterwards.
   */
  static Class dispatcherClass;   
  private static native int getIntFromPointer(int ptr,int offset);
  private static native void setByteInPointer(int ptr,int offset,byte val);
  static {
	new NativeLinker().establish();
  }
  static Object linkage;
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the privileged
   * action needs no checked handling.
   */
  static Class classForName(String name) {
	try {
	  return Class.forName(name); 
	  
	} catch (ClassNotFoundException ex) {
	  throw new NoClassDefFoundError(ex.getMessage());
	}
  }

  VRDispatcher(QTVRInstance vr, QTVREnteringNode en) {
	methodName = "enteringProc";
	methodSig = "(III)S";
	// native routine descriptor of the callback
	procInfo = 4064;
	
	this.en = en;
	this.vr = vr;
  }
 
  private QTVREnteringNode en;
  private QTVRInstance vr;
  /**
   * Only the second native argument reaches the callback, and its int result is truncated to
   * short.
   */
  private final short enteringProc(int a, int b, int c) {
	return (short)en.execute(vr,b);
  }
  
  
  
  
  VRDispatcher(QTVRInstance vr, QTVRLeavingNode ln) {
	methodName = "leavingProc";
	methodSig = "(IIIII)S";
	procInfo = 65504;
	
	this.ln = ln;
	this.vr = vr;
  }
 
  private QTVRLeavingNode ln;
  /**
   * The callback reports through mustAllow[0], which is written back as byte 1 or 0 at offset 0 of
   * boolPtr.
   */
  private final short leavingProc(int a, int nodeID, int nextNodeID, int boolPtr, int refcon) {
	boolean[] mustAllow = new boolean[1];
	int result = ln.execute(vr,nodeID,nextNodeID,mustAllow);
	if(mustAllow[0]) {
	  VRDispatcher.setByteInPointer(boolPtr,0,(byte)1);
	} else {
	  VRDispatcher.setByteInPointer(boolPtr,0,(byte)0);
	}
	return (short)result;
  }
  
  
  
  VRDispatcher(QTVRInstance vr, QTVRMouseOverHotSpot hs) {
	methodName = "hotSpotProc";
	methodSig = "(IIII)S";
	procInfo = 16352;
	
	this.hs = hs;
	this.vr = vr;
  }
  
  private QTVRMouseOverHotSpot hs;
  
  /**
   * Forwards hotSpotId and refcon; the first and last native arguments are ignored.
   */
  private final short hotSpotProc(int a, int hotSpotId, int refcon, int b) {
	return (short)hs.execute(vr,hotSpotId,refcon);
  }
  
  

  VRDispatcher(QTVRInstance vr, QTVRInterceptor ip) {
	methodName = "interceptProc";
	methodSig = "(IIII)V";
	procInfo = 16320;
	
	this.ip = ip;
	this.vr = vr;
  }
  private QTVRInterceptor ip;
  /**
   * Reads the selector int at offset 4 of the native record. Six selectors reach the interceptor,
   * wrapped as a DVRInterceptRecord over recordPtr and this dispatcher. The outcome is stored as
   * byte 1 or 0 at boolOutPtr.
   */
  private final void interceptProc(int instanceID, int recordPtr, int refcon, int boolOutPtr) {
	int selector = VRDispatcher.getIntFromPointer(recordPtr,4);// this.selector
	boolean success = true;
	switch(selector)  {
	  case QTVRConstants.kQTVRSetPanAngleSelector:
	  case QTVRConstants.kQTVRSetTiltAngleSelector:
	  case QTVRConstants.kQTVRSetFieldOfViewSelector:
	  case QTVRConstants.kQTVRSetViewCenterSelector:
	  case QTVRConstants.kQTVRTriggerHotSpotSelector:
	  case QTVRConstants.kQTVRGetHotSpotTypeSelector:
	    success = ip.execute(vr,
						   new DVRInterceptRecord(recordPtr,this));
		break;
	  default:
	    success = false;// other selectors are not passed to the interceptor
		break;
	}
	if(success) {
	  VRDispatcher.setByteInPointer(boolOutPtr,0,(byte)1);
	} else {
	  VRDispatcher.setByteInPointer(boolOutPtr,0,(byte)0);
	}
	
  }

  
  
  VRDispatcher(QTVRInstance vr, QTVRImagingComplete ic) {
	methodName = "imagingComplete";
	methodSig = "(II)S";
	procInfo = 992;
	
	this.ic = ic;
	this.vr = vr;
  }
  
  private QTVRImagingComplete ic;
  /**
   * Ignores both native arguments and passes the current graphics port from QDGraphics.getPort().
   */
  private final short imagingComplete(int a, int b) {
	return (short)ic.execute(vr,QDGraphics.getPort());
  }
  
  
  private String methodName;
  private String methodSig;
  private int procInfo;
  
  /**
   * Repeated calls return the same closure handle until cleanupMethodClosure drops the cached
   * closure, after which a new one is built.
   */
  int ID() {
	return getMethodClosure().getClosure();
  }
  
  static class VRMethodClosure extends MethodClosure {
	VRMethodClosure(Object o, String mn, String ms, int pinf) {
	  super(o,mn,ms,pinf);
	}
	
	int getClosure() {
	  return closure;
	}
  }
  
  private VRMethodClosure getMethodClosure() {
    if (mMethodClosure == null)
      mMethodClosure = new VRMethodClosure(this, methodName, methodSig, procInfo);
    return mMethodClosure;
  }
  
  void cleanupMethodClosure() {
	mMethodClosure = null;
  }
  private VRMethodClosure mMethodClosure;
  
  static class DVRInterceptRecord extends QTVRInterceptRecord { 
	DVRInterceptRecord(int i,Object o) {
	  super(i,o);
	}
  }
}
