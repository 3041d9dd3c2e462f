package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.Pict;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.Track;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

public final class NoteAllocator extends Component implements QuickTimeLib 
{  
   static Class noteAllocatorClass;
   /**
    * Runs once at class load, with privileges, to bind the native methods below to this class;
    * noteAllocatorClass is used if already set, otherwise the class is looked up by name.
    */
   private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
     public Object run() {
       Class c;
       if (noteAllocatorClass == null) c = classForName("quicktime.std.music.NoteAllocator");
       else c = noteAllocatorClass;
       return QTNative.linkNativeMethods(c); }});

   // Ugly Java stuff
   static Class classForName(String cname) { try { return Class.forName(cname); } catch (ClassNotFoundException ce) { throw new NoClassDefFoundError(ce.getMessage()); } }
   // End of Ugly Java stuff
   static NoteAllocator defaultNA = null;
   /**
    * Returns the shared allocator, creating one on first use and replacing the cached one whenever
    * stillValid() reports false.
    */
   public static NoteAllocator getDefault() throws QTException {
     if (defaultNA==null) defaultNA = new NoteAllocator();
     else if (!defaultNA.stillValid() )
       defaultNA = new NoteAllocator();
     return defaultNA;
   }

   /**
    * Opens the allocator component with flags 0.
    */
   public NoteAllocator() throws QTException
     { this(0); }

   // 1852798049 is the 'nota' component type
   public NoteAllocator(int flags) throws QTException
   { super(StdQTConstants.kNoteAllocatorComponentType, flags); }

   /**
    * Wraps an existing native allocator ID for package use; no component is opened here.
    */
   NoteAllocator(int id, Object creator) { super(id, creator); }

   /**
    * Calling with index 0 and null output arrays asks the native side for a count: a non-negative
    * return is the number of channels, and only a negative one is passed to checkError.
    */
   public int numNoteChannels() throws StdQTException { int count = NAGetIndNoteChannel(_ID(), 0, null, null); if (count<0) StdQTException.checkError(count); return count; }

   /**
    * Fills single-element out arrays with the channel and instrument for index i; only the channel
    * is used, wrapped in a NoteChannel owned by and created by this allocator.
    */
   public NoteChannel getIndNoteChannel(int i) throws StdQTException { int[] channel = {0}; int[] instrument = {0};
   int err = NAGetIndNoteChannel(_ID(), i, channel, instrument);
   if (err<0) StdQTException.checkError(err);
   return new NoteChannel(this, channel[0], this); }

   public void task() throws StdQTException { StdQTException.checkError(NATask(_ID())); }

   /**
    * Holds the status of the latest dialog call on the Mac OS X path; it is written inside the
    * Carbon callback and again from the boxed Integer that invokeCarbonEventClient returns.
    */
   int res;
   /**
    * Shows the arrangement picker for track t. The ID is read into a final local because the
    * anonymous callback can only capture final locals. Both strings go through String2PString with
    * 255 as the limit, and pickFlags, startTime and duration are passed as 0.
    */
   public void pickArrangement(final String prompt, final Track t, final String songName) throws StdQTException
   { final int id = _ID();
     if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      res = ((Integer)CarbonAccess.invokeCarbonEventClient( 
      new CarbonEventClient() {public Object invoke() {
        res = NAPickArrangement(id, 0, QTUtils.String2PString(prompt, 255), 0, 0, QTObject.ID(t), QTUtils.String2PString(songName, 255));
        return new Integer(res); }})).intValue();
      
      StdQTException.checkError(res);
   }else{
     // Outside Mac OS X the native call runs directly while holding QTNative.globalsLock.
     synchronized(QTNative.globalsLock) {
       StdQTException.checkError(NAPickArrangement(_ID(), 0, QTUtils.String2PString(prompt, 255), 0, 0, QTObject.ID(t), QTUtils.String2PString(songName, 255)));} }
   }

   native private static int NAPickArrangement(int na, int pickFlags, byte[] prompt, int startTime, int duration, int theTrack, byte[] songName);

   /**
    * Same dispatch as pickArrangement: the Carbon callback on Mac OS X, the global lock elsewhere.
    * Four strings are converted with a 255 limit, and theFlags and callBackUPP are both 0.
    */
   public void copyrightDialog(final Pict p, final String name, final String message, final String filename, final String windowTitle) throws StdQTException {
      final int na = this._ID();
      if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
       
      res = ((Integer)CarbonAccess.invokeCarbonEventClient( 
      new CarbonEventClient() {public Object invoke() { 
        res = NACopyrightDialog(na, QTObject.ID(p), QTUtils.String2PString(name, 255), QTUtils.String2PString(message, 255), QTUtils.String2PString(filename, 255), QTUtils.String2PString(windowTitle, 255), 0, 0);
        return new Integer(res); }})).intValue();
        
      StdQTException.checkError(res);
   }else{
     synchronized(QTNative.globalsLock) {
       StdQTException.checkError(NACopyrightDialog(na, QTObject.ID(p), QTUtils.String2PString(name, 255), QTUtils.String2PString(message, 255), QTUtils.String2PString(filename, 255), QTUtils.String2PString(windowTitle, 255), 0, 0));} }

   }
   native private static int NACopyrightDialog(int na, int p, byte[] name, byte[] message, byte[] filename, byte[] windowTitle, int theFlags, int callBackUPP);

     // mc registry

   public int numMusicComponents() throws StdQTException { int err = NAGetRegisteredMusicDevice(_ID(), 0, null, null, null, null); if (err<0) StdQTException.checkError(err); return err; }
   /**
    * Registers a sound bank file with synthType 0 and connections built from the file; the native
    * call fills a 32-byte buffer with the device name, which PString2String decodes from offset 0.
    */
   public String registerMusicDevice_SoundBank(QTFile soundBankFile) throws QTException {
     byte[] name = new byte[32]; StdQTException.checkError(NARegisterMusicDevice(_ID(), 0, name, new SynthesizerConnections(soundBankFile).getBytes()));
     return QTUtils.PString2String(name, 0); }
   /**
    * The name is converted with String2PString using 31 as its limit.
    */
   public void registerMusicDevice(int synthType, String name, SynthesizerConnections connections) throws StdQTException {
     StdQTException.checkError(NARegisterMusicDevice(_ID(), synthType, QTUtils.String2PString(name, 31), connections.getBytes())); }
   public void unregisterMusicDevice(int id) throws StdQTException { StdQTException.checkError(NAUnregisterMusicDevice(_ID(), id)); }
   /**
    * Reads device i into a 256-byte name buffer, a one-int component array, a synth type array and
    * a fresh SynthesizerConnections buffer; any non-negative return is accepted. The first name
    * byte is taken as the length and text starts at byte 1, so a buffer beginning
    * 5,'P','i','a','n','o' gives "Piano". The MusicComponent is built with a null creator.
    */
   public MusicComponentInfo getRegisteredMusicDevice(int i) throws StdQTException { byte[] name = new byte[256]; int[] mc = {0};
     int[] synthType = new int[1]; SynthesizerConnections cnx = new SynthesizerConnections();
     int err = NAGetRegisteredMusicDevice(_ID(), i, synthType, name, cnx.getBytes(), mc); if (err<0) StdQTException.checkError(err);
     MusicComponentInfo info = new MusicComponentInfo(); info.synthType = synthType[0]; info.name = new String(name, 1, name[0]);
     info.mc = new MusicComponent(mc[0], null); info.connections = cnx; return info; }
   /**
    * The native call writes into the byte buffer of a fresh SynthesizerConnections, which is then
    * returned.
    */
   public SynthesizerConnections getDefaultMIDIInput() throws StdQTException {
     SynthesizerConnections cnx = new SynthesizerConnections();
     StdQTException.checkError(NAGetDefaultMIDIInput(_ID(), cnx.getBytes()));
     return cnx; }
   public void setDefaultMIDIInput(SynthesizerConnections cnx) throws StdQTException {
     StdQTException.checkError(NASetDefaultMIDIInput(_ID(), cnx.getBytes())); }
   public void saveMusicConfiguration() throws StdQTException { StdQTException.checkError(NASaveMusicConfiguration(_ID())); }
   /**
    * Passes a one-element array for the input side and null for the output side; the int written
    * there is wrapped in a QTMIDIPortList. getMIDIOutPorts mirrors this with the two arguments
    * swapped.
    */
   public QTMIDIPortList getMIDIInPorts() throws QTException { int[] ports = new int [1]; StdQTException.checkError(NAGetMIDIPorts(_ID(), ports, null)); return new QTMIDIPortList(ports[0]); }
   public QTMIDIPortList getMIDIOutPorts() throws QTException { int[] ports = new int [1]; StdQTException.checkError(NAGetMIDIPorts(_ID(), null, ports)); return new QTMIDIPortList(ports[0]); }
   public void loseDefaultMIDIInput() throws StdQTException { StdQTException.checkError(NALoseDefaultMIDIInput(_ID())); }

   // Native Methods
   native private static int NATask(int na);
   native private static int NAGetIndNoteChannel(int na, int i, int[] outChannel, int[] outInstrument);

  // MusicMedia
   static private native int NAGetRegisteredMusicDevice(int na, int index, int[] synthType, byte[] name, byte[] cnx, int[] mc);
   static private native int NARegisterMusicDevice(int na, int type, byte[] name, byte[] cnx);
   static private native int NAUnregisterMusicDevice(int na, int mc);
   static private native int NAGetDefaultMIDIInput(int na, byte[] cnx);
   static private native int NASetDefaultMIDIInput(int na, byte[] cnx);
   static private native int NASaveMusicConfiguration(int na);
   static private native int NAGetMIDIPorts(int na, int[] midiIn, int[] midiOut);
   static private native int NALoseDefaultMIDIInput(int na);
}
