package quicktime.util;

import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTRuntimeException;

/**
  * Instances of this class describe how Endian order conversion should be done by Quicktime.
  * It can either be one of the QuickTime formats or that of an array of EndianFlipSpec
  * objects, each of which defines the specific field.
  *
  * @see EndianFlipSpec 
  */

public class EndianDescriptor
{
    /**
     * Format values run from FIRST_FORMAT to LAST_FORMAT, with the single-width flips at 1, 16 and
     * 256 in between.
     */
    private final static int FIRST_FORMAT = 0;
    private final static int LAST_FORMAT = 0x1000;

    public final static int kFlipSpecifiedFields = FIRST_FORMAT;    /* use the Vector to define how to do endian conversion */
    public final static int kFlipAllFields16 = 1;
    public final static int kFlipAllFields32 = 16;
    public final static int kFlipAllFields64 = 256;
    public final static int kFlipNoFields =  LAST_FORMAT;

    /* format descriptors */
    public final static EndianDescriptor flipAll16 = new EndianDescriptor(kFlipAllFields16);
    /**
     * None of these shared descriptors uses kFlipSpecifiedFields, so addFlipSpec throws on them
     * and they cannot be altered through it.
     */
    public final static EndianDescriptor flipAll32 = new EndianDescriptor(kFlipAllFields32);
    public final static EndianDescriptor flipAll64 = new EndianDescriptor(kFlipAllFields64);

    private int flag;
    /**
     * Created on the first addFlipSpec. It stays sorted by ascending offset, and no two specs
     * share an offset.
     */
    private Vector vec;


    /**
      * Instantiate EndianDescriptor with one of the special formats.
      * @param format the desired format as specified in the constants above.
      */
    public EndianDescriptor(int format)
    {
        // The value is not checked against the constants; any int is kept as given.
        flag = format;
    }

    /**
      * Get the endian descriptor format.
      *
      * @return format of descriptor
      */
    public int getFormatFlag()
    {
        return flag;
    }

    /**
      * Add an EndianFlipSpec for this EndianDescriptor. Can only be called when original
      * EndianDescriptor was created with kFlipSpecifiedFields format. The elements added
      * to the internal Vector will be sorted (lowest first).
      *
      * @param flipSpec EndianFlipSpec to add to internal Vector
      * @see EndianFlipSpec
      * @exception QTRuntimeException if not created with kFlipSpecifiedFields format
      */
    public void addFlipSpec(EndianFlipSpec flipSpec)
    {
        int i;

        // Only a specified-fields descriptor holds a list; every other format flips all fields of
        // one width.
        if ( flag != kFlipSpecifiedFields)
            throw new QTRuntimeException("Can't specify endian flip with " + flag + " format flag");

        if (vec == null) {
                vec = new Vector();
        }

        // Insertion keeps the list sorted. With offsets 0 and 8 present, adding 4 goes in at index
        // 1, and adding 12 falls through to the end.
        for (i=0;i<vec.size();i++) {
            EndianFlipSpec e = (EndianFlipSpec) (vec.elementAt(i));
            if (flipSpec.offset == e.offset)
                throw new QTRuntimeException("Each offset must be unique");
            if (flipSpec.offset < e.offset) {
                vec.insertElementAt(flipSpec, i);
                return;
            }
        }
        vec.addElement(flipSpec);

    }
   
    /**
      * Remove the specified EndianFlipSpec.
      *
      * @param flipSpec the EndianFlipSpec instance to remove
      */
    public void removeFlipSpec(EndianFlipSpec flipSpec)
    {
         if (vec != null) {
                // Vector matches by equals, so offset, size flag and count must all agree; only
                // the first match is removed.
                vec.removeElement(flipSpec);
         }
    }
        
    /**
      * Get the EndianFlipSpec for this offset.
      *
      * @param offset the specified field's offset
      * @return EndianFlipSpec for this offset
      */
    public EndianFlipSpec getFlipSpec(int offset)
    {
        if (vec != null) {
             for (int i=0;i<vec.size();i++) {
                EndianFlipSpec e = (EndianFlipSpec) (vec.elementAt(i));
                if (offset == e.offset)
                    return e;
                // The list is sorted, so once a larger offset appears no later entry can match.
                if (e.offset > offset)
                    return null;
            }
        }
        return null;
    }

    /**
      * Get an Enumeration that will enumerate the EndianFlipSpec objects for this
      * EndianDescriptor.
      *
      * @return Enumeration for EndianFlipSpec objects
      */
    public Enumeration flipSpecs()
    {
        // Returns null, not an empty enumeration, until a spec has been added.
        return (vec == null) ? null : vec.elements();
    }

    /**
      * Returns a description of this instance for human consumption
      *
      * @return a String describing this instance
      */
    public String toString()
    {
        String s = getClass().getName() + "[" + "flipFlag=";
        
        switch (flag) {
            case kFlipSpecifiedFields:
                s += "kFlipSpecifiedFields";
                break;
            case kFlipAllFields16:
                s+= "kFlipAllFields16";
                break;
            case kFlipAllFields32:
                s+= "kFlipAllFields32";
                break;
            case kFlipAllFields64:
                s+= "kFlipAllFields64";
                break;
            case kFlipNoFields:
                s+= "kFlipNoFields";
                break;
             // An unknown flag leaves nothing after flipFlag=.
             default:
                break;
        }

        if (flag == kFlipSpecifiedFields) {
                s+= "[";
                Enumeration enumeration = flipSpecs();
                if (enumeration != null) {
                        while (enumeration.hasMoreElements())
                                s += enumeration.nextElement() +  ",";
                }
                s+= "]";
        }

        return s + "]";
    }
}
