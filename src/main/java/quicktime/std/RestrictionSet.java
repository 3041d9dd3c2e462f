/*
 * Wraps a movie's QuickTime restriction set and queries it through native calls. As in
 * QTPreferences, a static initializer links the native methods inside a privileged action.
 * fromMovie asks for the movie's restrictions and checks the status. The getters call
 * QTRestrictionsGetInfo or QTRestrictionsGetItem on this object's id and read a one-element output
 * array.
 */
package quicktime.std;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.movies.Movie;

public final class RestrictionSet extends QTObject implements QuickTimeLib {
  static Class cachedClass = null; // jdirect - for caching the java
                               // class handle

  static { new PrivelegedAction().establish(); }

  /**
   * Turns a failed lookup into NoClassDefFoundError so class initialization stops.
   */
  static Class classForName(String className)
  {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
  }

  // jdirect - linkage to hook java code to the native method libs.
  private static Object linkage;
  static class PrivelegedAction
  {
    void establish()
    {
      // Runs the native linking inside doPrivileged and keeps the returned linkage object.
      RestrictionSet.linkage = AccessController.doPrivileged(new LinkAction(this));
    }
  }
  static class LinkAction implements PrivilegedAction
  {
    private final PrivelegedAction action;

    LinkAction(PrivelegedAction a) { action = a; }
    public Object run()
    {
      Class c;
      if(cachedClass == null)
      {
        c = classForName("quicktime.std.RestrictionSet");
        cachedClass = c;
      }
      else
        c = cachedClass;
      return QTNative.linkNativeMethods(c);
    }
  }

  private RestrictionSet(int classCount){
    super(classCount, null);
  }
  
  /**
   * Only QTGetMovieRestrictions' status is checked. The count it returns is passed on to the
   * QTObject constructor, and the seed is read but not kept.
   */
  public static RestrictionSet fromMovie(Movie m) throws StdQTException{
    int [] count = {0};
    int  [] seed = {0};
    StdQTException.checkError(QTGetMovieRestrictions(QTObject.ID(m), count, seed));
    return new RestrictionSet(count[0]); 
  }
  /**
   * The status is discarded, so the result is the array's initial 0 if the call does not write to
   * it.
   */
  public static int getSupportedRestrictions(int which){
    int [] id = {0};
    QTGetSupportedRestrictions(which, id);
    return id[0]; 
  }
  
  /**
   * The seed output is requested but ignored, and the status is not checked.
   */
  public int getClassCount(){
    int [] count = {0};
    int [] seed = {0};
    QTRestrictionsGetInfo(_ID(), count, seed);
    return count[0];
  }
  /**
   * Makes the same info call as getClassCount and keeps the seed instead of the count.
   */
  public int getSeed(){
    int [] count = {0};
    int [] seed = {0};
    QTRestrictionsGetInfo(_ID(), count, seed);
    return seed[0];
  }
  /**
   * The argument is passed as the native index, and a value the call does not write stays 0.
   */
  public int getItem(int restrictionError){
    int [] value = {0};
    QTRestrictionsGetItem(_ID(), restrictionError, value);
    return value[0];
  }  

  private static native short QTGetMovieRestrictions(int mov, int[] count, int [] seed);
  private static native short QTGetSupportedRestrictions(int flags, int [] outFlags);
  private static native short QTRestrictionsGetInfo(int rests, int [] count, int [] seed);
  private static native short QTRestrictionsGetItem(int rests, int index, int [] what);
}
