package quicktime;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;

import quicktime.app.time.TaskThread;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickDraw3DLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.QuickTimeVRLib;
import quicktime.jdirect.SoundLib;
import quicktime.qd.GDevice;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd3d.QD3DException;
import quicktime.util.QTBuild;
import quicktime.util.QTUtils;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.Win32DrawingSurface;

/**
 * This class <strong>must</strong> be initialized before you can use use QuickTime
 * for Java. The various open(...) methods will do this. To make sure that all
 * QuickTime objects ,such as movies are disposed properly, you should call one 
 * of the various close(...) methods at the end of your program (usually when you exit).
 * 
 * <p>Normal use would be:
 *
 * <blockquote><pre>
 *    static public void main(String[] args)
 *    {
 *      QTSession.open();
 *      // do your QT stuff here
 *      ...
 *      QTSession.close();
 *      System.exit(0);
 *    }
 * </pre></blockquote>
 */

public final class QTSession implements QuickTimeLib, QuickTimeVRLib, QuickDraw3DLib 
{ 
  
  static {
    // Native libraries are checked at class load. On Windows, a missing library makes every use of
    // QTSession fail with UnsatisfiedLinkError.
    QTBuild.isValid();
    if(isCurrentOS(QTSession.kMacOSX) && getJavaVersion() >= 0x00010004)
      Toolkit.getDefaultToolkit();
    if (isCurrentOS(QTSession.kWin32))
      {
        if ((QuickTimeLib.libraryInstance == null)) throw new UnsatisfiedLinkError("QuickTimeLib");
        if ((InterfaceLib.libraryInstance == null)) throw new UnsatisfiedLinkError("InterfaceLib");
        if ((PrimitivesLib.libraryInstance == null)) throw new UnsatisfiedLinkError("PrimitivesLib");
        if ((SoundLib.libraryInstance == null)) throw new UnsatisfiedLinkError("SoundLib");
        if (System.getSecurityManager() != null)
          {
            // 65537 is 0x00010001, meaning Java 1.1 in the encoding used by getJavaVersion. Java
            // 1.1 uses a native security init, and later versions set the property inside a
            // privileged block.
            if (getJavaVersion() == 65537)
              {
                if (WinJNINative.DoSecurityInit() != 0) throw new SecurityException("quicktime.QTSession");
              }
            else 
              {
                AccessController.doPrivileged(new PrivilegedAction() 
                {public Object run() {System.setProperty("restrict.package.definition.quicktime", "true"); return null;}});
              }
          }
      }
    
    // Native methods are linked only after the checks above pass. The class is looked up once and
    // cached in qtSessionClass.
    linkage = AccessController.doPrivileged(new PrivilegedAction() 
        {public Object run() {Class libx; if (qtSessionClass == null) libx = qtSessionClass = classForName("quicktime.QTSession"); else libx = qtSessionClass; return QTNative.linkNativeMethods(libx);}});   
  }
  
  static Class classForName(String name)
  {
    try	{return Class.forName(name);} 
    catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
  }
  
  static Class qtSessionClass;
  private static Object linkage;
  private static boolean doneVMCheck = false;
  //native methods
  private static native short InitializeQTML(int flags);
  private static native void TerminateQTML();
  private static native short Gestalt(int selector,int[] response);
  private static native short EnterMovies();
  private static native void ExitMovies();
  private static native short InitializeQTVR();
  private static native short TerminateQTVR();
  private native static int  Q3Initialize();
  private native static int  Q3Exit();
  
  private static Object dispatchFrame;
  
  /**
   * Parses java.version as a major and a minor digit, each taken as a single character. For
   * example, "1.4.2" gives (1 << 16) | 4 = 0x00010004. doneVMCheck is set only after every check
   * passes, so a failed check repeats on the next call.
   */
  private static void doVMCheck()
  {
    if(!doneVMCheck) 
      {
        String n;
        int i;
        
        n = System.getProperty("java.version");
        i = 0;
        while(!Character.isDigit(n.charAt(i))) i++;
        int jv = Character.getNumericValue(n.charAt(i));
        jVersion = jv << 16;
        jv = 0;
        if(n.length() > i + 1) 
          {
            i++;
            while(n.length() > i && !Character.isDigit(n.charAt(i))) i++;
            if(n.length() > i) jv = Character.getNumericValue(n.charAt(i));
          }
        jVersion = jVersion | jv;
        if(jVersion < 0x00010001) throw (new QTRuntimeException("QTJava requires Java Version 1.1 or greater"));
        n = System.getProperty("java.vendor");
        System.getProperty("os.name");
        
        // On Windows, Netscape and Microsoft VMs are rejected. Elsewhere the vendor must start
        // with "Apple ".
        if(isCurrentOS(kWin32)) 
          {
            if(n.startsWith("Netscape") || n.startsWith("Microsoft")) 
              throw (new QTRuntimeException("QTJava requires Sun Java VM 1.1 or greater"));
          }
        else if(!n.startsWith("Apple ")) throw (new QTRuntimeException("QTJava requires Apple Java VM 1.1 or greater"));
        
        doneVMCheck = true;
      }
  }
  
  private QTSession()
  {
    
  }
  public static final int kInitVR = 0x01;
  public static final int kInit3D = 0x02;

  private static int jVersion;
  static int sessionID;

  //native constants
  public static final int kMacOS = 1;
  public static final int kWin32 = 2;
  public static final int kMacOSX = 4;

  private static int version;
  
  private static boolean qtPresent = false;
  private static boolean gestaltDone = false; 
  private static boolean vrinitialized = false;
  private static int initDone = 0;
  private static boolean threeDInitialised = false;
  private static boolean enterCalled = false;
  
  private static int osConstant = 0;
  
  private static Object macQuitter;
  
  private static Class theClass = null;
  private static boolean firstTime = true;
  
  /**
   * Determine the current java Version 
   * @return major version in the upper 16 bits, minor version in the lower 16 bits, e.g. 0x00010002 
   */
  public static int getJavaVersion()
  {
    // Zero means java.version has not been parsed yet.
    if (jVersion == 0) doVMCheck();
    return jVersion;
  }
  
  /**
   * Determine wheter the currently running class is signed; this will not be true for applications
   */
  public static boolean isClassSigned()
  {
    // theClass is set only by initialize(int, Class) with a non-null class, and terminate clears
    // it.
    return (theClass != null) && (theClass.getSigners() != null);
  }
  
  /**
   * determine wheter in a security restricted environment; generally true for applets which are not signed 
   */
  public static boolean hasSecurityRestrictions()
  {
    boolean retVal = false;

    SecurityManager sm = System.getSecurityManager();
    if(sm != null) 
      {
        try 
          {
            // checkExit only tests the permission and does not exit. Restrictions are reported
            // only when exit is denied and the class is unsigned.
            sm.checkExit(0);
          } 
        catch(SecurityException e) 
          {
            if(! isClassSigned()) retVal = true;
          }
      }
    return retVal;
  }
  /** determine wheter the current OS supports full-screen ; true if we are not in an applet
   * or we have a signed applet
   */ 
  public static boolean canDoFullScreen()
  {
    boolean retVal = false;

    if (System.getSecurityManager() == null || isClassSigned() || 
        System.getSecurityManager().checkTopLevelWindow(new Frame()))
      retVal = true;
    
    return retVal;
  }
  
  /**
    * Return true if current <em>os</em> is the same as os passed in.
    * @param os The OS to check against (kMacOS|kWin32|kMacOSX)
    * @return true if it is
    */ 
  public static boolean isCurrentOS(int os) 
  { 
    boolean retVal = false;
    
    // osConstant caches the result: 0 means not yet checked, and -1 means unrecognised, which
    // always answers false. "Darwin" and "Mac OS X" are tested before "Mac" because "Mac OS X"
    // also starts with "Mac".
    if(osConstant <= 0) 
      {
        if(osConstant == -1) return (retVal);
        
        String oname = System.getProperty( "os.name" );
        
        if (oname.regionMatches( false, 0, "Darwin", 0, 6) ||
            oname.regionMatches( false, 0, "Mac OS X", 0, 8) ) 
          {
            osConstant = kMacOSX;
          } 
        else if (oname.regionMatches( false, 0, "Mac", 0, 3) ) 
          osConstant = kMacOS;
        else if ( oname.regionMatches( false, 0, "Win", 0, 3) ) 
          osConstant = kWin32;
        else { osConstant = -1; return (retVal); }
      }
    
    // os is a bit mask, so isCurrentOS(kMacOS | kMacOSX) is true on either system.
    if((osConstant & os) != 0) retVal = true;
    
    return retVal;
  }
  
  /** Is the QTSession object initialized ? **/
  public static boolean isInitialized() 
  { 
    // initDone is a nesting count. Each nested initialize increments it, and each terminate
    // decrements it until the last one tears down.
    return (initDone != 0); 
  }
  
  /**
   * Is QTVR initialized ?
   */
  public static boolean isVRInitialized() 
  { 
    return vrinitialized; 
  }
  
  /**
   * Is QD3D initialized ?
   */
  public static boolean is3DInitialized() 
  { 
    return threeDInitialised; 
  }
  
  /**
    * Initialize QTSession. Called by the open(..) methods; does not enter quicktime
    * @param flags flags passed to InitializeQTML on Windows
    */
  public static void initialize(int flags) throws QTException
  {
    initialize(flags,null);
  }
  
  /**
    * Initialize QTSession. Called by the open(..) methods 
    * @param flags flags passed to InitializeQTML on Windows
    * @param theClass The currently running class; used to check wheter it is signed to do full screen etc.
    */
  public static void initialize(int flags,Class theClass) throws QTException
  {
    // theClass is checked for signing only on the first, outermost initialize. Nested calls ignore
    // it.
    doVMCheck();
    synchronized(terminationLock())
    {
      if(initDone == 0) 
        {
          if(theClass != null)
            {
              QTSession.theClass = theClass;
              if(!isClassSigned())
                throw new SecurityException(theClass + ","+"is NOT SIGNED");
            }
          
          if (isCurrentOS(kWin32)) 
            {
              // InitializeQTML runs before any session state changes. If it fails, initDone stays
              // 0 and the session counts as not open.
              QTException.checkError(InitializeQTML(flags)); 
              // create the dispatch frame only when AWT is present
              try 
                { 
                  // This probes for AWT, so a VM without it skips the dispatch frame instead of
                  // failing.
                  Class.forName("java.awt.Frame"); 
                  // The frame is created at most once and is reused across sessions until
                  // terminate disposes it.
                  if(dispatchFrame == null) 
                    {
                      Frame f = new QTFrame();
                      f.setLayout(null);
                      f.pack();
                      dispatchFrame = f;
                    } 
                } 
              catch(ClassNotFoundException e) {;}
            }
          QTObject.qtIsNOTInitialized = false; // we are really initialised	
          initDone = 1;
          // sessionID changes only when a fresh session starts, never on nested opens.
          sessionID++;
          // Every terminate after the first nulls the scratch graphics, so later sessions rebuild
          // them here.
          if(!firstTime)
            {
              QDGraphics.scratch = new QDGraphics(QDGraphics.kDefaultPixelFormat,new QDRect(1,1),null,GDevice.getMain(),2);
              QDGraphics.validScratch = new QDGraphics(QDGraphics.kDefaultPixelFormat,new QDRect(1,1),null,GDevice.getMain(),2);
            }
          // MacDoQuit is created only on classic Mac OS, and only once.
          if (isCurrentOS(kMacOS) && macQuitter == null) macQuitter = new MacDoQuit();
        }
      else initDone++;
    }
  }

  private static int wPort = 0; // the window port of the dispatch frame

  private static native int  CreatePortAssociation(int hWnd,int x,int flags);
  private static native void DestroyPortAssociation(int port);
  private static int         hWnd = 0;

  private static void JQTinitializeVR() throws QTException
  {
    // Mac OS X skips the library check.
    if (!isCurrentOS(kMacOSX) && (QuickTimeVRLib.libraryInstance == null)) throw new UnsatisfiedLinkError("QuickTimeVRLib");
    vrinitialized = true;	
  }
  
  private static void JQTinitialize() throws QTException
  {
    doVMCheck();
    synchronized(terminationLock())
    {
      if(qtjwiredDebug) System.out.println("JQTinitialize...");
      if(initDone == 0) 
        {
          if (isCurrentOS(kWin32))
            {
              hWnd = WinJNINative.GetHWND();
            }
          
          int qtVersion = gestalt(QTConstants.gestaltQuickTimeVersion); // 'qtim'
          qtPresent = true;
          version = qtVersion;
          // This path requires QuickTime 4.1 or later.
          if(getMajorVersion() < 4 || (getMajorVersion() == 4 && getMinorVersion() < 1))
            {
              if(qtjwiredDebug) System.out.println("Version of QuickTime not found...");
              JQTterminate();
              throw new QTException("Version of QuickTime not found");
            }
          QTObject.qtIsNOTInitialized = false; // we are really initialised
          initDone = 1;
          sessionID++;
          if(qtjwiredDebug) System.out.println("scratch depth 0x"+Integer.toHexString(QDGraphics.kDefaultPixelFormat));
          if(!firstTime)
            {
              QDGraphics.scratch = new QDGraphics(QDGraphics.kDefaultPixelFormat,new QDRect(1,1),null,GDevice.getMain(),2);
              if(qtjwiredDebug) System.out.println("validScratch depth 0x"+Integer.toHexString(QDGraphics.kDefaultPixelFormat));
              QDGraphics.validScratch = new QDGraphics(QDGraphics.kDefaultPixelFormat,new QDRect(1,1),null,GDevice.getMain(),2);
            } 
          if(qtjwiredDebug) System.out.println("JQTinitialized");
        }
      else initDone++;
    }
  }
  /**
    * Initialize the VR portion of QTJava. Not needed if you use open() with the the flag kInitVR
    * Does nothing if isVRInitialized is true
    * @see #open()
    */
  public static void initializeVR() throws QTException
  {
	// An uninitialised session is first opened with flags 0. The native QTVR init runs only on
	// Windows.
	if(!isInitialized()) initialize(0);
	if(!vrinitialized) 
	  {
      JQTinitializeVR();
      if(isCurrentOS(kWin32))
        {
          try {QTException.checkError(InitializeQTVR());}
          catch(QTException e) {vrinitialized = false; throw e;}
        }
    }
  }
   
  /**
    * Initialize QD3D. Not needed if you use open() with the the flag kInit3D
    * Does nothing if is3DInitialized is true
    * @see #open()
    */
  public static void initialize3D() throws QTException
  { 
	if(!isInitialized()) initialize(0);
	if(!threeDInitialised) 
	  {
		if(isCurrentOS(kMacOS))
		  {
		    // On classic Mac OS, a failed gestalt throws QTException and stops the 3D init.
		    gestalt(QTConstants.gestaltQD3D); // 'qd3d'
	            	       
		  } 
		else if(isCurrentOS(kWin32))
		  {
		    if ((QuickDraw3DLib.libraryInstance == null)) throw new UnsatisfiedLinkError("QuickDraw3DLib");
		    	
		  }
		else throw new QTRuntimeException("Unsupported OS");
        // A zero result from Q3Initialize is reported as QD3DException -28487.
        if(Q3Initialize() == 0) throw new QD3DException(-28487);
	  }
	threeDInitialised = true;
  }

  public static void open() throws QTException
  {
	// Requires QuickTime 3.0 or later.
	open(3,0,0);
  }		
  
  /**
    * Opens a QTSession. Performs version checking etc..
    * @param flags can be
    * <blockquote><pre>
    * kInitVR  Do we need to init qtvr ?
    * kInit3D  Do we need to init qd3d ?
    * e.g. open(QTSession.kInitVR | QTSession.kInit3D)
    * </pre></blockquote>
    */
  public static void open(int flags) throws QTException
  {
    open(3,0,flags);
  }		
  
  /**
    * Opens a QTSession.
    * Performs version checking etc..
    * @see #initialize(int) initialize(int)
    * @param minQTMajorVersion minimum required quicktime major version
    * @param minQTMinorVersion minimum required quicktime minor version
    * @param flags kInitVR and/or kInit3D
    */
  public static void open(int minQTMajorVersion,int minQTMinorVersion,int flags) throws QTException
  {
    initialize(0);
    // initialize has already incremented initDone, so close() on a version failure undoes exactly
    // that step.
    int qtVersion = gestalt(QTConstants.gestaltQuickTimeVersion); // 'qtim'
    qtPresent = true;
    version = qtVersion;
    if(getMajorVersion() < minQTMajorVersion || (getMajorVersion() == minQTMajorVersion && getMinorVersion() < minQTMinorVersion)) 
      {
		close();
		throw new QTException("Version of QuickTime not found");
	  }
    // EnterMovies is called on every open, including nested ones. enterCalled is a boolean, so
    // exitMovies runs only once, at the final terminate.
    enterMovies();
    enterCalled = true;
    if((flags & QTSession.kInitVR) != 0) initializeVR();
    // kInit3D is ignored on Mac OS X.
    if((flags & QTSession.kInit3D) != 0) if(!isCurrentOS(kMacOSX)) initialize3D();
  }

  /**
    * Initializes QTJava etc..
    * @param theClass used to determine if we have full access rights 
    */
  public static void open(Class theClass) throws QTException
  {
    open(3,0,0,theClass);
  }		
  
  /**
    * Check minimum quicktime version requirements etc..
    * @param flags kInitVR and/or kInit3D
    * @param theClass used to determine if we have full access rights 
    */
  public static void open(int flags,Class theClass) throws QTException
  {
    open(3,0,flags,theClass);
  }		
  
  /**
    * Initializes QTJava etc..
    * @param minQTMajorVersion minimum required quicktime major version
    * @param minQTMinorVersion minimum required quicktime minor version
    * @param flags can be
    * <blockquote><pre>
    * kInitVR  Do we need to init qtvr ?
    * kInit3D  Do we need to init qd3d ?
    * </pre></blockquote>
    * @param theClass used to determine if we have full access rights
    */

  public static void open(int minQTMajorVersion,int minQTMinorVersion,int flags,Class theClass) throws QTException
  {
    initialize(0,theClass);
    int qtVersion = gestalt(QTConstants.gestaltQuickTimeVersion); // 'qtim'
    qtPresent = true;
    version = qtVersion;
    if(getMajorVersion() < minQTMajorVersion || (getMajorVersion() == minQTMajorVersion && getMinorVersion() < minQTMinorVersion)) 
      {
        close();
        throw new QTException("Version of QuickTime not found");
      }
    enterMovies();
    enterCalled = true;
    if((flags & QTSession.kInitVR) != 0) initializeVR();
    if((flags & QTSession.kInit3D) != 0) if(!isCurrentOS(kMacOSX)) initialize3D();
  }	

  /**
    * shut down QTSession, same as terminate()
    * @see #terminate() terminate()
    */
  public static void close()
  {
    terminate();
  }
  
  /**
    * shut down QTSession 
    */
  public static void terminate() 
  {
    // Only the call that matches the outermost open tears down. Canvases, task threads and memory
    // are released before taking the lock for teardown.
    synchronized(terminationLock()) { if(initDone > 1) { initDone--; return; } }
    if(initDone == 1)
      {
        removeAllCanvases();
        TaskThread.killAllThreads();
        QTUtils.reclaimMemory();
        synchronized(terminationLock())
        {
          if(initDone > 1) { initDone--; return; }
          if(initDone == 0) return;
          QTObject.qtIsNOTInitialized = true;	// we are nolonger initialised
          initDone = 0;
          synchronized(QTNative.globalsLock)
            {
              // QuickTime objects are removed before VR, 3D, ExitMovies and TerminateQTML are shut
              // down.
              QTObjectManagement.removeAll();
            }
          terminateVR();
          terminate3D();
          // undo the enterMovies() done by open(..)
          if(enterCalled)
            {
              exitMovies();
              enterCalled = false;
            }
          // After the first full terminate, firstTime is false, so the next initialize recreates
          // the scratch graphics.
          if(!firstTime)
            {
              QDGraphics.scratch = null;
              QDGraphics.validScratch = null;
            }
          else firstTime = false;
          if(isCurrentOS(kWin32))
            {
              WinJNINative.DestroyPortAssociations();
              // The dispatch frame is disposed only when its port association exists.
              if(dispatchFrame != null && wPort != 0)
                {	
                  DestroyPortAssociation(wPort); 
                  wPort = 0;
                  ((Frame)dispatchFrame).dispose();
                  dispatchFrame = null;
                }
              TerminateQTML();
            }
          theClass = null;
        }
      }
  }
  private static boolean qtjwiredDebug = false;

  /**
   * This is the counterpart of JQTinitialize. It destroys hWnd instead of the dispatch frame and
   * calls neither ExitMovies nor terminate3D.
   */
  private static void JQTterminate() 
  {
    if(initDone > 1) initDone--;
    else if(initDone == 1)
      {
        if(qtjwiredDebug) System.out.println("Doing Terminate");
        removeAllCanvases();
        TaskThread.killAllThreads();
        QTUtils.reclaimMemory();
        synchronized(terminationLock())
        {
          QTObject.qtIsNOTInitialized = true;	// we are nolonger initialised
          initDone = 0;
          QTObjectManagement.removeAll();
          if(qtjwiredDebug) System.out.println("After RemoveAll");
          if(!firstTime)
            {
              QDGraphics.scratch = null;
              QDGraphics.validScratch = null;
            }
          else firstTime = false;
          if(isCurrentOS(kWin32))
            {
              WinJNINative.DestroyPortAssociations();
              if(hWnd != 0) WinJNINative.DestroyHWnd(hWnd);
              hWnd = 0;
            }
          theClass = null;
          vrinitialized = false;
        }
        if(qtjwiredDebug) System.out.println(" JQTterminated");
      }
  }
  
  private static final Object termLock  = new Object();
  
  /**
    * This lock is used in termination. Initialization and termination of QTSession
    * are synchronized on this lock.
    * @see #terminate() terminate
    */
  public static Object terminationLock()
  {
    return termLock;
  }
  
  /**
    * Terminates VR support in QTJava
    */
  public static void terminateVR() 
  {
    if(vrinitialized) 
      { 
		QTUtils.reclaimMemory();
		if(isCurrentOS(kWin32)) TerminateQTVR(); 
		vrinitialized = false; 
	  }
  }
  /**
    * Terminate QD3D
    */
  
  public static void terminate3D() 
  {
    if(threeDInitialised)
      {
        QTUtils.reclaimMemory();
        Q3Exit();
        threeDInitialised = false;
      }
  }
  
  /**
    * determine if QD3D is available 
    * @return true if available
    */
  public static boolean isQD3DAvailable() throws QTException
  {
    boolean retVal = false;
    
    // On Mac OS X this is always false and no gestalt call is made. A gestalt error also gives
    // false.
    if(!isCurrentOS(kMacOSX)) try {retVal = (gestalt(QTConstants.gestaltQD3D) == 1);} // 'qd3d'
        catch(QTException e) {;} // hmm return false
    return retVal;
  }
  
  /**
    * determine if QTVR is available 
    * @return true if available
    */
  public static boolean isQTVRAvailable() throws QTException
  {
    boolean retVal = false;
    
    // 'qtvr' gestalt selector, bit 0 set if present
    try {if((gestalt(QTConstants.gestaltQTVRMgrAttr) & 1) != 0) retVal = true;} 
    catch(QTException e) {/* hmm return false */}
    return retVal;   
  }
  
  public static final int gestalt(int selector) throws QTException
  {
    int[] retVal = new int[1];
    retVal[0] = 0;
    // The native call fills retVal[0], and a failing result code becomes a QTException.
    QTException.checkError(Gestalt(selector,retVal));
    return retVal[0];
  }
  
  public static final void enterMovies() throws QTException
  {
    doVMCheck();
    synchronized(QTNative.globalsLock)
      {
        // The thread hook is installed only on Mac OS X with a QuickTime version of at least
        // 0x06400000, and it is installed before EnterMovies.
        if(isCurrentOS(kMacOSX) && getQTVersion() >= 0x06400000) setJavaThreadHook(); 
		QTException.checkError(EnterMovies());
      }
  }
  
  public static final void exitMovies() 
  {
    ExitMovies(); 
  }
  
  public static final int getMajorVersion() 
  { 
    // The nibble getters read 4 bits each, while getQTMajorVersion and getQTMinorVersion read
    // whole bytes. For example, 0x07100000 gives major 7, minor 1 and bug fix 0, but
    // getQTMinorVersion gives 0x10 = 16.
    return ((version & 0x0F000000) >> 24); 
  }
  
  public static final int getMinorVersion() 
  { 
    return ((version & 0x00F00000) >> 20); 
  }
  
  public static final int getBugFixVersion() 
  { 
    return ((version & 0x000F0000) >> 16); 
  }
  // get the developer stage of this version
  public static final int getDeveloperVersion() 
  { 
    return (version & 0x0000FFFF); 
  }
  // return the QT version of the users system
  public static int getQTVersion() 
  { 
    return version; 
  }
  public static int getQTMajorVersion() 
  { 
    // >>> keeps a set top bit from sign-extending into a negative major version.
    return ((version & 0xFF000000) >>> 24); 
  }
  
  public static int getQTMinorVersion() 
  { 
    return ((version & 0x00FF0000) >>> 16);
  }

  static boolean isQTCanvas(Object comp)
  {
    Class cl = comp.getClass();
    while((cl != null) && !(cl.getName().equals("quicktime.app.view.QTJavaAWTCanvas") || 
                           cl.getName().equals("quicktime.app.view.QTJavaCocoaCanvas"))) cl = cl.getSuperclass();
    return (cl != null);
  }

  private static Vector canvases = new Vector();

  public static void addActiveCanvas(Object comp) 
  { 
    // Duplicates are never added.
    if(isQTCanvas(comp)) if(!canvases.contains(comp)) canvases.addElement(comp); 
  } 

  public static void removeActiveCanvas(Object comp) 
  { 
    canvases.removeElement(comp); 
  }

  private static void removeAllCanvases()
  { 
    while(canvases.size() > 0) removeActiveCanvas((Component)canvases.elementAt(0));
  } 
  
  static void setJavaThreadHook()
  {
    SetJavaThreadCallbackProc();
  }

  private native static void SetJavaThreadCallbackProc();

  /**
   * A hidden frame whose native window gets a port association. The port is stored in wPort, which
   * terminate uses to decide whether to dispose the frame.
   */
  static class QTFrame extends Frame
  {
    int HWND = 0;
    // associates a window port with the frame's native window
    public void addNotify()
      {
        // The superclass call comes first so the native window exists before its handle is read.
        super.addNotify(); 
        // 65540 is 0x00010004, meaning Java 1.4 or later, which reads the handle through JNI.
        // Earlier VMs read it through the sun.awt peer.
        if(isCurrentOS(kWin32) && QTSession.getJavaVersion() >= 65540)
	  {
	    WinJNIDrawingSurface win = new WinJNIDrawingSurface(this);
	    // The handle is read only while the surface is locked.
	    win.lock();
	    HWND = win.getHWnd();
	    win.unlock();
	    QTSession.wPort = QTSession.CreatePortAssociation(HWND,0,258);
	  }
        else if(getPeer() instanceof DrawingSurface)
          {
            DrawingSurfaceInfo hWnd = null;
            
            hWnd = ((DrawingSurface)getPeer()).getDrawingSurfaceInfo();
	    hWnd.lock();
	    HWND = ((Win32DrawingSurface)hWnd.getSurface()).getHWnd();
	    hWnd.unlock();
	    QTSession.wPort = QTSession.CreatePortAssociation(HWND,0,258);
          }
      }
  }
}
