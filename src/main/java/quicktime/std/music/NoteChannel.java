/*
 * Represents one note channel obtained from a note allocator and drives it: playing notes, setting
 * volume, balance, controllers, knobs and instruments, and querying its index, part and music
 * component. The public constructors first ask the allocator for a new channel through a
 * NoteRequest, then store the returned channel ID with the allocator's ID as creator. Every
 * operation passes both the allocator ID and the channel ID to a static native function. A failing
 * status becomes an exception through StdQTException.checkError. Float arguments are converted to
 * fixed-point ints by QTUtils before crossing into native code.
 */
package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

public final class NoteChannel extends QTObject implements QuickTimeLib 
{  
   /**
    * Allocator that owns this channel; its ID is passed alongside the channel's in every native
    * call, and getNoteAllocator returns it.
    */
   private NoteAllocator na;
   
   static Class noteChannelClass;
   /**
    * Binds the native methods below to this class once at class load, using noteChannelClass if
    * set, otherwise loading the class by name.
    */
   private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
     public Object run() {
       Class c;
       if (noteChannelClass == null) c = classForName("quicktime.std.music.NoteChannel");
       else c = noteChannelClass;
       return QTNative.linkNativeMethods(c); }});

   // Ugly Java stuff
   static Class classForName(String cname) { try { return Class.forName(cname); } catch (ClassNotFoundException ce) { throw new NoClassDefFoundError(ce.getMessage()); } }
   // End of Ugly Java stuff
 
   private static int allocate(NoteAllocator na, NoteRequest nr) throws QTException { int[] ret = {0}; 
     // Asks the allocator for a channel matching the request's bytes; the new channel ID is
     // written into ret[0] and returned for the constructor's super call.
     StdQTException.checkError(NANewNoteChannel(QTObject.ID(na), nr.getBytes(), ret)); return ret[0]; }
     
   /**
    * Builds a ToneDescription from the allocator and the int, wraps it in a NoteRequest without
    * setting polyphony, and allocates the same way as the other overload.
    */
   private static int allocate(NoteAllocator na, int nr) throws QTException { 
     ToneDescription toneDescription = new ToneDescription(na, nr);
     NoteRequest noteRequest = new NoteRequest(toneDescription);
     int[] ret = {0}; 
     StdQTException.checkError(NANewNoteChannel(QTObject.ID(na), noteRequest.getBytes(), ret)); return ret[0]; }

   /**
    * Both resolutions equal 1/128, that is 0.0078125, the step of a value with seven fractional
    * bits.
    */
   public static final float kMicroControllerResolution = 1f / (1 << 7);
   public static final float kMicrotonalResolution = 1f / (1 << 7);
   
   /**
    * Goes through the default allocator, which NoteAllocator.getDefault creates on first use.
    */
   public NoteChannel(int toneId, int polyphony) throws QTException { this(new NoteRequest(toneId, polyphony)); }

   public NoteChannel(NoteRequest request) throws QTException { this(NoteAllocator.getDefault(), request); }
   
   /**
    * allocate runs while building super's arguments, so a failed allocation throws before the
    * object exists, and na is assigned only after success.
    */
   public NoteChannel(NoteAllocator na, NoteRequest request) throws QTException { super(allocate(na, request), QTObject.ID(na)); this.na = na; }
      
   public NoteChannel(NoteAllocator na, int tone) throws QTException { super(allocate(na, tone), QTObject.ID(na)); this.na = na; }

   /**
    * Wraps an existing channel ID without allocating, as NoteAllocator.getIndNoteChannel does.
    */
   NoteChannel(NoteAllocator na, int id, Object creator) { super(id, creator); this.na = na; }
   
   // return the associated NoteAllocator
   public final NoteAllocator getNoteAllocator() { return na; }
   
   /**
    * Both getIndexInfo and getPartInfo call NAGetNoteChannelInfo with two out arrays; this one
    * returns the index, getPartInfo returns the part, and each makes its own native call.
    */
   public final int getIndexInfo() throws StdQTException { int[] a = {0}; int[]b = {0}; StdQTException.checkError(NAGetNoteChannelInfo(QTObject.ID(na), _ID(), a, b)); return a[0]; }
   public final int getPartInfo() throws StdQTException { int[] a = {0}; int[]b = {0}; StdQTException.checkError(NAGetNoteChannelInfo(QTObject.ID(na), _ID(), a, b)); return b[0]; }
   
   // MusicComponent
   
   public MusicComponent getMusicComponent() throws StdQTException { 
     // Looks up the registered device at this channel's index, got by a separate getIndexInfo
     // call, passing 0 for the three reserved arguments. Any non-negative return is accepted, and
     // the written ID is wrapped in a MusicComponent whose creator is this channel.
     int[] id = new int[1]; int err = NAGetRegisteredMusicDevice(QTObject.ID(na), getIndexInfo(), 0,0,0, id); if (err<0) StdQTException.checkError(err); return new MusicComponent(id[0], this); }

   // NoteChannel
   public final void preroll() throws StdQTException { StdQTException.checkError(NAPrerollNoteChannel(QTObject.ID(na), _ID())); }
   public final void unroll() throws StdQTException { StdQTException.checkError(NAUnrollNoteChannel(QTObject.ID(na), _ID())); }
   public final void reset() throws StdQTException { StdQTException.checkError(NAResetNoteChannel(QTObject.ID(na), _ID())); }
   /**
    * The float volume is turned into a fixed-point int by X2Fix before the call.
    */
   public final void setVolume(float vol) throws StdQTException { StdQTException.checkError(NASetNoteChannelVolume(QTObject.ID(na), _ID(), QTUtils.X2Fix(vol))); }
   public final void setBalance(int balance) throws StdQTException { StdQTException.checkError(NASetNoteChannelBalance(QTObject.ID(na), _ID(), balance)); }
   public final void playNoteRaw(int rawPitch, int velocity) throws StdQTException { StdQTException.checkError(NAPlayNote(QTObject.ID(na), _ID(), rawPitch, velocity)); }
   /**
    * Shifts pitch left by 8 and adds cents scaled by 1.28, rounded by adding 0.5 before
    * truncation; pitch 60 with 50 cents gives 15360 + 64 = 15424, which goes to playNoteRaw.
    */
   public final void playNoteCents(int pitch, int cents, int velocity) throws StdQTException { playNoteRaw((pitch << 8) + (int)(1.28f * cents + 0.5f), velocity); }
   /**
    * Converts the float pitch with X2ShortFix instead of the shift used by playNoteCents.
    */
   public final void playNote(float pitch, int velocity) throws StdQTException { StdQTException.checkError(NAPlayNote(QTObject.ID(na), _ID(), QTUtils.X2ShortFix(pitch), velocity)); }

   /**
    * The native int is cast to short, keeping its low 16 bits, before ShortFix2X turns it into a
    * float.
    */
   public final float getController(int controllerNumber) throws StdQTException { int[] controllerValue = {0}; StdQTException.checkError(NAGetController(QTObject.ID(na), _ID(), controllerNumber, controllerValue)); return QTUtils.ShortFix2X((short)controllerValue[0]); }
   /**
    * Passes the value unchanged; setController converts a float with X2ShortFix instead.
    */
   public final void setControllerRaw(int controllerNumber, int controllerValue) throws StdQTException { StdQTException.checkError(NASetController(QTObject.ID(na), _ID(), controllerNumber, controllerValue)); }
   public final void setController(int controllerNumber, float controllerValue) throws StdQTException { StdQTException.checkError(NASetController(QTObject.ID(na), _ID(), controllerNumber, QTUtils.X2ShortFix(controllerValue))); }
   public final int getKnob(int knobNumber) throws StdQTException { int[] knobValue = new int[1]; StdQTException.checkError(NAGetKnob(QTObject.ID(na), _ID(), knobNumber, knobValue)); return knobValue[0]; }
   public final void setKnob(int knobNumber, int knobValue) throws StdQTException { StdQTException.checkError(NASetKnob(QTObject.ID(na), _ID(), knobNumber, knobValue)); }
   public final int findTone(ToneDescription desc) throws StdQTException { int toneId[] = {0}; StdQTException.checkError(NAFindNoteChannelTone(QTObject.ID(na), _ID(), desc.getBytes(), toneId)); return toneId[0]; }
 
   /**
    * Records whether the instrument was locked before toQTPointer, then unlocks it after the
    * native call only if it was not locked before. The status is checked after unlocking, so the
    * lock state is restored even when the call fails.
    */
   public final void setAtomicInstrument(AtomicInstrument i, int tellOthers) throws StdQTException { boolean wasLocked = i.isLocked(); QTPointerRef pr = i.toQTPointer(); int err = NASetAtomicInstrument(QTObject.ID(na), _ID(), QTObject.ID(pr), tellOthers); if (!wasLocked) i.unlock(); StdQTException.checkError(err); }
   public final void setInstrumentNumber(int inst_num) throws StdQTException { StdQTException.checkError(NASetInstrumentNumber(QTObject.ID(na), _ID(), inst_num)); }
   /**
    * Fills the byte buffer of a fresh NoteRequest with the channel's current request.
    */
   public final NoteRequest getNoteRequest() throws QTException { NoteRequest nr = new NoteRequest(); StdQTException.checkError(NAGetNoteRequest(QTObject.ID(na), _ID(), nr.getBytes())); return nr; }

   /**
    * The channel ID goes into a final local so the anonymous callback can capture it. On Mac OS X
    * the call runs inside invokeCarbonEventClient and also holds QTNative.globalsLock there, while
    * elsewhere it holds the lock directly. songID, channel and instUserData are passed as 0.
    */
   public final void pickEditInstrument(final String prompt, final int flags) throws StdQTException 
   { final int nc = _ID();
     if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
		StdQTException.checkError((Integer)CarbonAccess.invokeCarbonEventClient( 
		      new CarbonEventClient() {public Object invoke() {
       	   		synchronized(QTNative.globalsLock) {
    				int res = NAPickEditInstrument(QTObject.ID(na), 0, QTUtils.String2PString(prompt, 255), 0, nc, 0, flags); 
        			return new Integer(res); } }}));
   }else{
	   synchronized(QTNative.globalsLock) {
		   StdQTException.checkError(NAPickEditInstrument(QTObject.ID(na), 0, QTUtils.String2PString(prompt, 255), 0, _ID(), 0, flags)); }
    }
   }

   /**
    * Sends the packet's bytes to this channel.
    */
   public final void sendMIDI(MusicMIDIPacket p) throws StdQTException { StdQTException.checkError(NASendMIDI(QTObject.ID(na), _ID(), p.getBytes())); }
   public final void setSoundLocalization(SoundLocalization sl) throws StdQTException { StdQTException.checkError(NASetNoteChannelSoundLocalization(QTObject.ID(na), _ID(), QTObject.ID(sl))); }

   // Native Methods
   private static native int NANewNoteChannel(int na, byte[] noteRequest, int[] outChannel);
   private static native int NAGetNoteChannelInfo(int na, int nc, int[] outIndex, int[] outPart);
   private static native int NAPrerollNoteChannel(int na, int nc);
   private static native int NAUnrollNoteChannel(int na, int nc);
   private static native int NAResetNoteChannel(int na, int nc);
   private static native int NASetNoteChannelVolume(int na,int nc, int vol);
   private static native int NASetNoteChannelBalance(int na,int nc, int pan);
   private static native int NAPlayNote(int na, int nc, int pitch, int velocity);
   private static native int NAGetController(int na, int nc, int controllerNumber, int[] controllerValue);
   private static native int NASetController(int na, int nc, int controllerNumber, int controllerValue);
   private static native int NAGetKnob(int na, int nc, int knobNumber, int[] knobValue);
   private static native int NASetKnob(int na, int nc, int knobNumber, int knobValue);
   private static native int NAFindNoteChannelTone(int na, int nc, byte[] desc, int[] outToneId);
   private static native int NASetAtomicInstrument(int na, int nc, int ai, int tellOthers);
   private static native int NASetInstrumentNumber(int na, int nc, int inst_num);
   private static native int NAGetNoteRequest(int na, int nc, byte[] nr);
   private static native int NAPickEditInstrument(int na, int songID, byte[] prompt, int channel, int nc, int instUserData, int pickFlags);
   private static native int NASendMIDI(int na, int nc, byte[] packet);
   private static native int NASetNoteChannelSoundLocalization(int na, int nc, int sl);
   /**
    * Registry lookup taking only the component ID as output, with the three reserved arguments as
    * plain ints.
    */
   static private native int NAGetRegisteredMusicDevice(int na, int index, int reserved1, int reserved2, int reserved3, int[] mcId);
}
