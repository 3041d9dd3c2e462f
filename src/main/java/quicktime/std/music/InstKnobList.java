package quicktime.std.music;

import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
  The InstKnobList signature must be identical to a native InstKnobList structure.
*/

public final class InstKnobList extends QTByteObject
{
  /**
   * The layout is an 8-byte header (count at 0, flags at 4) followed by one 8-byte knob (number,
   * value), giving 16 bytes.
   */
  private final static int kNativeSize = 16;

/**
  Create an InstKnobList with one InstKnob.
*/

  public InstKnobList()
  {
    super(kNativeSize);
    // Header fields are stored big-endian. The default list has count 1, flags 1, and one knob
    // with number 1 and value 1.
    setIntAt(0, EndianOrder.flipNativeToBigEndian32(1));
    setKnobFlags(1);
    setIntAt(8, EndianOrder.flipNativeToBigEndian32(1));
    setIntAt(12, EndianOrder.flipNativeToBigEndian32(1));
  }

/**
  Creates an InstKnobList with the given flags and InstKnobs.
*/

  public InstKnobList(int flags, InstKnob[] knobs)
  {
    // The size is 8 header bytes plus 8 per knob, so 3 knobs give 32 bytes. An empty array gives 8
    // bytes with count 0.
    super(knobs.length * 8 + 8);
    setIntAt(0, EndianOrder.flipNativeToBigEndian32(knobs.length));
    setKnobFlags(flags);
    for (int i = 0; i < knobs.length; i++) 
      setKnob(i, knobs[i]);    
  }

/**
 Gets the number of InstKnobs in this list.
*/

  public int getKnobCount()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(0));
  }

/**
 Gets these InstKnobs' flags.
*/

  public int getKnobFlags()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(4));
  }

/**
 Sets these InstKnobs' flags.
*/

  public void setKnobFlags(int flags)
  {
    setIntAt(4, EndianOrder.flipNativeToBigEndian32(flags));
  }

/**
 Sets the InstKnob at a given location
@exception ArrayIndexOutOfBoundsException
*/

  public void setKnob(int index, InstKnob knob) 
  {
    // Knob i starts at byte 8 + 8 * i. Its number and value are written exactly as the knob
    // returns them, with no flip here.
    setIntAt(index * 8 + 8, knob.getNumber());
    setIntAt(index * 8 + 12, knob.getValue());
  }

/**
 Gets the InstKnob at a given location in the list.
 @exception ArrayIndexOutOfBoundsException
*/

  public InstKnob getKnob(int index)
  {
    InstKnob knob = new InstKnob();
    knob._setNumber(getIntAt(index * 8 + 8));
    knob._setValue(getIntAt(index * 8 + 12));
    return knob;
  }
}
