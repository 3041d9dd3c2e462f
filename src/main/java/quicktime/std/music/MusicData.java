/*
 * Builds and reads QuickTime music events, 32-bit words and 64-bit extended events, kept
 * big-endian inside a handle. The static stuff methods pack fields in native order and flip the
 * result to big endian; the extractor methods flip back through qtma_EXT and pull out bit fields.
 * An instance keeps an end-marker event (0x60000000) in its last four bytes: the constructor and
 * setSize write it, setMusicEvent only lets it be overwritten by itself, and every accessor bounds
 * its index so reads and writes stay clear of it. General events such as note requests and atomic
 * instruments are framed by a header word and a footer word that both carry the event length in
 * words.
 */
package quicktime.std.music;

import quicktime.QTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTHandle;
import quicktime.util.UtilException;

/**
 * Handle wrapper class.
 * <p>
 * <DL>
 * <DT>DATA STRUCTURES
 * <DD><A HREF="../music/AtomicInstrument.html">AtomicInstrument</A>
 * <DD><A HREF="../music/KnobDescription.html">KnobDescription</A>
 * <DD><A HREF="../music/SynthesizerConnections.html">SynthesizerConnections</A>
 * <DD><A HREF="../music/SynthesizerDescription.html">SynthesizerDescription</A>
 * <DT>CONSTANTS
 * <DD><A HREF="../music/MusicConstants.html">MusicConstants</A>
 * <DT>LISTENERS
 * <DD>none.
 * </DL>
 *
 */
public class MusicData extends QTHandle
{
	/**
	 * Length field written into both the header and the footer word by setNoteRequest.
	 */
	public static final int kNoteRequestHeaderEventLength = 23;

/** API */
    public static int stuffGeneralEvent_Header(int subtype, int length)
    {
        // A top nibble of 0xF marks a general-event header; e.g. subtype 1 and length 23 pack to
        // 0xF0010017 before the byte flip.
        return EndianOrder.flipNativeToBigEndian32((0xF0000000)|((subtype)<<16)|((length)<<0));
    }

/** API */
    public static int stuffGeneralEvent_Footer(int subtype, int length)
    {
        return EndianOrder.flipNativeToBigEndian32((0xC0000000)|((subtype)<<16)|((length)<<0));
    }
/** API */
    public static int stuffRestEvent(int duration)
    {
        // Rest events have a zero type field; the duration fills the low 24 bits that restDuration
        // reads.
        return EndianOrder.flipNativeToBigEndian32((0x00000000)|((duration)<<0));
    }
/** API */
    public static int stuffNoteEvent(int part, int note, int velocity, int duration)
    {
        // note offset 32, dynamic offset 0
        return EndianOrder.flipNativeToBigEndian32((0x20000000)|((part)<<24)|(((note)-32)<<18)|(((velocity)+0)<<11)|((duration)<<0));
    }
/** API */
    public static int stuffControlEvent(int part, int controllerNumber, int controllerValue)
    {
        // controllerValue is masked to 16 bits so a negative value cannot spill into the
        // controller and type bits; e.g. -1 is stored as 0xFFFF.
        return EndianOrder.flipNativeToBigEndian32((0x40000000)|((part)<<24)|((controllerNumber)<<16)|((0xFFFF&(controllerValue))<<0));
    }
/** API */
    public static int stuffMarkerEvent(int markerType, int markerValue)
    {
        return EndianOrder.flipNativeToBigEndian32((0x60000000)|((markerType)<<16)|((markerValue)<<0));
    }
/** API */
    public static long stuffXNoteEvent(int part, int note, int velocity, int duration)
    {
        long firstWord;
        // The first word (type 0x9, part from bit 16, note in the low 16 bits) is masked and
        // shifted into the upper 32 bits; the second word (top bit set, velocity from bit 22,
        // duration in the low 22 bits) fills the lower half, matching how xPart and xNotePitch
        // read ex >>> 32 while xNoteVelocity reads (int)ex.
        firstWord=((0xFFFFFFFFL)&(EndianOrder.flipNativeToBigEndian64(0x90000000|((part)<<16)|((note)<<0))));
        firstWord<<=32;
        return(firstWord|((0xFFFFFFFFL)&(EndianOrder.flipNativeToBigEndian64((0x80000000)|((duration)<<0)|((velocity)<<22)))));
    }
/** API */
    public static long stuffXControlEvent(int part, int controllerNumber, int controllerValue)
    {
        long firstWord;
        firstWord=((0xFFFFFFFFL)&(EndianOrder.flipNativeToBigEndian64(0xA0000000|((part)<<16)|((0xFFFF&(controllerValue))<<0))));
        firstWord<<=32;
        return(firstWord|((0xFFFFFFFFL)&(EndianOrder.flipNativeToBigEndian64((0x80000000)|((controllerNumber)<<0)))));
    }
/** API */
    public static long stuffXKnobEvent(int part, int knobId, int knobValue)
    {
        long firstWord;
        // The knob value is split: its high 16 bits go into the first word and its low 16 bits
        // into the second, which xKnobValue joins again; e.g. 0x00012345 puts 0x0001 in the first
        // word and 0x2345 in the second.
        firstWord=((0xFFFFFFFFL)&(EndianOrder.flipNativeToBigEndian64(0xB0000000|((part)<<16)|((knobValue>>16)<<0))));
        firstWord<<=32;
        return(firstWord|((0xFFFFFFFFL)&(EndianOrder.flipNativeToBigEndian64((0x80000000)|((knobId)<<16)|((0xFFFF&(knobValue))<<0)))));
    }
/** API */
	public static int eventType(int e) {
		// Types up to 3 fit the top three bits; a larger three-bit value means the type takes all
		// four top bits. E.g. 0x20000000 gives 1, 0x60000000 gives 3, while 0x9... gives three-bit
		// 4, so the four-bit type 9 is returned.
		return (qtma_EXT((e), 29, 3) > 3) ? qtma_EXT((e), 28, 4) : qtma_EXT((e), 29, 3);
	}
/** API */
	public static int part(int e) {
		return qtma_EXT((e), 24, 5);
	}
/** API */
	public static int xPart(long ex) {
		return qtma_EXT((int)(ex >>> 32), 16, 12);
	}
/** API */
	public static int restDuration(int e) {
		return qtma_EXT((e), 0, 24);
	}
/** API */
	public static int notePitch(int e) {
		// Adds back the 32 subtracted by stuffNoteEvent; pitch 60 is stored as 28 in the 6-bit
		// field, so the field covers pitches 32 to 95.
		return qtma_EXT((e), 18, 6) + 32;
	}
/** API */
	public static int noteVelocity(int e) {
		return qtma_EXT((e), 11, 7) + 0;
	}
/** API */
	public static int noteDuration(int e) {
		return qtma_EXT((e), 0, 11);
	}
/** API */
	public static int xNotePitch(long ex) {
		return qtma_EXT((int)(ex >>> 32), 0, 16);
	}
/** API */
	public static int xNoteVelocity(long ex) {
		return qtma_EXT((int)ex, 22, 7);
	}
/** API */
	public static int xNoteDuration(long ex) {
		return qtma_EXT((int)ex, 0, 22);
	}
/** API */
	public static int controlController(int e) {
		return qtma_EXT((e), 16, 8);
	}
/** API */
	public static int controlValue(int e) {
		return qtma_EXT((e), 0, 16);
	}
/** API */
	public static int xControlController(long ex) {
		return qtma_EXT((int)ex, 0, 16);
	}
/** API */
	public static int xControlValue(long ex) {
		return qtma_EXT((int)(ex >>> 32), 0, 16);
	}
/** API */
	public static int markerSubtype(int e) {
		return qtma_EXT((e), 16, 8);
	}
/** API */
	public static int markerValue(int e) {
		return qtma_EXT((e), 0, 16);
	}
/** API */
	public static int xKnobValue(long ex) {
		return (qtma_EXT((int)(ex >>> 32), 0, 16) << 16) | qtma_EXT((int)ex, 0, 16);
	}
/** API */
	public static int xKnobID(long ex) {
		return qtma_EXT((int)ex, 16, 14);
	}
/** API */
	public static int generalSubtype_Footer(int e) {
		return qtma_EXT((e), 16, 14);
	}
/** API */
	public static int generalLength(int e) {
		return qtma_EXT((e), 0, 16);
	}
	/**
	 * Builds a mask of the low bits ones; e.g. 5 gives 0x1F.
	 */
	private static int qtma_MASK(int bits) {
		return (1 << bits) - 1;
	}
	/**
	 * Flips the stored word back to native order before shifting so fields are found by bit
	 * position; >>> avoids sign extension. E.g. 0x23000000 at offset 24 with 5 bits gives part 3.
	 */
	private static int qtma_EXT(int i32, int offset, int bits) {
		return (EndianOrder.flipBigEndianToNative32(i32) >>> offset) & qtma_MASK(bits);
	}

	/**
	 * size is in bytes and must be at least 4, since the last word is taken by the end marker and
	 * events occupy only the bytes before it.
	 */
	public MusicData(int size) throws QTException
	{
		super(size, true);
		// terminating end marker event
		setIntAt(size - 4, EndianOrder.flipNativeToBigEndian32(0x60000000));
	}

    public void setSize(int newSize)
      throws UtilException
    {
      super.setSize(newSize);
      // The marker is rewritten because after a resize the previous one no longer sits in the last
      // word.
      setIntAt(newSize - 4, EndianOrder.flipNativeToBigEndian32(0x60000000));
    }

	public int getMusicEvent(int index) throws QTException
	{
		// index counts 32-bit words, and the marker slot itself is rejected; with size 16, indices
		// 0 to 2 are readable.
		if (index*4 >= getSize() - 4) throw new QTException(paramErr);
		return getIntAt(index*4);
	}
	public void setMusicEvent(int index, int event) throws QTException
	{
		if (index*4 >= getSize()) throw new QTException(paramErr);
		// The final word may be written only with the end-marker value, keeping the buffer
		// terminated.
		if (index*4 == getSize() - 4 && event != EndianOrder.flipNativeToBigEndian32(0x60000000)) throw new QTException(paramErr);
		setIntAt(index*4, event);
	}
	public long getXMusicEvent(int index) throws QTException
	{
		// The 8-byte event must end before the marker; with size 16 indices 0 and 1 pass, and
		// index 2 would overlap the marker.
		if (index*4 >= getSize() - 8) throw new QTException(paramErr);
		return getLongAt(index*4);
	}
	public void setXMusicEvent(int index, long xevent) throws QTException
	{
		if (index*4 >= getSize() - 8) throw new QTException(paramErr);
		setLongAt(index*4, xevent);
	}
	public void setNoteRequest(int index, int part, NoteRequest nr) throws QTException
	{
		if (index*4 >= getSize() - 92) throw new QTException(paramErr);
		// Writes the header word, then the NoteRequest bytes, then a footer directly after them
		// with subtype 1.
		setIntAt(index*4, MusicData.stuffGeneralEvent_Header(part, kNoteRequestHeaderEventLength));
		copyFromArray(index*4 + 4, nr.getBytes(), 0, nr.getSize());
		// subtype 1: note request
		setIntAt(index*4 + 4 + nr.getSize(), MusicData.stuffGeneralEvent_Footer(1, kNoteRequestHeaderEventLength));
	}
	public NoteRequest getNoteRequest(int index) throws QTException
	{
		if (index*4 >= getSize() - 92) throw new QTException(paramErr);
		// Refuses to read unless the word 84 bytes past index is a footer of subtype 1.
		if (generalSubtype_Footer(getIntAt(index*4 + 84)) != 1) throw new QTException(paramErr);
		NoteRequest nr = new NoteRequest();
		copyToArray(index*4, nr.getBytes(), 0, nr.getSize());
		return nr;
	}
	public void setAtomicInstrument(int index, int part, AtomicInstrument ai) throws QTException
	{
		// Length in words is the instrument's bytes rounded up to whole words plus header and
		// footer; e.g. 10 bytes become 3 data words and a length of 5.
		int length = ai.getSize()/4;
		if (ai.getSize()%4 != 0) ++length;
		length = (length + 1) + 1;
		if (index*4 >= getSize() - length*4) throw new QTException(paramErr);
		setIntAt(index*4, MusicData.stuffGeneralEvent_Header(part, length));
		copyFromHandle(index*4 + 4, ai, 0, ai.getSize());
		// subtype 6: atomic instrument
		setIntAt((index*4 + 4) + (length - 2)*4, MusicData.stuffGeneralEvent_Footer(6, length));
	}
	public AtomicInstrument getAtomicInstrument(int index) throws QTException
	{
		// Here index names the first data word, one past the header that setAtomicInstrument
		// writes at its own index, so the header is read at index*4 - 4.
		if (index*4 > getSize() - 4) throw new QTException(paramErr);
		int length = generalLength(getIntAt(index*4 - 4)) * 4;
		if (index*4 - 4 + length > getSize()) throw new QTException(paramErr);
		if (generalSubtype_Footer(getIntAt(index*4 - 4 + length - 4)) != 6) throw new QTException(paramErr);
		// Drops the header and footer bytes so only the instrument data is copied into the new
		// handle.
		length -= 8;
		int hAI = makeAndCopyHandle(index*4, length);
		return new AtomicInstrument(hAI, null);
	}
}
