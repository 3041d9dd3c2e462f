package quicktime.std.movies.media;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;
import quicktime.util.StringHandle;

/**
* <br>Interface to &quot;Flash&quot; MediaHandler.
*/
public final class FlashMediaHandler extends VisualMediaHandler implements QuickTimeLib {
	/**
	 * Holds the object returned when the native methods were linked; set by the establisher run
	 * from the static initializer.
	 */
	private static Object linkage;
	// links the native methods of this class
	static {
		(new FlashMediaHandlerEstablisher()).establish();
	}

	static Object setLinkage (Object linkage) {
		FlashMediaHandler.linkage = linkage;
		return linkage;
	}

	/**
	 * Inner class, so every string handle made here is tied to the FlashMediaHandler that created
	 * it.
	 */
	class myStringHandle extends StringHandle
	{
		/**
		 * Keeps the enclosing handler reachable for as long as this string handle is.
		 */
		private final FlashMediaHandler owner = FlashMediaHandler.this;
		protected myStringHandle (int id, Object owner)
		{
			super (id, owner, 1);
		}
	}

	FlashMediaHandler (int id, Object owner)
	{
		super (id, owner);
	}

	/**
	* Pan the flash movie by the specified amount
	* @param panX specifies the horizontal displacement
	* @param panY specifies the vertical displacement
	* <p>
	* @exception StdQTException
	*/
	public void setPan (short panX, short panY) throws StdQTException {
		// The native result code goes to checkError, so a failing call surfaces as StdQTException.
		StdQTException.checkError (FlashMediaSetPan (_ID (), panX, panY));
	}


	/**
	* set the flash movie zoom setting. (done with matrix)
	* @param zoom Fixed : 8.8 specifies the zoom factor over the movie
	* <br> 0x0100 = 100% (the default)
	* <br> 0x0080 = 50%
	* <br> 0x0040 = 25%
	* <br> 0x0020 = 12.5%
	* <p>
	* @exception StdQTException
	*/
	public void setZoom (short zoom) throws StdQTException {
		StdQTException.checkError (FlashMediaSetZoom (_ID (), zoom));
	}


	/**
	* set the animation zoom rectangle(done with a sprite track clip)
	* @param left Rect : left field of the rect
	* @param top Rect : top field of the rect
	* @param right Rect : right field of the rect
	* @param bottom Rect : bottom field of the rect
	* <p>
	* @exception StdQTException
	*/
	public void setZoomRect (int left, int top, int right,
	int bottom) throws StdQTException {
		StdQTException.checkError (FlashMediaSetZoomRect (_ID (),
		left,
		top,
		right,
		bottom));
	}


	/**
	* Return the bounds corresponding to a particular refCon.
	*/
	public QDRect getRefConBounds (int refCon) throws StdQTException {
		// One-element arrays serve as out parameters that the native call fills.
		int[] left = new int[] {0};
		int[] top = new int[] {0};
		int[] right = new int[] {0};
		int[] bottom = new int[] {0};
		StdQTException.checkError (FlashMediaGetRefConBounds (_ID (), refCon,
		left, top, right, bottom));
		// The native call gives edges, but QDRect takes origin plus size: left 10, right 50 gives
		// width 40.
		return new QDRect (left[0], top[0],
		right[0] - left[0], bottom[0] - top[0]);
	}


	/**
	* Return the id corresponding to a particular refCon.
	*/
	public int getRefConID (int refCon) throws StdQTException {
		int[] id = new int[] {0};
		StdQTException.checkError (FlashMediaGetRefConID (_ID (), refCon, id));
		return id[0];
	}


	/**
	* Return the refCon corresponding to a particular id.
	*/
	public int idToRefCon (int id) throws StdQTException {
		int[] refCon = new int[] {0};
		StdQTException.checkError (FlashMediaIDToRefCon (_ID (), id, refCon));
		return refCon[0];
	}


	/**
	* Get the currently visible frame number.
	* @return the visible frame number.
	*/
	public int getDisplayedFrameNumber () throws StdQTException {
		int[] frameNumber = new int[] {0};
		StdQTException.checkError (FlashMediaGetDisplayedFrameNumber (_ID (), frameNumber));
		return frameNumber[0];
	}


	/**
	* Lookup the movie time for particular frame number.
	* @param frameNumber long : the frame number to lookup.
	* @return the time corresponding to the frame number.
	*/
	public int frameNumberToMovieTime (int frameNumber) throws StdQTException {
		int[] movieTime = new int[] {0};
		StdQTException.checkError (FlashMediaFrameNumberToMovieTime (_ID (), frameNumber, movieTime));
		return movieTime[0];
	}


	/**
	* Lookup the movie time for particular frame label.
	* @param label StringPtr* : the label to lookup.
	* @return the time corresponding to the label.
	*/
	public int frameLabelToMovieTime (QTPointerRef label) throws StdQTException {
		int[] movieTime = new int[] {0};
		// The label is passed by its native ID, not as Java text.
		StdQTException.checkError (FlashMediaFrameLabelToMovieTime (_ID (), QTObject.ID (label), movieTime));
		return movieTime[0];
	}


	/**
	* Returns the value of a flash variable, or null if it could not be read.
	* @param path char* : The target path of the variable
	* @param name char* : The variable name
	*/
	public String getFlashVariable (String path, String name) throws StdQTException {
		int[] val = new int[]  {0};
		// Path and name travel as C strings; a failing result throws before any handle is wrapped.
		StdQTException.checkError (FlashMediaGetFlashVariable (_ID (), QTUtils.String2CString (path), QTUtils.String2CString (name), val));
		// The returned handle is wrapped with this handler as its owner.
		StringHandle valHandle = new myStringHandle (val[0], this);
		String str = null;
		try {
			str = valHandle.toJavaString();
		}
		catch (Exception e)
		{
			// A conversion failure is printed and null returned instead of thrown.
			e.printStackTrace();
		}
		return str;
	}


	/**
	* Gets the maximum supported Shockwave Version.
	* @return The Shockwave version.
	*/
	public String getSupportedSwfVersion () throws StdQTException {
		byte[] version = new byte[] {0};
		StdQTException.checkError (FlashMediaGetSupportedSwfVersion (_ID (), version));
		// The version arrives as one signed byte and is returned as decimal text, e.g. 6 gives
		// "6".
		return (version.length == 1) ? (new Byte (version[0]).toString ()) : QTUtils.CString2String (version, 0);
	}


	/**
	* Sets the value of a flash variable.
	* @param path char* : The target path of the variable
	* @param name char* : The variable name
	* @param value char* : The variable value
	* @param flash The boolean flag to set
	*/
	public void setFlashVariable (String path, String name, String value, boolean flash) throws StdQTException {
		// All three strings are sent as C strings and the flag as 1 or 0.
		StdQTException.checkError (FlashMediaSetFlashVariable (_ID (), QTUtils.String2CString (path), QTUtils.String2CString (name), QTUtils.String2CString (value), (byte) (flash ? 1 : 0)));
	}


	private static native int FlashMediaFrameLabelToMovieTime (int qtobq, int label, int[] movietime);


	private static native int FlashMediaFrameNumberToMovieTime (int qtobq, int framenumber, int[] movietime);


	private static native int FlashMediaGetDisplayedFrameNumber (int qtobq, int[] framenumber);


	private static native int FlashMediaGetFlashVariable (int qtobq, byte[] _path, byte[] name, int[] value);


	private static native int FlashMediaGetRefConBounds (int qtobq, int refCon, int[] left, int[] top, int[] right, int[] bottom);


	private static native int FlashMediaGetRefConID (int qtobq, int refCon, int[] id);


	private static native int FlashMediaGetSupportedSwfVersion (int qtobq, byte[] version);


	private static native int FlashMediaIDToRefCon (int qtobq, int id, int[] refCon);


	private static native int FlashMediaSetFlashVariable (int qtobq, byte[] _path, byte[] name, byte[] value, byte flash);


	private static native int FlashMediaSetPan (int qtobq, short panX, short panY);


	private static native int FlashMediaSetZoom (int qtobq, short zoomFactor);


	private static native int FlashMediaSetZoomRect (int qtobq, int left, int top, int right, int bottom);
	/**
	 * Turns the checked ClassNotFoundException into an Error, so the linker can call this inside
	 * an expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	/**
	 * Filled on first link by FlashMediaHandlerLinker and reused afterwards.
	 */
	static Class flashMediaHandlerClass;
}
