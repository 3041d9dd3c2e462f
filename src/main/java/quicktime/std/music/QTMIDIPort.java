package quicktime.std.music;

import quicktime.util.UtilException;

/**
 Convenience class for handling <code>QTMIDIPort</code> memory structure.
 */

public final class QTMIDIPort extends SynthesizerConnections {
    /**
     * A 32-byte SynthesizerConnections block followed by the port name, stored as a Pascal string
     * at offset 32.
     */
    public static final int kNativeSize = 96;

    QTMIDIPort() {
        super(kNativeSize);
    }

    private QTMIDIPort(byte[] ba) {
        super(ba);
    }

    /**
     Return the name of the port.

     @return the name of the port
     @throws UtilException if the port name could not be retrieved
     */
    public String getPortName() throws UtilException {
        int strOffset = 32;
        return getPStringAt(strOffset);
    }

    /**
     Set the name of the port.

     @param s a new name for the port
     @throws UtilException if the port name could not be set
     */
    public void setPortName(String s) throws UtilException {
        int strOffset = 32;
        // One length byte plus 63 characters fill bytes 32 through 95, which is the end of the
        // 96-byte structure.
        int strCapacity = 63;
        setPStringAt(strOffset, strCapacity, s);
    }

    public Object clone() {
        return new QTMIDIPort(this.bytes);
    }
}
