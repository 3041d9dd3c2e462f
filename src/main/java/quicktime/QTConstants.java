/*
 * Groups shared integer constants: initialization flags, gestalt selectors with their present
 * values, modifier masks, virtual key codes and event-handling flags. Code that implements the
 * interface can use them unqualified.
 */
package quicktime;

/**
 * Interface fields are implicitly public, static and final, so each value here is a compile-time
 * constant inlined into its users.
 */
public interface QTConstants {
  
  /**
   * The three initialization flags use distinct bits 1, 2 and 4, so they can be OR-ed, e.g. no
   * sound plus disable DirectSound gives 0x5.
   */
  public static final int kInitializeQTMLDisableDirectSound = 0x00000004;
  
  
  
  public static final int gestaltQD3D = 0x71643364;
  
  public static final int gestaltQD3DPresent = 1;
  
  public static final int gestaltQTVRMgrAttr = 0x71747672;
  
  public static final int gestaltQTVRMgrPresent = 1;
  
  public static final int gestaltQuickTimeVersion = 0x7174696d;
  
  public static final int kInitializeQTMLNoSoundFlag = 0x00000001;
  
  public static final int kInitializeQTMLUseGDIFlag = 0x00000002;
  
  /**
   * The four modifier masks occupy bits 1, 2, 4 and 8, so shift plus control is 0x3 and all four
   * give 0xF.
   */
  public static final int kJavaAltMask = 0x00000008;
  
  public static final int kJavaControlMask = 0x00000002;
  
  public static final int kJavaMetaMask = 0x00000004;
  
  public static final int kJavaShiftMask = 0x00000001;
  
  /**
   * Every key code below is distinct, but some reuse mask values, e.g. back space is 8 like the
   * alt mask, so codes and masks must not be mixed in one field.
   */
  public static final int kJavaVKeyAlt = 0x00000012;
  
  public static final int kJavaVKeyBackSpace = 0x00000008;
  
  public static final int kJavaVKeyCancel = 0x00000003;
  
  public static final int kJavaVKeyCapsLock = 0x00000014;
  
  public static final int kJavaVKeyClear = 0x0000000c;
  
  public static final int kJavaVKeyComma = 0x0000002c;
  
  public static final int kJavaVKeyControl = 0x00000011;
  
  public static final int kJavaVKeyDown = 0x00000028;
  
  public static final int kJavaVKeyEnd = 0x00000023;
  
  public static final int kJavaVKeyEnter = 0x0000000a;
  
  public static final int kJavaVKeyEscape = 0x0000001b;
  
  public static final int kJavaVKeyHome = 0x00000024;
  
  public static final int kJavaVKeyLeft = 0x00000025;
  
  public static final int kJavaVKeyPageDown = 0x00000022;
  
  public static final int kJavaVKeyPageUp = 0x00000021;
  
  public static final int kJavaVKeyPause = 0x00000013;
  
  public static final int kJavaVKeyPeriod = 0x0000002e;
  
  public static final int kJavaVKeyRight = 0x00000027;
  
  public static final int kJavaVKeyShift = 0x00000010;
  
  public static final int kJavaVKeySlash = 0x0000002f;
  
  public static final int kJavaVKeySpace = 0x00000020;
  
  public static final int kJavaVKeyTab = 0x00000009;
  
  public static final int kJavaVKeyUp = 0x00000026;
  
  /**
   * These two flags are bits 1 and 2 and reuse the values of the first two initialization flags,
   * so each family must only be tested against its own field.
   */
  public static final int kQTMLHandlePortEvents = 0x00000001;
  
  public static final int kQTMLNoIdleEvents = 0x00000002;
}
