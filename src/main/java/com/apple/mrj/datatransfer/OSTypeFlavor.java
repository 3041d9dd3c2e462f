package com.apple.mrj.datatransfer;

import com.apple.mrj.MRJOSType;

import java.awt.datatransfer.DataFlavor;
import java.util.Hashtable;

/**
 * A DataFlavor that describes data by its Macintosh OSType.
 * <p>
 * Known OSTypes are mapped to standard MIME types; any other OSType gets a
 * synthesized MIME type of the form
 * <code>application/x-mac-data; ostype="xxxx"</code>.
 *
 * @see	        java.awt.datatransfer.DataFlavor
 */
public class OSTypeFlavor extends DataFlavor {

    /**
     * String constants used to construct MIME types which are derived
     * from unknown Mac OSTypes.
     */
    private static final String kOSTypeMIMEPrefix = "application/x-mac-data; ostype=";
    public static final String kOSTypeMIMEType = "application/x-mac-data";
    public static final String kOSTypeMIMETypeAttribute = "ostype";

    private static final Object kDefaultTypeMap[] = {
        MRJOSType.kTypeTEXT,
        "text/plain;charset=x-mac-roman",
        MRJOSType.kTypeUtxt,
        "text/plain;charset=unicode",
        MRJOSType.kTypePICT,
        "image/x-pict",
        MRJOSType.kTypeGIFF,
        "image/gif",
        MRJOSType.kTypeJPEG,
        "image/jpeg",
        MRJOSType.kTypeURL,
        "application/x-url",
        MRJOSType.kTypeMoov,
        "video/quicktime",
        MRJOSType.kTypeJser,
        "application/x-java-serialized-object"
    };
    private static final Hashtable sMimeToOSType = new Hashtable(kDefaultTypeMap.length / 2);
    private static final Hashtable sOSTypeToMime = new Hashtable(kDefaultTypeMap.length / 2);
    static {
        for(int i = 0; i < kDefaultTypeMap.length; i+=2) {
            addMapping((MRJOSType)
            kDefaultTypeMap[i],
            (String) kDefaultTypeMap[i+1]);
        }
    }


    /**
     * Predefined flavors for common OSTypes.
     */
    public static final OSTypeFlavor kTypeTEXT    = new OSTypeFlavor(MRJOSType.kTypeTEXT);
    public static final OSTypeFlavor kTypeStyl    = new OSTypeFlavor(MRJOSType.kTypeStyl);
    public static final OSTypeFlavor kTypeUtxt    = new OSTypeFlavor(MRJOSType.kTypeUtxt);
    public static final OSTypeFlavor kTypeUstl    = new OSTypeFlavor(MRJOSType.kTypeUstl);
    public static final OSTypeFlavor kTypePICT    = new OSTypeFlavor(MRJOSType.kTypePICT);
    public static final OSTypeFlavor kTypeHFS     = new OSTypeFlavor(MRJOSType.kTypeHFS);
    public static final OSTypeFlavor kTypeURL     = new OSTypeFlavor(MRJOSType.kTypeURL);

    /**
     * The OSType used in the construction of this OSTypeFlavor.
     */
    private final MRJOSType fOSType;

    /**
     * Creates an OSTypeFlavor whose MIME type comes from
     * getMimeTypeForOSType and whose presentable name is the OSType in quotes.
     * @param ostype the OSType for which we are creating a DataFlavor
     */
    public OSTypeFlavor(MRJOSType ostype) {
        this(ostype, OSTypeFlavor.getMimeTypeForOSType(ostype),
            "'" + ostype + "'");
    }

    /**
     * Creates an OSTypeFlavor whose MIME type comes from
     * getMimeTypeForOSType, with the given presentable name.
     * @param ostype the OSType for which we are creating a DataFlavor
     * @param humanPresentable the name to display to the user
     */

    public OSTypeFlavor(MRJOSType ostype, String humanPresentable) {
        this(ostype, OSTypeFlavor.getMimeTypeForOSType(ostype), humanPresentable);
    }

    /**
     * Creates an OSTypeFlavor from an OSType, a MIME type and a presentable name.
     * @param ostype the OSType for which we are creating a DataFlavor
     * @param mimeType the MIME type representing the OSType
     * @param humanPresentable the name to display to the user
     */
    public OSTypeFlavor(MRJOSType ostype, String mimeType, String humanPresentable) {
        super(mimeType, humanPresentable);
        if(ostype == null || mimeType == null)
            throw new IllegalArgumentException();
        fOSType = ostype;
    }

    /**
     * Registers a mapping between an OSType and a MIME type.
     * @return true if the MIME type was already mapped to an OSType
     */
    public static boolean addMapping(MRJOSType ostype, String mimeType) {
        if(ostype == null || mimeType == null)
            throw new NullPointerException();
        sOSTypeToMime.put(ostype, mimeType);
        return (sMimeToOSType.put(mimeType, ostype) != null);
    }

    /**
     * Returns the mapped MIME type for an OSType, or a synthesized one.
     */
    public static String getMimeTypeForOSType(MRJOSType ostype)
    {
        String mime = (String) sOSTypeToMime.get(ostype);
        if(mime == null)
            mime = synthesizeMimeType(ostype);
        return mime;
    }

    /**
     * Returns the OSType for a MIME type, trying the full string, then the
     * type without parameters, then a synthesized MIME type.
     */
    public static MRJOSType getOSTypeForMimeType(String mime)
    {
        MRJOSType ostype = (MRJOSType) sMimeToOSType.get(mime);
        if(ostype == null) {
            int semi = mime.indexOf(';');
            if(semi >= 0) {
                ostype = (MRJOSType) sMimeToOSType.get(mime.substring(0, semi).trim());
                if(ostype != null)
                    return ostype;
            }
            ostype = readSynthesizedMimeType(mime);
        }
        return ostype;
    }

    /**
     * Parses a MIME type built by synthesizeMimeType back into its OSType.
     * @param mimeType the MIME string
     * @return the OSType, or null if the string is not a synthesized MIME type
     */

    public static MRJOSType readSynthesizedMimeType(String mimeType) {
        boolean synthesized = mimeType.startsWith(kOSTypeMIMEPrefix);
        try {
            if(synthesized) {
                int mimeIndex = kOSTypeMIMEPrefix.length();
                if(mimeType.charAt(mimeIndex) == '"')
                    mimeIndex++;
                int ostype = 0;
                for(int i = 0; i < 4; i++) {
                    char c = mimeType.charAt(mimeIndex++);
                    ostype <<= 8;
                    if(c == '%') {
                        int digit = Character.digit(mimeType.charAt(mimeIndex++), 16);
                        if(digit < 0)
                            return null;
                        ostype |= (digit << 4);
                        digit = Character.digit(mimeType.charAt(mimeIndex++), 16);
                        if(digit < 0)
                            return null;
                        ostype |= digit;
                    } else {
                        ostype |= (c & 255);
                    }
                }
                return new MRJOSType(ostype);
            }
        }
        catch (IndexOutOfBoundsException e) {
        }
        return null;
    }

    /**
     * Builds a MIME type for an OSType; non-printable characters and '%'
     * are written as '%' followed by two hex digits.
     */
    public static String synthesizeMimeType(MRJOSType ostype)
    {
        StringBuffer b = new StringBuffer(64);
        b.append(kOSTypeMIMEPrefix);
        b.append('"');
        char c;
        int t = ostype.toInt();
        for(int i = 0; i < 4; i++) {
            c = (char) ((t >> 24) & 255);
            t <<= 8;
            if(c < 32 || c >= 128 || c == '%') {
                b.append("%");
                if (c < 16)
                    b.append('0');
                b.append(Integer.toHexString(c));
            } else {
                b.append(c);
            }
        }
        b.append('"');
        return b.toString();
    }

    public boolean equals(Object that) {
        return this == that || that instanceof DataFlavor && ((DataFlavor) that).equals(this);
    }

    /**
     * @return the OSType underlying this DataFlavor
     */
    public MRJOSType getOSType() {
        return fOSType;
    }

    public int hashCode() {
        return super.hashCode();
    }
}
