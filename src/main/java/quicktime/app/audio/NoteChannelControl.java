/*
 * Controls a single note channel directly and adds timed notes. Mute, volume, balance and
 * instrument work through controllers 7 and 10, as in MusicPartControl. playNoteFor starts a note
 * at once and arms an EndNote callback on a Timer's time base, which replays the pitch at velocity
 * 0 once the duration has passed. Pending callbacks are kept in activeNotes. The Timer is created
 * lazily, its TurnOffNotes.timeChanged executes every pending EndNote, and the last EndNote to
 * finish deactivates the timer. finalize cancels anything still pending.
 */
package quicktime.app.audio;

import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.time.Ticklish;
import quicktime.app.time.Timer;
import quicktime.std.clocks.TimeBase;
import quicktime.std.clocks.TimeCallBack;
import quicktime.std.music.NoteChannel;

public class NoteChannelControl implements MusicPart{

	private Timer t;
	private Vector activeNotes = new Vector();
	private NoteChannel channel;
	private boolean muted;
	private float vol;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}       

	public NoteChannelControl(int type) throws QTException{
		this(type, 1);
	}

	public NoteChannelControl(int type, int maxParts) throws QTException{
		this(new NoteChannel(type, maxParts));
	}

	public NoteChannelControl(NoteChannel channel) throws QTException{
		this.channel = channel;
		// The channel counts as muted when its volume controller is zero or below.
		muted = this.channel.getController(7) <= 0;
		vol = getVolume();
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean b) throws QTException {
		muted = b;
		if (muted)
			channel.setController(7, 0);
		else
			channel.setController(7, vol * 128);  		
	}

	public void setVolume(float v) throws QTException {
		// The level is always remembered but written to the controller only while unmuted, scaled
		// by 128.
		vol = v;	  
		if (!muted)
			channel.setController(7, vol * 128);  		
	}

	public float getVolume() throws QTException {
		// While muted, this reports the remembered level rather than the controller's zero, unlike
		// MusicPartControl.
		return muted ? vol : channel.getController(7) /128f;
	}


	public void setBalance(float balance) throws QTException {
		if (balance == 0)
			channel.setController(10, balance);
		else
			channel.setController(10, balance / 2 + 1.5f);
	}

	public float getBalance() throws QTException {
		float b = channel.getController(10);
		return (b != 0) ? (b - 1.5f) * 2 : b;
	}

	public void selectInstrument(String s) throws QTException{
		channel.pickEditInstrument(s, 16);
	}

	public String getInstrumentName() throws QTException{
		return channel.getNoteRequest().getToneDescription().getInstrumentName();		
	}

	public final NoteChannel getNoteChannel(){
		return channel;
	}
	
	public void playNoteFor(float pitch, int velocity, int duration) throws QTException{
		  // The timer is built once and reused. Later calls only reactivate it, because the last
		  // finished note deactivates it.
		  if (t == null){
		    t = new Timer(1, 1, new TurnOffNotes());
		    t.setTickling(false);
		    t.setActive(true);
		    t.setRate(1);
		  }
		  else
		    t.setActive(true);
		  
		  // Time is read in a 1000 scale, so duration is in thousandths of a second: time 5000
		  // plus duration 250 fires at 5250.
		  int time = t.getTimeBase().getTime(1000);
		  channel.playNote(pitch, velocity);
		  
		  // schedule a callback that silences the note after the duration
		  EndNote e = new EndNote(t.getTimeBase(), 1000, time + duration, 1, channel, pitch);
		  // The callback is tracked before it is armed, so execute can remove it from
		  // activeNotes even if it fires at once.
		  activeNotes.addElement(e);
		  e.callMeWhen();
		  
		}

		protected final void finalize() throws Throwable{
		  Enumeration e = activeNotes.elements();
		  while(e.hasMoreElements()){
		    EndNote en = (EndNote)e.nextElement();
		    en.cancelAndCleanup();
		  }
		  // Each pending callback is cancelled and released before the list is cleared.
		  activeNotes.removeAllElements();
		  super.finalize();
		}

		class TurnOffNotes implements Ticklish{
		  private final NoteChannelControl owner = NoteChannelControl.this;
		  
		  public void timeChanged(int currentTime) throws QTException {
		    // The loop iterates over a clone because execute removes each EndNote from activeNotes
		    // while the loop runs.
		    Enumeration e = ((Vector)owner.activeNotes.clone()).elements();
		    while(e.hasMoreElements()){
		      EndNote en = (EndNote)e.nextElement();
		      en.execute();
		    }
		  }

		  public boolean tickle(float rate, int timeScale) throws QTException {
		    return false;
		  }
		  
		}

		class EndNote extends TimeCallBack{
		  private final NoteChannelControl owner = NoteChannelControl.this; 
		  NoteChannel nc;
		  float note;

		  EndNote(TimeBase tb, int scale, int fire, int priority, NoteChannel nc, float note) throws QTException{
		    super(tb, scale, fire, priority);
		    this.note = note;
		    this.nc = nc;
		  }
		  
		  public void execute() {
		    try{
		      // Playing the same pitch at velocity 0 ends the note.
		      nc.playNote(note, 0);
		    }
		    catch(QTException e){
		      e.printStackTrace();
		    }
		    finally{
		      // Running in finally means the note is removed and cleaned up even if stopping it
		      // threw.
		      owner.activeNotes.removeElement(this);
		      if (owner.activeNotes.isEmpty()){
		        try{
		          owner.t.setActive(false);
		        }
		        catch(QTException e){
		          // If deactivation fails, the timer is dropped, so the next playNoteFor builds a
		          // new one.
		          owner.t = null;
		        }
		      }
		      cancelAndCleanup();
		    }
		    
		  }
		  
		  public boolean equals(Object o){
		    boolean b = o == this;
		    if (!b)
		      if (o instanceof EndNote){
		        EndNote e = (EndNote)o;
		        // Two distinct callbacks are equal when their inherited value, pitch and channel
		        // all match. Vector.removeElement uses this comparison.
		        b = (value == e.value) && (note == e.note) && nc.equals(e.nc); 
		      }
		    return b;
		  }
		  
		}
	
	
	
}
