/*
 * Tracks which native QuickTime objects the Java side owns, in a static Hashtable keyed by the
 * native reference and holding a type label string. QTObject's owning constructors call add,
 * QTObject.finalize asks isMember and then calls remove, which disposes one object, and removeAll
 * disposes every tracked object in a fixed order and empties the table. Disposal picks the native
 * call from the label's prefix, so a label may carry a "_N" suffix that NoteChannel and
 * SGDeviceList disposal read back as an extra native argument. The static initializer links the
 * native dispose methods before any of them can be called.
 */
package quicktime;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.jdirect.QTStreamingLib;
import quicktime.jdirect.QuickDraw3DLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.QuickTimeVRLib;
import quicktime.qd.ColorTable;
import quicktime.qd.Pict;
import quicktime.qd.PixMap;
import quicktime.qd.Polygon;
import quicktime.qd.Region;
import quicktime.sound.SPBDevice;
import quicktime.sound.SndChannel;
import quicktime.std.anim.SpriteWorld;
import quicktime.std.clocks.TimeBase;
import quicktime.std.comp.Component;
import quicktime.std.image.CSequence;
import quicktime.std.image.DSequence;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.MovieEditState;
import quicktime.std.movies.TrackEditState;
import quicktime.std.movies.media.UserData;
import quicktime.std.music.NoteChannel;
import quicktime.std.sg.SGDeviceList;
import quicktime.streaming.Presentation;
import quicktime.streaming.Stream;
import quicktime.util.QTHandleRef;
import quicktime.util.QTPointerRef;

/*package*/ final 
class QTObjectManagement 
             implements 
             QuickTimeLib, 
             QuickTimeVRLib, 
             QuickDraw3DLib,
             QTStreamingLib
{
  
  static final boolean debug = false;
  
  static final boolean addDebug = false;
  static final boolean removeDebug = false;
  
  // object name representations
  private static final String atomContainerName           = "AtomContainer";
  private static final String cdSequence                  = "CDSequence";
  private static final String codecNameListName           = "CodecNameList";
  private static final String colorTableName              = "ColorTable";
  private static final String componentName               = "Component";
  private static final String movieControllerName         = "MovieController";
  private static final String movieEditStateName          = "MovieEditState";
  private static final String noteChannelName             = "NoteChannel";
  private static final String pixMapName                  = "PixMap";
  private static final String pictName                    = "Pict";
  private static final String polygonName                 = "Polygon";
  private static final String presentationName            = "Presentation";
  private static final String qdGraphics                  = "QDGraphics";
  private static final String qtHandleRefName             = "QTHandleRef";
  private static final String qtPointerRefName            = "QTPointerRef";
  private static final String regionName                  = "Region";
  private static final String sgDeviceListName            = "SGDeviceList";
  private static final String sndChannelName              = "SndChannel";
  private static final String spbDeviceName               = "SPBDevice";
  private static final String spriteWorldName             = "SpriteWorld";
  private static final String streamName                  = "Stream";
  private static final String timeBaseName                = "TimeBase";
  private static final String trackEditStateName          = "TrackEditState";
  private static final String userDataName                = "UserData";
  /**
   * Movie is a prefix of MovieController and MovieEditState, so every startsWith test for it must
   * come after, or exclude, those two labels.
   */
  private static final String movieName                   = "Movie";

  /**
   * Runs once, on first use of this class, so the native dispose methods are bound before add,
   * remove or removeAll can reach them.
   */
  static 
  {
    // link the native methods of this class
    new LinkEstablisher().establish();
  }  
  
  /**
   * Holds whatever QTNative.linkNativeMethods returned; LinkEstablisher writes it from inside this
   * class's static initializer.
   */
  static Object linkage;
  

  // cached quicktime.QTObjectManagement class
  static Class objectManagementClass;
   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping its message, so
    * callers such as LinkAction.run need no try block.
    */
   static Class classForName(final String name) {
    Class result = null;
    try {
      result = Class.forName(name);
    } catch (final ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
    return result;
  }
  

  static int addCount = 0, removeCount = 0;
  /**
   * Null until the first add that gets past the argument check, and set back to null by removeAll;
   * values are labels such as "Movie" or "NoteChannel_7".
   */
  private static Hashtable qtObjs;
  /**
   * Set only by removeAll while it walks the table; isMember and removeAll spin with Thread.yield
   * until it is false again, while add and remove do not look at it.
   */
  private static boolean lock = false;

  /**
   * Only static members are used, so no instance is ever made.
   */
  private QTObjectManagement() {}

  /**
   * Is the QT object represented by <CODE>nativeRep</CODE> managed by the QT
   * reference collection?
   *
   * @param <CODE>nativeRep</CODE> - native id of the QT object
   * @return <CODE>true</CODE> if the object is in the qd collection
   */
  static boolean isMember(final int nativeRep) 
  {
    // Waits out a running removeAll so membership is not read while the table is being torn down.
    while(lock)
      Thread.yield();
    
    boolean result = false;
    // A null table means nothing was registered since loading or since the last removeAll, so
    // every ref counts as absent.
    if (qtObjs == null)
      result = false; // nothing was loaded yet
    else {
      // Integer compares by value, so a fresh box finds the key stored by add.
      Integer nr = new Integer(nativeRep);
      result = qtObjs.containsKey(nr);
    }
    return result;
  }

  /*
   * Adds the QT object represented by <CODE>obj</CODE> along with its java reference
   * <CODE>nativeRep</CODE> into the java reference collection.   Returns true if successful and false
   * otherwise.
   */
  static boolean add(final QTObject theQTObject,
                     final int nativeRep,
                     final int ensureUnique
  ) 
  {
    
    // A null object or a zero ref is refused before the table is created.
    if ((theQTObject == null) || (nativeRep == 0))
      return false;
    // Created lazily here, and created again after removeAll has set it to null.
    if (qtObjs == null)
      qtObjs = new Hashtable();
    // The first registration for a ref wins; a later add with the same ref returns false and
    // leaves the stored label as it was.
    final Integer nr = new Integer(nativeRep);
    // if the collection already contains it, then return false
    if (qtObjs.containsKey(nr))
      return false;
    
    // Stays null for any type not matched below, which makes add return false and leaves the
    // object untracked.
    String className = null;

    // MovieController is tested inside the Component branch so it gets its own label and is
    // disposed with DisposeMovieController rather than CloseComponent.
    if (theQTObject instanceof Component) {
      if (theQTObject instanceof MovieController)
        className = movieControllerName;
      else
        className = componentName;

    } else if (theQTObject instanceof QTHandleRef) {
      // The first matching subtype wins; any other QTHandleRef gets the generic label and is freed
      // with DisposeHandle.
      if (theQTObject instanceof Region)
        className = regionName;
      else if (theQTObject instanceof Polygon)
        className = polygonName;
      else if (theQTObject instanceof Pict)
        className = pictName;
      else if (theQTObject instanceof AtomContainer)
        className = atomContainerName;
       else if (theQTObject instanceof ColorTable)
        className = colorTableName;
      else if (theQTObject instanceof PixMap)
        className = pixMapName;
      else if (theQTObject instanceof SGDeviceList)
        className = sgDeviceListName;
      else
        className = qtHandleRefName;

      
    } else if (theQTObject instanceof QTPointerRef) {
      // QTPointerRef is shared by several object types without
      // a common base class, so the class name is tested instead
      final String theQTObjName = theQTObject.getClass().getName();
      // Matches on the end of the fully qualified name, so any class whose name ends in QDGraphics
      // gets this label whatever its package.
      if (theQTObjName.endsWith(qdGraphics)) {
        className = qdGraphics;
      } else if (theQTObjName.endsWith(codecNameListName)) {
        className = codecNameListName;
      } else {
        className = qtPointerRefName;
      }

      
    } else if (theQTObject instanceof DSequence 
            || theQTObject instanceof CSequence) {
      // Both sequence kinds share one label and so are both ended with CDSequenceEnd.
      className = cdSequence;
      
    } else if (theQTObject instanceof Movie) {
      className = movieName;
      
    } else if (theQTObject instanceof SpriteWorld) {
      className = spriteWorldName;
      
    } else if (theQTObject instanceof MovieEditState) {
      className = movieEditStateName;
      
    } else if (theQTObject instanceof SPBDevice) {
      className = spbDeviceName;
      
    } else if (theQTObject instanceof SndChannel) {
      className = sndChannelName;
      
    } else if (theQTObject instanceof TimeBase) {
      className = timeBaseName;
      
    } else if (theQTObject instanceof TrackEditState) {
      className = trackEditStateName;
      
    } else if (theQTObject instanceof UserData) {
      className = userDataName;
      
    } else if (theQTObject instanceof NoteChannel) {
      className = noteChannelName;
      
    } else if (!QTSession.hasSecurityRestrictions() 
        && !QTSession.isCurrentOS(QTSession.kWin32)) 
    {
      // streaming objects are only tracked without security restrictions
      
      if (theQTObject instanceof Presentation) {
        // Also skipped on Win32; there className stays null and the object is not tracked.
        className = presentationName;
  
      } else if (theQTObject instanceof Stream) {
        className = streamName;
      
      }
    }

    // QTObject's constructors ignore this result, so an untracked object still exists but its
    // finalize takes the non-member branch and only calls _dispose.
    if (className == null)
      return false;
    
    // Zero means no suffix; for example a NoteChannel with ensureUnique 7 is stored as
    // "NoteChannel_7", which still passes startsWith and lets pullIDFromName recover 7.
    if(ensureUnique != 0)
      className=className+"_"+Integer.toString(ensureUnique);
  
    qtObjs.put(nr, className);
    return true;
  }

  
  /*
   * Disposes the QT object represented by <CODE>nativeRep</CODE> and removes it
   * from the java reference collection.   Returns true if it was a member and false
   * otherwise.
   */
  static boolean remove(final int nativeRep, final QTObject theQTObject) throws QTException {
    final Integer nr = new Integer(nativeRep);
    // A ref not in the table is left alone and false is returned; only tracked objects are
    // disposed here.
    if (qtObjs.containsKey(nr))
    {
      try {
        // The object itself is passed so a SndChannel can use its own quiet flag during disposal.
        disposeSessionObject(nativeRep, (String) qtObjs.get(nr), theQTObject);
      }catch(final QTException qte){
        throw qte;
      } finally {
          // The entry is dropped even when disposal throws, so a failing ref is not disposed again
          // by a later removeAll; the exception still reaches the caller.
          qtObjs.remove(nr);
      }
      return true;
    }
    return false;
  }

  /*
   * Disposes all QT objects in the java reference collection and clears it.
   */
  static void removeAll() {
    // Disposes in four stages: device lists, note channels, sprite worlds and sequences first;
    // then everything else except movies and QDGraphics; then movies; then QDGraphics last. Each
    // failure is printed and the loop carries on.
    if (qtObjs != null)
    {
      while(lock)
        Thread.yield();
      // From here until the flag is cleared, isMember callers wait.
      lock = true;
      final Enumeration keysEnumeration = qtObjs.keys();
      // First stop & dispose all SGDeviceLists, NoteChannels,
      // SpriteWorlds and CDSequences
      while (keysEnumeration.hasMoreElements()) {
        final Integer nr = (Integer) keysEnumeration.nextElement();
        final String className = (String) qtObjs.get(nr);
        if (className.startsWith(sgDeviceListName))
          try {
            // The full label is passed so its "_N" suffix reaches pullIDFromName; without it the
            // device list is skipped.
            disposeSessionObject(nr.intValue(), className);
          } catch (final QTException e) {
            e.printStackTrace();
          }
        if (className.startsWith(noteChannelName))
          try {
             disposeSessionObject(nr.intValue(), className);
          } catch (final QTException e) {
            e.printStackTrace();
          }
        if (className.startsWith(spriteWorldName))
          try {
            // Passing the bare label works because disposal only tests the prefix.
            disposeSessionObject(nr.intValue(), spriteWorldName);
          } catch (final QTException e) {
            e.printStackTrace();
          }
        if (className.startsWith(cdSequence))
          try {
            disposeSessionObject(nr.intValue(), cdSequence);
          } catch (final QTException e) {
            e.printStackTrace();
          }
      }
      // Entries are never removed during the walks, so this second enumeration sees every key
      // again, including those handled in the first pass.
      final Enumeration qtKeysEnumeration = qtObjs.keys();
      final Vector movies = new Vector();
      final Vector gWorlds = new Vector();
      while (qtKeysEnumeration.hasMoreElements()) {
        final Integer nr = (Integer) qtKeysEnumeration.nextElement();
        final String className = (String) qtObjs.get(nr);
        // Labels starting with Movie also cover MovieController and MovieEditState, which are
        // excluded here and disposed with the other objects instead.
        if (className.startsWith(movieName)
            && !className.startsWith(movieControllerName) 
            && !className.startsWith(movieEditStateName))
        {
          movies.addElement(nr);
        } else if (className.startsWith(qdGraphics)) {
          gWorlds.addElement(nr);
        } else {
          // These four kinds were already disposed in the first pass and are skipped so they are
          // not disposed twice.
          if (className.startsWith(sgDeviceListName) 
          || className.startsWith(noteChannelName) 
          || className.startsWith(spriteWorldName) 
          || className.startsWith(cdSequence))
          {
            // do Nothing - done
          } else {
            try {
              disposeSessionObject(nr.intValue(), className);
            } catch (final QTException e) {
              e.printStackTrace();
            }
          }
        }
      }
      // Movies are disposed only after the controllers, edit states and other objects from the
      // second pass.
      for (final Enumeration e = movies.elements(); e.hasMoreElements();) {
        final Integer mov = (Integer) e.nextElement();
        try {
          disposeSessionObject(mov.intValue(), movieName);
        } catch (final QTException qte) {
          qte.printStackTrace();
        }
      }
      // QDGraphics objects go last, after the movies.
      for (final Enumeration e = gWorlds.elements(); e.hasMoreElements();) {
        final Integer element = (Integer) e.nextElement();
        try {
          disposeSessionObject(element.intValue(), qdGraphics);
        } catch (final QTException qte) {
          qte.printStackTrace();
        }
      }
      // After clearing, isMember sees an empty table and then a null one, and both give false; the
      // next add builds a new table.
      qtObjs.clear();
      lock = false;
      qtObjs = null;
      movies.removeAllElements();
      gWorlds.removeAllElements();
    }
  }
  
  /**
   * Parses the digits after the last underscore, so "SGDeviceList_42" gives 42 and a label without
   * an underscore gives 0; add only appends Integer.toString output, so the suffix always parses.
   */
  private static int pullIDFromName(final String className) {
    final int underscoreIndex = className.lastIndexOf("_");
    int result = 0;
    if(underscoreIndex != -1)
      result = new Integer(
               className.substring(underscoreIndex+1)
               ).intValue();
    return result;
  }
  
  /**
   * Only a SndChannel uses the object: its isQuietNow result becomes byte 1 or 0. A null object or
   * any other type falls through to the label-based overload, which always passes 1 for sound
   * channels.
   */
  private static void disposeSessionObject(
                             final int qtObjectRef, 
                             final String className, 
                             final Object qtObject
                             )
                             throws QTException
  {
    // for SndChannels only
    if(qtObject == null) 
      disposeSessionObject(qtObjectRef, className);
    else
    if (qtObject instanceof SndChannel) {
      // Negative codes throw unless QTException.isDrawingError maps them to 0; zero and positive
      // codes pass.
      QTException.checkError(
          SndDisposeChannel(qtObjectRef, (byte)(((SndChannel)qtObject).isQuietNow()?1:0))
      );
    } else
      disposeSessionObject(qtObjectRef, className);
  }
  
  // -------------------------------------------------------
  // ---------------DISPOSE THE QT NATIVE OBJECTS------------
  // -------------------------------------------------------
  // dispose the standard classes
  private static void disposeSessionObject(final int target, final String className)
  throws QTException
  {
      // Stays 0 for dispose calls with no result and for labels matching no branch, so those never
      // throw.
      int err = 0;
        // The first prefix match wins, which is why MovieEditState and MovieController are tested
        // before Movie.
        if (className.startsWith(atomContainerName))
            err = QTDisposeAtomContainer(target);
        else if (className.startsWith(componentName))
            err = CloseComponent(target);
        else if (className.startsWith(cdSequence))
            err = CDSequenceEnd(target);
        else if (className.startsWith(codecNameListName))
            err = DisposeCodecNameList(target);
        else if (className.startsWith(colorTableName))
            DisposeCTable(target);  // no return val
        else if (className.startsWith(qdGraphics))
            DisposeGWorld(target);
        else if (className.startsWith(qtHandleRefName))
            DisposeHandle(target);
        else if (className.startsWith(movieEditStateName))
            err = DisposeMovieEditState(target);
        else if (className.startsWith(movieControllerName))
            DisposeMovieController(target);  // no return val
        else if (className.startsWith(movieName))
            DisposeMovie(target);  // no return val
        else if (className.startsWith(noteChannelName)) {
            // NoteChannel and SGDeviceList disposal need the number from the label's suffix as
            // first argument; with no suffix the id is 0, nothing is disposed and err stays 0.
            final int id = pullIDFromName(className);
            if(id != 0)
            err = NADisposeNoteChannel(id, target);
        } else if (className.startsWith(pictName))
            KillPicture(target);
        else if (className.startsWith(pixMapName))
            DisposeMatte(target);  // no return val
        else if (className.startsWith(qtPointerRefName))
            DisposePtr(target);
        else if (className.startsWith(regionName))
            DisposeRgn(target);
        else if (className.startsWith(polygonName))
            KillPoly(target);
  
        else if (className.startsWith(presentationName))
            err = QTSDisposePresentation(target, 0);
  
        else if (className.startsWith(sndChannelName))
            err = SndDisposeChannel(target, (byte)1);
        else if (className.startsWith(spbDeviceName))
            SPBCloseDevice(target);
        else if (className.startsWith(sgDeviceListName))
            {
          final int id = pullIDFromName(className);
          if(id != 0)
            err = SGDisposeDeviceList(id, target);
        } else if (className.startsWith(spriteWorldName))
            DisposeSpriteWorld(target);
  
        else if (className.startsWith(streamName))
            err = QTSDisposeStream(target, 0);
  
        else if (className.startsWith(timeBaseName))
            DisposeTimeBase(target);  // no return val
        else if (className.startsWith(trackEditStateName))
            err = DisposeTrackEditState(target);
        else if (className.startsWith(userDataName))
            err = DisposeUserData(target);
        
        // One check covers every branch that set err.
        QTException.checkError(err);
  }
    
  // -------------------------------------------------
  // --------- METHODS IMPLEMENTED IN NATIVE RUNTIME  ----
  // -------------------------------------------------
  
  private static native short CDSequenceEnd(int seqID);
  /**
   * Results declared short or int are widened into the int err; void methods leave err at 0.
   */
  private static native short CloseComponent(int component);
  private static native void DisposeCTable(int theColorTableHandle);
  private static native short DisposeCodecNameList(int handle);
  private static native void DisposeGWorld(int gWorldRef);
  private static native void DisposeHandle(int handle);
  private static native void DisposeMatte(int tempMattePixMap);
  private static native void DisposeMovie(int theMovie);
  private static native void DisposeMovieController(int mc);
  private static native short DisposeMovieEditState(int clipboard);
  private static native void DisposePtr(int pointer);
  private static native void DisposeRgn(int rgn);
  private static native void DisposeSpriteWorld(int sprite);
  private static native void DisposeTimeBase(int theTB);
  private static native short DisposeTrackEditState(int clipboard);
  private static native short DisposeUserData(int userData);
  private static native void KillPicture(int thePicture);
  private static native void KillPoly(int poly);
  private static native int NADisposeNoteChannel(int na, int chan);
  private static native short QTDisposeAtomContainer(int theDataRefContainer);
  private static native short QTSDisposePresentation(int thePresentation, int inFlags);
  private static native short QTSDisposeStream(int stream, int inFlags);
  private static native int SGDisposeDeviceList(int s, int list);
  private static native short SPBCloseDevice(int inRefNum);
  private static native short SndDisposeChannel(int chan, byte quietNow);

}
