package quicktime.util;

/**
 * Contains information for individual field(s) in an EndianFlipSpecArray.
 * Useful for describing each field(s) if needed.
 *
 * @see EndianDescriptor
 */

public class EndianFlipSpec
{
    /* the size of each element */
    public static final int kFlip16BitValue = 2;
    /**
     * Each size constant equals the width of one element in bytes.
     */
    public static final int kFlip32BitValue = 4;
    public static final int kFlip64BitValue = 8;

    /* offset of field */
    int offset;

    /* 1 of 3 constants above */
    int sizeFlag;

    /* number of flips to perform */
    int num;

    /**
      * Instantiate an EndianFlipSpec.
      *
      * @param offset the offset into the structure of the field to flip.
      * @param sizeFlag one of the flip techniques as defined in constants above.
      * @param numberOfFlips number of items (16, 32, or 64 bit values) to flip (or 1 if
      * describing just one element).
      */
    public EndianFlipSpec(int offset, int sizeFlag, int numberOfFlips)
    {
        // No argument is checked. Offset 4 with kFlip32BitValue and 3 flips covers three 4-byte
        // values, bytes 4 through 15.
        this.offset = offset;
        this.sizeFlag = sizeFlag;
        num = numberOfFlips;
    }


    /** 
      * Get the offset into structure (the field offset).
      *
      * @return the offset
      */
    public int getOffset()
    {
            return offset;
    }
    /** 
      * Get the size of each element to flip.
      *
      * @return size of each element
      */

    public int getSizeFlag()
    {
            return sizeFlag;
    }

    /** 
      * Get the number of items to flip.
      *
      * @return number of elements
      */
    public int getNumberOfFlips()
    {
            return num;
    }

    /**
     * Equal only when offset, size flag and count all match. EndianDescriptor.removeFlipSpec
     * relies on this to find the entry.
     */
    public boolean equals(Object other)
    {
        boolean b = true;

        if (other == this)
            return true;

        if (other instanceof EndianFlipSpec) {
            EndianFlipSpec fs = (EndianFlipSpec) other;
                b =     fs.offset == offset &&
                        fs.sizeFlag == sizeFlag &&
                        fs.num == num;
        } else {
            b = false;
        }
        return b;
    }

    /**
      * Returns a description of this instance for human consumption
      *
      * @return a String describing this instance
      */

    public String toString()
    {
        return "flipSpec[offset=" + offset + ",sizeFlag=" + sizeFlag + ",num=" + num + "]";
    }
}
