/*
 * Reads a device list from a native handle laid out as a short count at offset 0, a short selected
 * index at 2, and 80-byte device name entries starting at offset 8.
 */
package quicktime.std.sg;

import quicktime.QTObject;
import quicktime.std.StdQTException;
import quicktime.util.QTHandleRef;

/**
 * A list of sequence grabber devices, read from a device list handle.
 * 
 */

public class SGDeviceList extends QTHandleRef
{
private SequenceGrabber sg;


SGDeviceList(int id, Object owner, SequenceGrabber sg)
{
	super (id, owner, false, QTObject.ID (sg));
	this.sg = sg;
}


public int getCount()
{
	return getShortAt(0);
}


public int getSelectedIndex()
{
	return getShortAt(2);
}


public SGDeviceName getDeviceName (int index) throws StdQTException
{
	// The index must lie in [0, count). Entry 2, for example, is copied from offset 8 + 2 * 80 =
	// 168 into a new SGDeviceName.
	if (index < 0 || index >= getShortAt (0))
		throw new StdQTException (paramErr);
	SGDeviceName nToReturn = new SGDeviceName();
	copyToArray(8 + index * 80, nToReturn.getBytes(), 0, 80);
	return nToReturn;
}


public String toString()
{
	StringBuffer sb = new StringBuffer();
	sb.append (this.getClass().getName ());
	sb.append ("[count=");
	sb.append (getCount());
	sb.append (",selectedIndex=");
	sb.append (getSelectedIndex());
	sb.append ("]");
	return sb.toString();

}
}
