package quicktime.std.music;

import quicktime.std.StdQTException;
import quicktime.util.QTHandleRef;

/**
 Convenience class for handling <code>QTMIDIPortList</code> memory
 structure.
 */

public final class QTMIDIPortList extends QTHandleRef implements Cloneable {
    QTMIDIPortList(int handle) {
        super(handle, null, false);
    }

    /**
     Return the length (the number of ports) of the list.

     @return the length of the list
     */
    public int getLength() {
        // The first short of the handle holds the port count, and the ports follow it back to
        // back.
        return (int) getShortAt(0);
    }

    /**
     Return the port with the given number. If <code>portNum</code> is
     greater than the number of ports defined in this QTMIDIPortList, then a
     <code>StdQTException</code> is thrown.

     @param portNum the port number to return (valid range is 1 through the
                    number of ports in this <code>QTMIDIPortList</code>
     @return the port
     @throws StdQTException if the requested port number in greater than
       the number of ports defined in this
       <code>QTMIDIPortList</code>
     */
    public QTMIDIPort getPort(int portNum) throws StdQTException {
        // port number out of range
        if (portNum > getShortAt(0))
            StdQTException.checkError(-2075);

        // Port numbers start at 1, so port 1 is at index 0.
        int index = portNum - 1;
        QTMIDIPort port = new QTMIDIPort();
        byte[] bytes = port.getBytes();
        // The 2 skips the count short. For port 2 the offset is 1 * 96 + 2 = 98, so bytes 98
        // through 193 are copied.
        int offset = index * QTMIDIPort.kNativeSize + 2;
        for (int i = 0; i < QTMIDIPort.kNativeSize; i++) {
            bytes[i] = getByteAt(offset + i);
        }
        return port;
    }

    /**
     * Build a string representation of the QTMIDIPortList. For example,
     * <tt>
     * quicktime.std.music.QTMIDIPortList[numberOfPorts=2].<br/>
     * </tt>
     *
     * @return a string representation of the QTMIDIPortList
     */
    public String toString() {
        return getClass().getName() + "[numberOfPorts=" + getLength() + "]";
    }

    public Object clone() {
        return new QTMIDIPortList(makeAndCopyHandle());
    }
}
