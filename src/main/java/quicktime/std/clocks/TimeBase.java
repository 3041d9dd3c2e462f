package quicktime.std.clocks;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.ICMFrameTime;
import quicktime.std.movies.Movie;
import quicktime.std.music.TunePlayer;
import quicktime.std.sg.SequenceGrabber;
import quicktime.streaming.Presentation;
import quicktime.util.QTUtils;

/**
 * The interface to a QuickTime time base.
 */
 
public final class TimeBase extends QTObject implements QuickTimeLib, QTStreamingLib
{
 	/**
 	 * This caches the class handle and reuses it when already set. The linkage initializer runs at
 	 * class initialization, so native methods are linked before any factory or constructor can
 	 * call them.
 	 */
 	static Class timeBaseClass;
 	// links the native methods of this class with privileges
 	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
 			public Object run() { 
 					Class c;
 					 if (timeBaseClass==null){ 
 					 		c = classForName("quicktime.std.clocks.TimeBase");
 					 		timeBaseClass = c;
 					 }
 					 else c = timeBaseClass;
 					 	return QTNative.linkNativeMethods(c);
 				} } );
 	
 	/**
 	 * PrivilegedAction.run cannot throw a checked exception, so a missing class is rethrown as
 	 * NoClassDefFoundError.
 	 */
 	static Class classForName(String s) {
 		try { return Class.forName(s); }	
 		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
 	}

/**
 *   Obtains the time base that a specified time record uses.
 *  @param rec The time record.
 */
  public static TimeBase fromTimeRecord(TimeRecord rec){
  	// Offset 12 is the time base field, after the 8-byte value and 4-byte scale of the 16-byte
  	// record. Zero there means the record has no time base, so null is returned.
  	int id=getIntFromPointer(ID(rec),12);
  	return (id == 0) ? null : new TimeBase(id,rec);
  }

 /**
 *  This call returns the TimeBase that goes with the given QTCallBack.
 * 
 *  @param cb The call back. 
 */
  public static TimeBase fromQTCallBack(QTCallBack cb){
  	int id;
  	// Every native call in this class is made while holding QTNative.globalsLock.
  	synchronized (QTNative.globalsLock) {
  		id = GetCallBackTimeBase(ID(cb));
  	}
  	// Unlike fromTimeRecord, a zero id is not turned into null here.
  	return new TimeBase(id,cb);
  }
  
  /**
  * Get the time base from the components ICM data structures.
  * @param frame The components ICM frame time data structure.
  */
  public static TimeBase fromICMFrameTime(ICMFrameTime frame){
  	// The int at byte 12 of the frame-time bytes is taken as the time base reference, and zero
  	// yields null.
  	int id=getIntFromArray(frame.getBytes(),12);
  	return  (id == 0) ? null : new TimeBase(id,frame);		
  }

  
  /**
  * Gets the Time Base for a Movie.
  * @param m The movie
  */
  public static TimeBase fromMovie(Movie m) throws StdQTException{
  	int id;
  	synchronized (QTNative.globalsLock) {
  		id=GetMovieTimeBase(ID(m));
  		// The error is read inside the same lock as GetMovieTimeBase, so it belongs to that call
  		// and not to another thread's. On error this throws and no TimeBase is constructed.
  		StdQTException.checkError(GetMoviesError());
  	}
  	return  new TimeBase(id,m);	
  }

  /**
  * Get a TimeBase from a TunePlayer 
  * @param t The TunePlayer
  */
  public static TimeBase fromTunePlayer(TunePlayer t) throws StdQTException{
  	int id;
  	// This one-element array is an out parameter for the native call. ref[0] is read only after
  	// checkError passes, and a failing call throws instead.
  	int [] ref = new int[] { 0 };
  	synchronized (QTNative.globalsLock) {
  		StdQTException.checkError(TuneGetTimeBase(ID(t),ref));
  		id=ref[0];
  	}
  	return  new TimeBase(id,t);	
  }
  
  /**
  * Get the TimeBase for a Presentation
  * @param p The QTSPresentation
  */
  public static TimeBase fromPresentation(Presentation p) throws StdQTException{
  	int id;
  	int [] ref = new int[] { 0 };
  	synchronized (QTNative.globalsLock) {
  		StdQTException.checkError(QTSPresGetTimeBase(ID(p),ref));
  		id=ref[0];
  	}
  	return  new TimeBase(id,p);	
  }
  
  /**
  * Get the TimeBase for a Sequence Grabber.
  * @param s The SequenceGrabber.
  */
  public static TimeBase fromSequenceGrabber(SequenceGrabber s) throws StdQTException{
  	int id;
  	int [] ref = new int[] { 0 };
  	synchronized (QTNative.globalsLock) {
  		StdQTException.checkError(SGGetTimeBase(ID(s),ref));
  		id=ref[0];
  	}
  	return  new TimeBase(id,s);	
  }
  
 /**
  * Get the system wall clock time base.
  */
  public TimeBase fromWallClock() throws StdQTException{
  	int id;
  	int [] ref = new int[] { 0 };
  	synchronized (QTNative.globalsLock) {
  		StdQTException.checkError(QTGetWallClockTimeBase(ref));
  		id=ref[0];
  	}
  	// The wall clock time base is wrapped with this instance as its owner, so an existing TimeBase
  	// is needed to call this.
  	return  new TimeBase(id,this);	
  }
  
  /**
  * This constructor allocates a time base.
  */
  public TimeBase() throws QTException {
  		// The super call must come first, so allocation happens in a static helper evaluated as
  		// its argument.
  		super(allocate());
  }
  
  private static int allocate() throws QTException {
  	int id = NewTimeBase();
  	// MemError is read right after NewTimeBase, so a failed allocation throws before any TimeBase
  	// object exists.
  	StdQTException.checkError(MemError());
  	return id;
  }
  
  private TimeBase(int id, Object owner) {
  	super(id,owner);
  }
  
  /**
  * Obtains a current time value from a time base
  */
  public int getTime(){
  	return getTime(0);
  }
  
  /**
  * Obtains a current time value from a time base
  * @param scale Scale for expressing the time value
  */
  public int getTime(int scale){
  	synchronized (QTNative.globalsLock) {
  		// A zero in place of a record pointer means no record is filled in, and the time comes
  		// back as the return value.
  		return GetTimeBaseTime(_ID(),scale,0);
  	}
  }
  
  /**
  * Obtains a time value from a time base, expressed as a time record.
  */
  public TimeRecord getTRTime() throws QTException {
  	return getTRTime(0);
  }
  
  /**
  * Obtains a time value from a time base, expressed as a time record.
  * @param scale Scale for expressing the time value
  */
  
  public TimeRecord getTRTime(int scale) throws QTException {
  	TimeRecord rec=new TimeRecord();
  	synchronized (QTNative.globalsLock) {
  		// Here the record is filled in place and the native return value is dropped.
  		GetTimeBaseTime(_ID(),scale,ID(rec));
  	}
  	return rec;
  }
  
  /**
  * Specifies a current time value for a time base.
  * @param rec The time record.
  */
  public void setTime(TimeRecord rec){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseTime(_ID(),ID(rec));
  	}
  }
  
  /**
  * SetTimeBaseValue Specifies a new time value for a time base.
  * @param value The value of the time base.
  * @param scale The time scale of the time base.
  */
  public void setValue(int value, int scale){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseValue(_ID(),value,scale);
  	}
  }
  
  /**
  * GetTimeBaseRate retrieves the current rate at which the time base is progressing.
  */
  public float getRate(){
  	synchronized (QTNative.globalsLock) {
  		// The native rate is fixed-point and QTUtils converts it to and from float, so a rate read
  		// back after setRate may differ slightly from the float passed in.
  		return QTUtils.Fix2X(GetTimeBaseRate(_ID()));
  	}
  }
  
  /**
  * SetTimeBaseRate sets the time base rate.
  */
  public void setRate(float rate){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseRate(_ID(),QTUtils.X2Fix(rate));
  	}
  }
  
  /**
  * GetTimeBaseEffectiveRate retrieves the effective rate of the time base.
  */
  public float getEffectiveRate(){
  	synchronized (QTNative.globalsLock) {
  		return QTUtils.Fix2X(GetTimeBaseEffectiveRate(_ID()));
  	}
  }
  
  /**
  * Retrieves the beginning of a loaded time segment.
  */
  public int getStartTime(){
  	return getStartTime(0);
  }
  
  /**
  * GetTimeBaseStartTime retrieves the beginning of a loaded time segment.
  * @param scale Scale for expressing the time value.
  */
  public int getStartTime(int scale){
  	synchronized (QTNative.globalsLock) {
  		return GetTimeBaseStartTime(_ID(),scale,0);
  	}
  }
  
  /**
  * GetTimeBaseStartTime retrieves the beginning of a loaded time segment as TimeRecord.
  */
  public TimeRecord getTRStartTime() throws QTException {
  	return getTRStartTime(0);
  } 
  
  /**
  * GetTimeBaseStartTime retrieves the beginning of a loaded time segment as TimeRecord.
  * @param scale Scale for expressing the time value.
  */
  public TimeRecord getTRStartTime(int scale) throws QTException {
  	synchronized (QTNative.globalsLock) {
  		TimeRecord rec=new TimeRecord();
  		GetTimeBaseStartTime(_ID(),scale,ID(rec));
  		return rec;
  	}
  }
  
  /**
  * SetTimeBaseStartTime sets the beginning of a loaded time segment.
  * @param rec The TimeRecord.
  */
  public void setStartTime(TimeRecord rec){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseStartTime(_ID(),ID(rec));
  	}
  }
  
  /**
  * GetTimeBaseStopTime retrieves the ending of a loaded time segment.
  */
  public int getStopTime(){
  	return getStopTime(0);
  }
  
  /**
  * GetTimeBaseStopTime retrieves the ending of a loaded time segment.
  * @param scale Scale for expressing the time value.
  */
  public int getStopTime(int scale){
  	synchronized (QTNative.globalsLock) {
  		return GetTimeBaseStopTime(_ID(),scale,0);
  	}
  }
  
  /**
  * GetTimeBaseStopTime retrieves the ending of a loaded time segment, as TimeRecord.
  */
  public TimeRecord getTRStopTime() throws QTException {
  	return getTRStopTime(0);
  }
  
  /**
  * GetTimeBaseStopTime retrieves the ending of a loaded time segment, as TimeRecord.
  * @param scale Scale for expressing the time value.
  */
  public TimeRecord getTRStopTime(int scale) throws QTException {
  	TimeRecord rec=new TimeRecord();
  	synchronized (QTNative.globalsLock) {
  		GetTimeBaseStopTime(_ID(),scale,ID(rec));
  	}
  	return rec;
  }
  
  /**
  * SetTimeBaseStopTime sets the ending of a loaded time segment.
  * @param rec The time record.
  */
  public void setStopTime(TimeRecord rec){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseStopTime(_ID(),ID(rec));
  	}
  }
  
  /**
  * Gets flags associated with a time base.
  */
  public int getFlags(){
  	synchronized (QTNative.globalsLock) {
  		return GetTimeBaseFlags(_ID());
  	}
  }
  
  /**    
  * Sets flags for a time base.
  * @param flags The time base flags
  */
  public void setFlags(int flags){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseFlags(_ID(),flags);
  	}
  }
  
  /**
  * Gets status information about a time base.
  * @param rec A time record.
  */
  public int getStatus(TimeRecord rec){
  	synchronized (QTNative.globalsLock) {
  		return GetTimeBaseStatus(_ID(),ID(rec));
  	}
  }
  
  /**
  * Adjusts the zero for a time base.
  * @param base The time base record.
  */
  public void setZero(TimeRecord base){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseZero(_ID(),ID(base));
  	}
  }

  /**
  * Sets or changes the time base that controls the rate of this time base.
  * @param master A time base.
  * @param rec The time record.
  */
  public void setMasterTimeBase(TimeBase master, TimeRecord rec){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseMasterTimeBase(_ID(),ID(master),ID(rec));
  	}
  }
  
  /**
  * Get the master time base for this time base
  */
  public TimeBase getMasterTimeBase(){
	int id;
  	synchronized (QTNative.globalsLock) {
  		id=GetTimeBaseMasterTimeBase(_ID());
  	}
  	// Zero means there is no master time base and null is returned. Otherwise the wrapper is
  	// created with this time base as its owner.
  	return  (id == 0) ? null : new TimeBase(id,this);		
  }
  
  /**
  * Specify the master clock for this time base. 
  * @param master The master Clock.
  * @param rec The time record.
  */
  public void setMasterClock(Clock master, TimeRecord rec){
  	synchronized (QTNative.globalsLock) {
  		SetTimeBaseMasterClock(_ID(),ID(master),ID(rec));
  	}
  }
  
  /**
  * Get the master clock for this time base
  */
  public Clock getMasterClock(){
	int id;
  	synchronized (QTNative.globalsLock) {
  		id = GetTimeBaseMasterClock(_ID());
  	}
  	// Zero means there is no master clock, and it is returned as null.
  	return  (id == 0) ? null : new Clock(id,this);		
  }
        
  public String toString() {
  	// This makes two separate native calls, each taking the lock on its own, so rate and flags are
  	// not read at one instant.
  	return super.toString()+"[rate="+getRate()+",flags="+getFlags()+"]";
  }
  
  
  private static native  int	 	GetMovieTimeBase(int mh);
  private static native  short	 	GetMoviesError();
  private static native  int		GetTimeBaseFlags(int tb);
  private static native  short		QTGetWallClockTimeBase(int[] it);
  private static native  void		SetTimeBaseFlags(int tb,int ti);
  private static native  void		SetTimeBaseStopTime(int tb,int trp);
  private static native  int		GetTimeBaseStopTime(int tb,int sc,int trp);
  private static native  void		SetTimeBaseStartTime(int tb,int trp);
  private static native  int		GetTimeBaseStartTime(int tb,int sc,int trp);
  private static native  void		SetTimeBaseZero(int tb,int i);
  private static native  int		GetTimeBaseStatus(int tb,int i);
  private static native  int		SGGetTimeBase(int sg,int[] it);
  private static native  int		TuneGetTimeBase(int tp,int[] it);
  private static native  int		getIntFromPointer(int address,int offset);
  private static native  int		getIntFromArray(byte[] ba,int offset);
  private static native  int		GetTimeBaseTime(int tb, int ts,int i );
  private static native  void		SetTimeBaseTime(int tb,int trp);
  private static native  void 		SetTimeBaseRate(int tb,int fx);
  private static native  int		GetTimeBaseRate(int tb);
  private static native  int		GetCallBackTimeBase(int cb);
  private static native  void		SetTimeBaseValue(int tb,int ti, int ti2);
  private static native  int		NewTimeBase();
  private static native  short 		MemError();
  private static native  int		GetTimeBaseEffectiveRate(int tb);
  private static native  void		SetTimeBaseMasterClock(int tb,int clock,int i);
  private static native  int		GetTimeBaseMasterClock(int tb);
  private static native  void		SetTimeBaseMasterTimeBase(int tb,int master,int i);
  private static native  int		GetTimeBaseMasterTimeBase(int tb);
  private static native  short	 	QTSPresGetTimeBase(int p,int[] it);
 }
