package quicktime.util;

import quicktime.QTSession;

/**
  * Endian order conversion utilities. QuickTime for Java always uses Big-Endian order,
  * therefore these routines will only convert to and from Little-Endian order when running on
  * a little-endian platform. To really be independent this class should take the
  * endian order as a parameter, but this would make converting between Little-Endian and
  * Big-Endian less efficient, and thus this class will always convert between the native
  * endian order and Big-Endian order.
  *
  * Call these utilities to convert data to or from Big-End order (QuickTime's endian order)
  * before writing or after reading the data to or from a file.
  *
  * @see QTUtils#endianFlip16
  * @see QTUtils#endianFlip32
  * @see QTUtils#endianFlip64
  */

public final class EndianOrder {

    /**
     * Computed once when the class loads. The os.arch property is read only when isCurrentOS(4) is
     * true, because && stops early.
     */
    private static final boolean isLittleEndian =
                QTSession.isCurrentOS(QTSession.kWin32) ||
                (QTSession.isCurrentOS(QTSession.kMacOSX) && System.getProperty("os.arch").equals("i386"));

    /**
     * Holds static methods only and is never instantiated.
     */
    private EndianOrder() {
    }

    /** 
      * Is the native platform little-endian (e.g., Windows platform)?
      *
      * @return true iff native platform is little-endian
      */
    public static boolean isNativeLittleEndian()
    {
        return isLittleEndian;
    }
 
    /**
     * Is the native platform big-endian?
     *
     * @return true iff native platform is big-endian
     */
    public static boolean isNativeBigEndian()
    {
        // Defined as the negation, so exactly one of the two tests is true on any platform.
        return !isNativeLittleEndian();
    }

    /**
     * Convert signed 16-bit value from native endian order to big-endian order.
     *
     * @param  arg the 16-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static short flipNativeToBigEndian16(short arg)
    {
        // A byte swap is its own inverse, so the to-big and from-big conversions are the same call
        // and differ only in name. On a big-endian platform the value comes back unchanged.
        return isNativeLittleEndian() ? QTUtils.endianFlip16(arg) : arg;
    }

    /**
     * Convert signed 16-bit value from big-endian order to native endian order.
     *
     * @param  arg the 16-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static short flipBigEndianToNative16(short arg)
    {
        // Keep this body identical to flipNativeToBigEndian16 so a round trip returns the
        // original. On a little-endian platform, a short flipped to big-endian and back gives the
        // same value.
        return isNativeLittleEndian() ? QTUtils.endianFlip16(arg) : arg;
    }

    /**
     * Convert signed 16-bit value from native endian order to little-endian order.
     *
     * @param  arg the 16-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static short flipNativeToLittleEndian16(short arg)
    {
        // A little-endian target needs a swap only when the native order is big-endian. On a
        // little-endian platform the value passes through unchanged.
        return isNativeBigEndian() ? QTUtils.endianFlip16(arg) : arg;
    }

    /**
     * Convert signed 16-bit value from little-endian order to native endian order.
     *
     * @param  arg the 16-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static short flipLittleEndianToNative16(short arg)
    {
        return isNativeBigEndian() ? QTUtils.endianFlip16(arg) : arg;
    }

    /**
     * Convert signed 32-bit value from native endian order to big-endian order.
     *
     * @param  arg the 32-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static int flipNativeToBigEndian32(int arg)
    {
        // Same rule as the 16-bit pair: the swap happens only on a little-endian platform.
        return isNativeLittleEndian() ? QTUtils.endianFlip32(arg) : arg;
    }

    /**
     * Convert signed 32-bit value from big-endian order to native endian order.
     *
     * @param  arg the 32-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static int flipBigEndianToNative32(int arg)
    {
        return isNativeLittleEndian() ? QTUtils.endianFlip32(arg) : arg;
    }

    /**
     * Convert signed 32-bit value from native endian order to little-endian order.
     *
     * @param  arg the 32-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static int flipNativeToLittleEndian32(int arg)
    {
        // Swaps only on a big-endian platform, mirroring the 16-bit little-endian pair.
        return isNativeBigEndian() ? QTUtils.endianFlip32(arg) : arg;
    }

    /**
     * Convert signed 32-bit value from little-endian order to native endian order.
     *
     * @param  arg the 32-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static int flipLittleEndianToNative32(int arg)
    {
        return isNativeBigEndian() ? QTUtils.endianFlip32(arg) : arg;
    }


    /**
     * Convert signed 64-bit value from native endian order to big-endian order.
     *
     * @param  arg the 64-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static long flipNativeToBigEndian64(long arg)
    {
        // Same rule again for 64-bit values: the swap happens only on a little-endian platform.
        return isNativeLittleEndian() ? QTUtils.endianFlip64(arg) : arg;
    }

    /**
     * Convert signed 64-bit value from big-ending order to native endian order.
     *
     * @param  arg the 64-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static long flipBigEndianToNative64(long arg)
    {
        return isNativeLittleEndian() ? QTUtils.endianFlip64(arg) : arg;
    }

    /**
     * Convert signed 64-bit value from native endian order to little-endian order.
     *
     * @param  arg the 64-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static long flipNativeToLittleEndian64(long arg)
    {
        // Swaps only on a big-endian platform; on a little-endian one the value is returned as is.
        return isNativeBigEndian() ? QTUtils.endianFlip64(arg) : arg;
    }

    /**
     * Convert signed 64-bit value from little-ending order to native endian order.
     *
     * @param  arg the 64-bit signed value to be converted
     * @return the converted value if necessary 
     */
    public static long flipLittleEndianToNative64(long arg)
    {
        return isNativeBigEndian() ? QTUtils.endianFlip64(arg) : arg;
    }

    /** 
     * Convert data from native endian order to big-endian order.
     *
     * @param data data to be converted
     * @param numberOfBytes number of bytes in array to convert
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipNativeToBigEndian(Object data, int numberOfBytes, EndianDescriptor endianSpecs) throws UtilException
    {
        // On a big-endian platform nothing is called, so no UtilException can arise and data is
        // left as it was.
        if (isNativeLittleEndian()) {
            QTUtils.endianFlip(data, numberOfBytes, endianSpecs);
        }
    }

    /** 
     * Convert data from big-endian order to native order.
     *
     * @param data data to be converted
     * @param numberOfBytes number of bytes in array to convert
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipBigEndianToNative(Object data, int numberOfBytes, EndianDescriptor endianSpecs) throws UtilException
    {
        if (isNativeLittleEndian()) {
            QTUtils.endianFlip(data, numberOfBytes, endianSpecs);
        }
    }

    /** 
     * Convert data from native endian order to little-endian order.
     *
     * @param data data to be converted
     * @param numberOfBytes number of bytes in array to convert
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipNativeToLittleEndian(Object data, int numberOfBytes, EndianDescriptor endianSpecs) throws UtilException
    {
        // The mirror case: conversion to little-endian order calls the native flip only on a
        // big-endian platform.
        if (isNativeBigEndian()) {
            QTUtils.endianFlip(data, numberOfBytes, endianSpecs);
        }
    }

    /** 
     * Convert data from little-endian order to native endian order.
     *
     * @param data data to be converted
     * @param numberOfBytes number of bytes in array to convert
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipLittleEndianToNative(Object data, int numberOfBytes, EndianDescriptor endianSpecs) throws UtilException
    {
        if (isNativeBigEndian()) {
            QTUtils.endianFlip(data, numberOfBytes, endianSpecs);
        }
    }

    /** 
     * Convert data from native endian order to big-endian order.
     *
     * @param src source data to be converted
     * @param srcOffset offset into source array
     * @param dst destination to place converted data
     * @param dstOffset offset into dstination
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipNativeToBigEndian(Object src, int srcOffset, Object dst, int dstOffset, EndianDescriptor endianSpecs) throws UtilException
    {
        // The native flip runs only on a little-endian platform, and endianSpecs decides which
        // fields are swapped.
        if (isNativeLittleEndian()) {
            QTUtils.endianFlip(src, srcOffset, dst, dstOffset, endianSpecs);
        }
    }

    /** 
     * Convert data from big-endian order to native order.
     *
     * @param src source data to be converted
     * @param srcOffset offset into source array
     * @param dst destination to place converted data
     * @param dstOffset offset into dstination
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipBigEndianToNative(Object src, int srcOffset, Object dst, int dstOffset, EndianDescriptor endianSpecs) throws UtilException
    {
        if (isNativeLittleEndian()) {
            QTUtils.endianFlip(src, srcOffset, dst, dstOffset, endianSpecs);
        }
    }

    /** 
     * Convert data from native endian order to little-endian order.
     *
     * @param src source data to be converted
     * @param srcOffset offset into source array
     * @param dst destination to place converted data
     * @param dstOffset offset into dstination
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipNativeToLittleEndian(Object src, int srcOffset, Object dst, int dstOffset, EndianDescriptor endianSpecs) throws UtilException
    {
        // Runs the native flip only on a big-endian platform; endianSpecs selects the fields.
        if (isNativeBigEndian()) {
            QTUtils.endianFlip(src, srcOffset, dst, dstOffset, endianSpecs);
        }
    }

    /** 
     * Convert data from little-endian order to native endian order.
     *
     * @param src source data to be converted
     * @param srcOffset offset into source array
     * @param dst destination to place converted data
     * @param dstOffset offset into dstination
     * @param endianSpecs specification for endian conversion
     * @exception UtilException (wrapper around toolbox error code)
     */
    public static void flipLittleEndianToNative(Object src, int srcOffset, Object dst, int dstOffset, EndianDescriptor endianSpecs) throws UtilException
    {
        if (isNativeBigEndian()) {
            QTUtils.endianFlip(src, srcOffset, dst, dstOffset, endianSpecs);
        }
    }

};
