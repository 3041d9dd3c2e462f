/*
 * Plain holder for a media handler's subtype code, name and manufacturer ID, kept in public
 * mutable fields.
 */
package quicktime.std.movies.media;

import quicktime.util.QTUtils;

public class HandlerInfo{

	public int subType;
	public String name;
	public int manufacturerID;

	public HandlerInfo (int subType, String name, int manufacturerID)
	{
		this.subType = subType;
		this.name = name;
		this.manufacturerID = manufacturerID;
	}


	/**
	 * The subtype is shown as its four-character code; manufacturerID is not included.
	 */
	public String toString() {
		return new StringBuffer (getClass().getName())
		.append ("[").append ("mediaType=").append (QTUtils.fromOSType (subType))
		.append (",manufacturerName=").append (name).append ("]").toString();
	}
}
