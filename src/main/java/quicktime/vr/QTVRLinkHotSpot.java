package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.qd.QDPoint;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

/**Info Class for a Link HotSpot atom child.
*@see quicktime.vr.QTVRHotSpot
*/

public final class QTVRLinkHotSpot extends QTVRAtom {
  /**
   * 72-byte record: a leading short, then seventeen four-byte fields. The target node ID is at 4.
   * The "from" block is flags at 8, pan, tilt and FOV at 12, 16 and 20, and center at 24 and 28.
   * The "to" block is flags at 32, pan, tilt and FOV at 36, 40 and 44, and center at 48 and 52.
   * After them come distance at 56, flags at 60 and two reserved ints at 64 and 68.
   */
  private static final int kNativeSize = 4 * 18;
  
  static final long serialVersionUID = 2642915607141217566L;
  
  public QTVRLinkHotSpot() {
    super(kNativeSize);
  }
  public QTVRLinkHotSpot(byte[] raw) throws QTException {
    super(raw, kNativeSize);
  }
  
  /**
   * Reports the fixed 72-byte record size.
   */
  protected int getNativeSize() { return kNativeSize; }
  
  protected void readObject(ObjectInputStream s) throws IOException {
    bytes = new byte[kNativeSize];
    QTVRLinkHotSpot info = new QTVRLinkHotSpot();
    s.readFully(info.getBytes());
    System.arraycopy(info.getBytes(), 0 , getBytes(), 0 , bytes.length) ;
  }
  
  protected void writeObject(ObjectOutputStream s) throws IOException {
    s.write(((QTVRLinkHotSpot)clone()).getBytes());
  }
  
  public Object clone() {
    try {
      // The copy is built from the current bytes.
      return new QTVRLinkHotSpot(bytes); }
    catch (QTException e) { throw new QTRuntimeException(e); }
  }
  private static EndianDescriptor ed;

  protected static EndianDescriptor makeED() {
    EndianDescriptor lead = new EndianDescriptor(0);
    // leading short, then 17 four-byte fields
    lead.addFlipSpec(new EndianFlipSpec(0,2,2));
    // 4 + 17 × 4 = 72, so the flip specs cover the whole kNativeSize record.
    lead.addFlipSpec(new EndianFlipSpec(4,4,17));
    return lead;
  }
  
  public static EndianDescriptor getEndianDescriptor() {
    if (ed == null)
      ed = makeED();
    return ed;
  }
  
  /**
  * Returns the ID of the node QuickTime VR is moving to
  */
  
  public int getToNodeID() { 
    return getIntAt(4); 
  }
  
  /**
  * Sets the ID of the node QuickTime VR is moving to
  */
  
  public void setToNodeID(int value) { 
    setIntAt(4,value); 
  }
  
  /**
  * Returns the valid return data for QTVRSetFromParameters.
  */
  
  public int getFromValidFlags() { 
    return getIntAt(8); 
  }
  
  /**
  * Sets the valid return data for QTVRSetFromParameters.
  */
  
  public void setFromValidFlags(int value) { 
    setIntAt(8,value); 
  }
  
  /**
  * Returns the return value for QTVRSetFromParameters.
  */
  
  public float getFromPan() {
    return getFloatAt(12); 
  }

  /**
  * Sets the return value for QTVRSetFromParameters.
  */
  
  public void setFromPan(float value) {
    setFloatAt(12,value); 
  }
  
  /**
  * Returns the return value for QTVRSetFromParameters.
  */
  
  public float getFromTilt() { 
    return getFloatAt(16); 
  }

  /**
  * Sets the return value for QTVRSetFromParameters.
  */
  
  public void setFromTilt(float value) { 
    setFloatAt(16,value); 
  }
  
  /**
  * Returns the return value for QTVRSetFromParameters.
  */
  
  public float getFromFOV(){ 
    return getFloatAt(20); 
  }

  /**
  * Sets the return value for QTVRSetFromParameters.
  */
  
  public void setFromFOV(float value){
    setFloatAt(20,value); 
  }
 
  /**
  * Returns the return value for QTVRSetFromParameters.
  */
  
  public QDPoint getFromViewCenter(){ 
    // x is read from 24 and y from 28.
    return new QDPoint(getFloatAt(24),getFloatAt(28)); 
  }
  
  /**
  * Sets the return value for QTVRSetFromParameters.
  */
  
  public void setFromViewCenter(QDPoint value){ 
    // Writes x then y as floats; value must not be null.
    setFloatAt(24,value.getXF());
    setFloatAt(28,value.getYF());
  }
  
  /**
  * Returns the valid return data for QTVRSetToParameters.
  */
  
  public int getToValidFlags(){ 
    return getIntAt(32); 
  }

  /**
  * Sets the valid return data for QTVRSetToParameters.
  */

  public void setToValidFlags(int value){ 
    setIntAt(32,value); 
  }
  
  /**
  * Returns the return value for QTVRSetToParameters.
  */
  
  public float getToPan(){
    return getFloatAt(36); 
  }
  /**
  * Sets the return value for QTVRSetToParameters.
  */
  
  public void setToPan(float value){
    setFloatAt(36,value); 
  }

  /**
  * Returns the return value for QTVRSetToParameters.
  */
  
  public float getToTilt(){
    return getFloatAt(40); 
  }

  /**
  * Sets the return value for QTVRSetToParameters.
  */

  public void setToTilt(float value){
    setFloatAt(40,value); 
  }
  
  /**
  * Returns the return value for QTVRSetToParameters.
  */

  public float getToFOV(){
    return getFloatAt(44); 
  }

  /**
  * Sets the return value for QTVRSetToParameters.
  */
  
  public void setToFOV(float value){
    setFloatAt(44,value); 
  }

  /**
  * Returns the return value for QTVRSetToParameters.
  */
  
  public QDPoint getToViewCenter(){
    // x is read from 48 and y from 52.
    return new QDPoint(getFloatAt(48),getFloatAt(52)); 
  }

  /**
  * Sets the return value for QTVRSetToParameters.
  */
  
  public void setToViewCenter(QDPoint value){
    // Writes x then y as floats; value must not be null.
    setFloatAt(48,value.getXF());
    setFloatAt(52,value.getYF());
  }
    
  /**
  * Returns the desired camera motion to the target node
  */
  
  public float getDistance(){
    return getFloatAt(56); 
  }

  /**
  * Sets the desired camera motion to the target node
  */
  
  public void setDistance(float value){
    setFloatAt(56,value); 
  }

  public int getFlags(){
    return getIntAt(60); 
  }

  public void setFlags(int value){
    setIntAt(60,value); 
  }
  
  public void setReserved1(int value){
    setIntAt(64,value); 
  }


  public int getReserved1(){
    return getIntAt(64); 
  }
  
  public void setReserved2(int value){ 
    setIntAt(68,value); 
  }

  public int getReserved2(){ 
    return getIntAt(68); 
  }
  
  public String toString(){
    // The two reserved fields are left out of the text.
    return getClass().getName() +
      "[toNodeID=" + getToNodeID() +
      ",fromValidFlags=" + getFromValidFlags() +
      ",fromPan=" + getFromPan() +
      ",fromTilt" + getFromTilt() +
      ",fromFOV" + getFromFOV() + 
      ",fromViewCenter" + getFromViewCenter() +
      ",toValidFlags" + getToValidFlags() +
      ",toPan" + getToPan() +
      ",toTilt" + getToTilt() +
      ",toFOV" + getToFOV() +
      ",toViewCenter" + getToViewCenter() +
      ",distance" + getDistance() +
      ",flags" + getFlags() +
      "]";
    }

}
