package quicktime.std.image;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.std.qtcomponents.SpatialSettings;

/**
* Represents a compression/decompression codec.<br>
* <br>
* In order to create some preference for a particular kind of codec component (compressor or decompressor), those static finals below are available.
*/
public class CodecComponent extends ComponentIdentifier implements QuickTimeLib {

static Class codecComponentClass;
/**
 * Placed before the codec constants' static block, so the natives are linked first in textual
 * initialization order.
 */
static Object linkage; static { new CodecComponentLinkEstablisher().establish(); }

static Class loadClass(String name)
{
  try {
    return Class.forName(name);
  }
  catch(ClassNotFoundException ex) {
    // An Error can leave a static initializer, which a checked exception cannot.
    throw new NoClassDefFoundError(ex.getMessage());
  }
}

/**
* Any available codec.
*/
public static final CodecComponent anyCodec;

/**
* The fastest available codec.
*/
public static final CodecComponent bestSpeedCodec;

/**
* The codec which can best represent the image bits.
*/
public static final CodecComponent bestFidelityCodec;

/**
* The codec which compresses best.
*/
public static final CodecComponent bestCompressionCodec;

static {
  // Ids 0, -1, -2 and -3 select any, fastest, best fidelity and best compression, as the field
  // docs state.
  anyCodec = new CodecComponent(0);
  bestSpeedCodec = new CodecComponent(-1);
  bestFidelityCodec = new CodecComponent(-2);
  bestCompressionCodec = new CodecComponent(-3);
}

/**
* Creates a CodecComponent from the codec id stored at offset 4 of the settings.
* @see quicktime.std.qtcomponents.SpatialSettings
*/
public static CodecComponent fromSpatialSettings(SpatialSettings settings)
{
  // Reads the int at byte offset 4 of the settings' byte form. A null settings throws
  // NullPointerException.
  return new CodecComponent(getIntFromArray(settings.getBytes(), 4));
}

CodecComponent(int id)  { super(id, new Object()); }

// Natives

private native static int getIntFromArray(byte[] ba, int offset);

}
