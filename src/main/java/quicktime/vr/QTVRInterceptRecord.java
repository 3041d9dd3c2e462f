/*
 * Gives typed access to a 44-byte native intercept record whose selector, at offset 4, decides how
 * its parameter slots at offsets 20 and 24 are read. For angle, field of view, view center and hot
 * spot type, the slot holds an address, and native helpers read or write the float or int it
 * points to. For a hot spot ID, the slot holds the value itself. Each accessor checks the selector
 * first and throws QTException with paramErr on a mismatch, and toString picks its accessor from
 * the same selector. The native methods are linked once when the class initializes.
 */
package quicktime.vr;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDPoint;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

public class QTVRInterceptRecord extends QTPointerRef implements PrimitivesLib {
    /**
     * Runs at class initialization inside a privileged block: it resolves this class through
     * classForName and the recordClass cache, then passes it to QTNative.linkNativeMethods so the
     * native helpers below can be called.
     */
    private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class c;
        if (recordClass == null)
          c = recordClass = classForName("quicktime.vr.QTVRInterceptRecord");
        else
          c = recordClass;
        return QTNative.linkNativeMethods(c);
      }
    }
  );
  static Class recordClass;
    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked and so can leave the
     * PrivilegedAction's run method.
     */
    static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    
  private static final int kNativeSize = 44;
  
  /**
   * Wraps the native address with the fixed 44-byte size; a null owner is rejected with
   * RuntimeException.
   */
  protected QTVRInterceptRecord(int addr,Object owner) {
    super(addr, kNativeSize, owner);
    if (owner == null)
        throw new RuntimeException("Must have an owner");
  }
  
  public final int getSelector() {
    return getIntAt(4);
  }
  
  /**
   * The parameter count is read as an int at offset 16.
   */
  public final int getParamCount() {
    return getIntAt(16);
  }
  

  // selectors: 8192 pan, 8193 tilt, 8194 field of view, 8195 view center, 8202/8203 hot spot
  public float getAngle() throws QTException {
    // Pan and tilt share one accessor because both selectors keep, at offset 20, a pointer to a
    // single float.
    int sel = getSelector();
    if (sel == QTVRConstants.kQTVRSetPanAngleSelector || sel == QTVRConstants.kQTVRSetTiltAngleSelector)
      return getFloatFromPointer(getIntAt(20),0);
    throw new QTException(paramErr);
  }
  public void setAngle(float v) throws QTException {
    int sel = getSelector();
    if (sel == QTVRConstants.kQTVRSetPanAngleSelector || sel == QTVRConstants.kQTVRSetTiltAngleSelector)
      setFloatInPointer(getIntAt(20),0,v);
    else
    throw new QTException(paramErr);
  }
  public float getFieldOfView() throws QTException {
    if (getSelector() == QTVRConstants.kQTVRSetFieldOfViewSelector)
      return getFloatFromPointer(getIntAt(20),0);
    throw new QTException(paramErr);
  }
  
  public void setFieldOfView(float v) throws QTException {
    if (getSelector() == QTVRConstants.kQTVRSetFieldOfViewSelector)
      setFloatInPointer(getIntAt(20),0,v);
    else
    throw new QTException(paramErr);
  }

  public QDPoint getViewCenter() throws QTException {
    if (getSelector() == QTVRConstants.kQTVRSetViewCenterSelector) {
      // The slot at 20 points to two floats, x at byte 0 and y at byte 4 of the memory it
      // addresses.
      int ptr = getIntAt(20);
      float X = getFloatFromPointer(ptr,0);
      float Y = getFloatFromPointer(ptr,4);
      return new QDPoint(X,Y);
    }
    throw new QTException(paramErr);
  }
  
  public void setViewCenter(QDPoint center) throws QTException {
    if (getSelector() == QTVRConstants.kQTVRSetViewCenterSelector) {
      int ptr = getIntAt(20);
      setFloatInPointer(ptr,0,center.getXF());
      setFloatInPointer(ptr,4,center.getYF());
    } else
    throw new QTException(paramErr);
  }

  /**
   * Unlike the other parameters, the hot spot ID is the int in slot 20 itself, not an address, and
   * both hot spot selectors use it.
   */
  public int getHotSpotID() throws QTException {
    int sel = getSelector();
    if (sel == QTVRConstants.kQTVRTriggerHotSpotSelector || sel == QTVRConstants.kQTVRGetHotSpotTypeSelector)
      return getIntAt(20);
    throw new QTException(paramErr);
  }
  
  public void setHotSpotID(int id) throws QTException{
    int sel = getSelector();
    if (sel == QTVRConstants.kQTVRTriggerHotSpotSelector || sel == QTVRConstants.kQTVRGetHotSpotTypeSelector)
      setIntAt(20,id);
    else
    throw new QTException(paramErr);
  }
  
  /**
   * Only the hot spot type selector has a second parameter: slot 24 holds the address of the int
   * type, which toString prints as a four-character code.
   */
  public int getHotSpotType() throws QTException {
    if (getSelector() == QTVRConstants.kQTVRGetHotSpotTypeSelector) {
      return getIntFromPointer(getIntAt(24), 0);
    }
    throw new QTException(paramErr);
  }
  
  public void setHotSpotType(int type) throws QTException {
    if (getSelector() == QTVRConstants.kQTVRGetHotSpotTypeSelector)
      setIntInPointer(getIntAt(24),0,type);
    else throw new QTException(paramErr);
  }  
    
  public String toString() {
    String ret = getClass().getName();
    try {
      ret += "[selector=0x" + Integer.toHexString(getSelector());
      ret += ",paramCount=" + getParamCount();
      // Selectors not listed add nothing beyond the selector and the parameter count.
      switch (getSelector()) {
        case QTVRConstants.kQTVRSetPanAngleSelector:
        ret +=",pan angle (Radians)=" + getAngle();
        break;
        case QTVRConstants.kQTVRSetTiltAngleSelector:
        ret += ",tilt angle (Radians)=" + getAngle();
        break;
        case QTVRConstants.kQTVRSetFieldOfViewSelector:
        ret += ",field of view (Radians)=" + getFieldOfView();
        break;
        case QTVRConstants.kQTVRSetViewCenterSelector:
        ret += ",view center=" + getViewCenter();
        break;
        case QTVRConstants.kQTVRTriggerHotSpotSelector:
        ret += ",hot spot ID=" + getHotSpotID();
        break;
        case QTVRConstants.kQTVRGetHotSpotTypeSelector:
        ret += ",hot spot ID=" + getHotSpotID();
        ret += ",hotSpotType='" + QTUtils.fromOSType(getHotSpotType()) + "'";
      }
    } catch (QTException qe) { ret += "MISMATCHED SELECTOR"; }
      // A caught QTException appends MISMATCHED SELECTOR before this bracket, but the switch calls
      // only accessors whose selector matches the case.
      return ret + "]";
  }
  
    /**
     * These native helpers take a raw address and a byte offset, and they are bound by the linkage
     * set up at class initialization.
     */
    private native static float getFloatFromPointer(int ptr,int offset);
    private native static int getIntFromPointer(int ptr,int offset);
    private native static void setFloatInPointer(int ptr,int offset,float v);
    private native static void setIntInPointer(int ptr,int offset,int v);
}
