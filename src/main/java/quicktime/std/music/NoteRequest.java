/*
 * Holds a note request as a fixed 84-byte buffer managed by NoteRequestInfo, with constructors
 * that fill in a tone description and expected polyphony.
 */
package quicktime.std.music;

import quicktime.QTException;

public final class NoteRequest extends NoteRequestInfo implements Cloneable { 
    public static final int kNativeSize = 84; 
    
    public NoteRequest() { 
       super(kNativeSize, null); 
    } 

    public NoteRequest(ToneDescription td) { 
       this(); 
       setToneDescription(td); 
    } 

    public NoteRequest(ToneDescription td, int expectedPolyphony) { 
       this(); 
       setToneDescription(td); 
       setPolyphony(expectedPolyphony); 
    } 

    public NoteRequest(int toneId, int polyphony) throws QTException { 
       this(); 
       ToneDescription td = new ToneDescription(toneId); 
       setToneDescription(td); 
       setPolyphony(polyphony); 
    } 

    private NoteRequest(byte[] data) { 
       super(data); 
    } 

    /**
     * Copies the tone description's bytes into the buffer starting at offset 8, as many as its
     * getBytes array holds.
     */
    public void setToneDescription(ToneDescription td) { 
       byte[] bytes = td.getBytes(); 
       setBytesAt(8, bytes.length, bytes, 0); 
    } 
    
    /**
     * Copies the same span back out into a new ToneDescription, sized by that description's own
     * buffer.
     */
    public ToneDescription getToneDescription() { 
       ToneDescription ret = new ToneDescription(); 
       getBytesAt(8, ret.getBytes().length, ret.getBytes(), 0); 
       return ret; 
    } 

    public String toString() { 
       return getClass().getName()+"[flags="+getFlags()+",poly="+getPolyphony()+",typPoly="+getTypicalPolyphony()+","+ getToneDescription()+"]"; 
    } 
    
    /**
     * Builds a new request around this object's getBytes array through the private byte-array
     * constructor.
     */
    public Object clone() { 
       return new NoteRequest(this.getBytes()); 
    } 
}
