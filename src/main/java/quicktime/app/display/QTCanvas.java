package quicktime.app.display;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.QTUnknownOSException;
import quicktime.app.image.ImageDrawer;
import quicktime.app.players.QTPlayer;
import quicktime.qd.NativeGraphics;
import quicktime.qd.NativeGraphicsException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;
import quicktime.Errors;

/**
 * QTCanvas renders the video from a <tt>QTPlayer</tt> or other
 * <tt>QDGraphicsDrawable</tt> onto a Java canvas.
 */

public class QTCanvas extends Canvas {
	private static final boolean debug = false;
	
	private boolean doRedrawForQTPlayer = false;
	transient NativeGraphics ng = null;
	private  transient long msecs = 0;
	transient boolean deferResize = false;
	private transient boolean appHasSetPreferredSize = false;
	boolean isWin = QTSession.isCurrentOS(QTSession.kWin32);
	boolean deferRedraw = false;
	private int countRegionErr = 0;
	/**
	* Set for Java 1.1 VMs older than 1.1.8 on Mac OS.
	*/	
	private static boolean MRJWorkaroundFlag;
	private boolean addDone = false;
	
	static {
		// Throwing from the static initializer makes loading the class fail, so every use of
		// QTCanvas fails under this condition.
		if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		}

		// If none of these OS checks matches, MRJWorkaroundFlag keeps its default of false.
		if(QTSession.isCurrentOS(QTSession.kWin32)) {
			MRJWorkaroundFlag = false;
		} else if(QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
			// The first character is read as the major version, the next digit as minor, and each
			// later digit overwrites sub. Example: "1.1.7" gives 1, 1, 7 and sets the flag;
			// "1.1.8" does not.
			String javaVersion = System.getProperty("java.version");					
			int major = Character.getNumericValue(javaVersion.charAt(0));
			boolean minorGot = false;
			int minor = 0;
			int sub = 0;
			for(int i=1; i<javaVersion.length(); i++) {
				char nowChar = javaVersion.charAt(i);
				if(Character.isDigit(nowChar)) {
					if(!minorGot) {
						minor = Character.getNumericValue(nowChar);
						minorGot = true;
					} else {
						sub = Character.getNumericValue(nowChar);				
					}
				}
			}			
			if(major == 1 && minor == 1 && sub < 8) {
				MRJWorkaroundFlag = true; // flag is true for Java 1.1 before 1.1.8
			} else {
				MRJWorkaroundFlag = false;
			}
		}
	} 
	
	private QTCanvasHelper qtcHelper;
	
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kIntegralResize = 1;
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kInitialSize = 2;
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kFreeResize = 3;
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kAspectResize = 4;
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kPerformanceResize = 5;
	
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kHorizontalResize = 6;
	
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kVerticalResize = 7;
	
	/**
	 * ResizeFlag : This constants are used by QTCanvas's two argument constructor to define how the canvas will resize when the client's initial dimensions change
	 * in QTCanvas.clientChanged(Dimension).
	 */
	public static final int kInitialSizeNoResize = 8;

	private int resizeFlag;
	transient int initialWidth;
	transient int initialHeight;
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private transient int prefWidth;
	private transient int prefHeight;
	private float xAlignment;
	private float yAlignment;
	ComponentListener clientListener;
		
	int currentX;
	int currentY;
	int currentWidth;
	int currentHeight;
	
	transient int numCanvas;
	private static int canvasCount = 0;
	
	private transient Vector mControllers;
	
	
	private boolean moved;

	/**
	* Creates a QuickTime enabled canvas.
	* <p>
	* Relevant default values:
	* <br>
	* <blockquote><pre>
	*resizeFlag = QTCanvas.kFreeResize;
	*initialWidth = 1;
	*initialHeight = 1;
	*minWidth = 1;
	*minHeight = 1;
	*maxWidth = Integer.MAX_VALUE;
	*maxHeight = Integer.MAX_VALUE;
	</pre></blockquote>
	*/
	public QTCanvas() {
		this(QTCanvas.kFreeResize, 0, 0);		
	}

	public QTCanvas(int resizeFlag, float xAlignment, float yAlignment) {
		this.resizeFlag = resizeFlag;
		this.initialWidth = 1;
		this.initialHeight = 1;
		setAlignmentValues(xAlignment, yAlignment);
		this.minWidth = 1;
		this.minHeight = 1;
		this.maxWidth = Integer.MAX_VALUE;
		this.maxHeight = Integer.MAX_VALUE;

		// Gives each canvas a sequential number, used only by toString.
		numCanvas = canvasCount++;
		
		qtcHelper = new QTCanvasHelper(this);
	}
	
	/**
	* Returns pointer to client's port.
	*/
	public final QDGraphics getPort() throws QTUnknownOSException, NativeGraphicsException {
		QDGraphics res = null;
	    if ((isVisible()) && ng != null) {
	    	res = ng.getGWorld();
	    }	
	    // Falls back to QDGraphics.scratch when the canvas is hidden or has no native graphics
	    // yet.
	    return res == null ? QDGraphics.scratch : res;
	}
	
	/**
	* Returns the location of the native graphics for a QTDrawable client,
	* otherwise the location of the canvas.
	*/
	public final Point getNGLocation() throws QTUnknownOSException, NativeGraphicsException {
		// Only QTDrawable clients are positioned by the native graphics; before addNotify creates
		// ng, the location is (0,0).
		if(qtcHelper.mClient instanceof QTDrawable) {
	    if (ng != null) {
	    	return ng.getLocation();
	    } else {
	    	return new Point(0,0);
	    }
		} else {
			return getLocation();			
		}
	}
	
	public final NativeGraphics getNativeGraphics() {
		return ng;
	}
	
	/**
	 * Expects a point in the canvas' component coordinate system,
	 * and translates it into coordinates in the native system
	 */
	 public final QDPoint translatePoint(int x, int y)
	   throws QTUnknownOSException, NativeGraphicsException {
	   // Example: a native origin of (10,20) and a component point of (5,5) give (15,25).
	   Point pt = getNGLocation();
	   return new QDPoint(pt.x + x, pt.y + y);
	 }

	/**
		Remove control of the drawable.  The canvas will not call
		the client's [redraw], or any of the addedTo/removedFrom
		methods.
	*/
	public final synchronized void removeClient() {
		qtcHelper.doRemoveClient();		
		repaint(); // send a paint for this canvas to clear out the client pixels.
	}
	
	/**
		Set a new client.
		@param inClient the client.  To remove a client, pass null for inClient.
		@param useBestSize will set the size of the canvas to the client's [getBestSize]
	*/
	public synchronized void setClient(Drawable inClient, boolean useBestSize)
		throws QTException {
			qtcHelper.doSetClient(inClient, ((inClient != null) ? inClient.getDisplayBounds() : null), getMinimumSize(), getMaximumSize(), useBestSize);
	}
	
	//////////////////////
	/**
		Set a new client, and set initialWidth and initialHeight from the given rectangle
		@param inClient a drawable
		@param bestSize the client's best size
	*/
	//////////////////////
	public synchronized void setClient(Drawable inClient, QDRect bestSize)
		throws QTException {
		qtcHelper.doSetClient(inClient, bestSize, getMinimumSize(), getMaximumSize(), true);
	}
	
	public final Drawable getClient() {
		return qtcHelper.mClient;
	}
	 
	/**
	 * Negative minimums become 0, and a maximum below the minimum is raised to it. The initial
	 * size is then clamped into that range. Example: min 100 and max 50 become max 100, so an
	 * initial 40 becomes 100.
	 */
	void setInitialWidthAndHeight(QDRect bestSize, Dimension minSize, Dimension maxSize) {
		initialWidth = bestSize.getWidth();
		initialHeight = bestSize.getHeight();
		if(	minSize.width < 0) minWidth = 0;
		else minWidth = minSize.width;
		if(	minSize.height < 0) minHeight = 0;
		else minHeight = minSize.height;
		if(	maxSize.width < minWidth) maxWidth = minWidth;
		else maxWidth = maxSize.width;
		if(	maxSize.height < minHeight) maxHeight = minHeight;
		else maxHeight = maxSize.height;
		if(initialWidth < minWidth) initialWidth = minWidth;
		else if(initialWidth > maxWidth) initialWidth = maxWidth;
		if(initialHeight < minHeight) initialHeight = minHeight;	
		else if(initialHeight > maxHeight) initialHeight = maxHeight;
		// The preferred size follows the client's size until the app sets one explicitly.
		if(!appHasSetPreferredSize) {
			prefWidth = initialWidth;
			prefHeight = initialHeight;			
		}
	}
	
	/**
	 * With a parent, the layout manager drives setBounds. Without one, super.reshape pushes the
	 * already computed bounds directly and skips this class's resize logic.
	 */
	final void doParentLayout() {
		Container cont =  getParent();
		if(cont !=  null) {
			invalidate();
			cont.validate();
		} else {
			super.reshape(currentX, currentY, currentWidth, currentHeight);
		}	
	}
	
	/**
	* Changes the alignment properties to the specified values. Alignment
	* values range between <tt>0</tt> and <tt>1</tt>, with 0 meaning
	* left justify and 1 meaning right justify. The default alignment value
	* is <tt>0</tt>.
	*/
	public void setAlignment(float xAlign, float yAlign) {
		// Bounds are captured before relayout so shouldRedrawQTPlayer can compare the old bounds
		// with the result.
		Rectangle bounds = getBounds();		
		setAlignmentValues(xAlign, yAlign);
		doParentLayout();
		doRedrawForQTPlayer = qtcHelper.shouldRedrawQTPlayer(bounds);
	}
	
	/**
	* Changes the alignment properties to the specified values. Alignment
	* values range between <tt>0</tt> and <tt>1</tt>, with 0 meaning
	* left justify and 1 meaning right justify. The default alignment value
	* is <tt>0</tt>.
	*/
	public final void setAlignmentX(float alignment) {
		setAlignment(alignment, getAlignmentY());
	}
	
	/**
	* Changes the alignment properties to the specified values. Alignment
	* values range between <tt>0</tt> and <tt>1</tt>, with 0 meaning
	* left justify and 1 meaning right justify. The default alignment value
	* is <tt>0</tt>
	*/
	public final void setAlignmentY(float alignment) {
		setAlignment(getAlignmentX(), alignment);
	}
	
	/**
	 * Both values are clamped into [0,1].
	 */
	private final void setAlignmentValues(float x, float y) {
		if(x > 1) {
			xAlignment = 1;
		} else if(x < 0) {
			{xAlignment =  0;} 
		} else
			xAlignment = x;			
		if(y > 1) {
			yAlignment = 1;
		} else if(y < 0) {
			yAlignment = 0;
		} else
			yAlignment = y;
	}
	

	/**
	 * Returns the alignment X value of the canvas.
	 */
	public float getAlignmentX() {
		return xAlignment;
	}
	
	/**
	 * Returns the alignment Y value of the canvas.
	 */
	public float getAlignmentY() {
		return yAlignment;
	}
	
	/**
	* Changes the resize properties to the specified value.
	* The default resize flag is <tt>QTCanvas.kFreeResize</tt>.
	* @param flag	kFreeResize, kIntegralResize, or kAspectResize
	*/
	public void setResizeFlag(int flag) {
		resizeFlag = flag;
		Rectangle bounds = getBounds();
		doParentLayout();
		doRedrawForQTPlayer = qtcHelper.shouldRedrawQTPlayer(bounds);
	}

	/**
	 * @return the current resize flag.
	 */
	public int getResizeFlag() { return resizeFlag; }


	/**
	* Sets the minimumSize the component can be in it's container. A null minimumSize resets the component's minimumSize to 0, 0.
	*/
	public void setMinimumSize(Dimension min) {
		if(min == null) 
			setMinimumSize(0, 0);
		else
			setMinimumSize(min.width, min.height);
	}
	
	/**
	 * Sets the minimumSize that the component can be in it's container.
	 */
	public void setMinimumSize(int min_width, int min_height) {
		if(min_width < 0) minWidth = 0;
		else minWidth = min_width;
		
		if(min_height < 0) minHeight = 0;
		else minHeight = min_height;
		
		if(currentWidth < minWidth || currentHeight < minHeight)
			doParentLayout();
	}

	public Dimension getMinimumSize() {
		return new Dimension(minWidth, minHeight);
	}
	
	/**
	 * Returns initialWidth and initialHeight wraped in a <tt>Dimension</tt> object.
	 */
	public Dimension getBestSize() {
		return new Dimension(initialWidth, initialHeight);
	}

	/**
	 * Calls clientChanged(bestSize.width, bestSize.height).
	 */
	 public void clientChanged(Dimension bestSize) {
	 	clientChanged(bestSize.width, bestSize.height);
	 }

	/**
	 * Sets inintialWidth and inintialHeight to the passed values.
	 * If the preferredSize has not been set using setPreferredSize(int, int),
	 * the return value of getPreferredSize will update to reflect initialWidth
	 * and initialHeight.
	 * Note: clientChanged does not cause layout.
	 * Use clientChanged(int, int) and then setSize(int, int) to update the
	 * size of the canvas for any initialWidth and initialHeight updates.
	 */
	public void clientChanged(int bestWidth, int bestHeight) {
		// Built from the initial size before it is updated, so the helper compares against the
		// previous size.
		Rectangle bounds = new Rectangle(getLocation(), new Dimension(initialWidth, initialHeight));
		if(bestWidth < 0)  initialWidth = 0;
		else initialWidth = bestWidth;
		if (bestHeight < 0) initialHeight = 0;
		else initialHeight = bestHeight;
		if(!appHasSetPreferredSize) {
			prefWidth = initialWidth;
			prefHeight = initialHeight;			
		}
		doRedrawForQTPlayer = qtcHelper.shouldRedrawQTPlayer(bounds);
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(prefWidth, prefHeight);
	}
	
	public void setPreferredSize(Dimension pref) {
		if(pref == null)
			setPreferredSize(initialWidth, initialHeight);
		else
			setPreferredSize(pref.width, pref.height);
	}
	
	public void setPreferredSize(int pref_width, int pref_height) {
		if(pref_width < 0) {
			prefWidth = initialWidth;
			appHasSetPreferredSize = false;
		} else {
			prefWidth = pref_width;
			appHasSetPreferredSize = true;
		}
		
		if(pref_height < 0) {
			prefHeight = initialHeight;
			appHasSetPreferredSize = false;
		} else {
			prefHeight = pref_height;
			appHasSetPreferredSize = true;			
		}
		
		if(currentWidth != prefWidth || currentHeight != prefHeight)
			doParentLayout();
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	* Sets the maximumSize the component can be in it's container. A null maximumSize resets the component's maximumSize to screen width and screen height.
	*/
	public void setMaximumSize(Dimension max) {
		// A null maximum means the screen size at the time of the call.
		if(max == null) {
			Dimension scSize = Toolkit.getDefaultToolkit().getScreenSize();
			setMaximumSize(scSize.width, scSize.height);
		} else
			setMaximumSize(max.width, max.height);
	}	
		
	/**
	 * Sets the maximumSize the component can be in it's container.
	 */
	public void setMaximumSize(int max_width, int max_height) {
		if(max_width < 0) maxWidth = 0; 
		else maxWidth = max_width;
		if(max_height < 0) maxHeight = 0;
		else maxHeight = max_height;
		
		if(currentWidth > maxWidth || currentHeight > maxHeight)
			doParentLayout();
	}
	
	public Dimension getMaximumSize() {
		return new Dimension(maxWidth, maxHeight);
	}
	
	/**
	 * Clamps the request, then scales the initial size by the smaller of the two ratios so both
	 * axes fit. Example: initial 320x240 and request 400x400 give ratios 1.25 and 1.67, so
	 * 400x300. Divisors are floored at 1 to avoid dividing by zero. The scaled result is not
	 * clamped again.
	 */
	private Dimension getAspectSize(int width, int height) {
		if(width < minWidth) width = minWidth;
		else if(width >  maxWidth) width = maxWidth;
		if(height < minHeight) height = minHeight;
		else if(height >  maxHeight) height = maxHeight;

		float currentWidthToInitialWidth = (float) width / ((initialWidth < 1) ? 1 : initialWidth);
		float currentHeightToInitialHeight = (float) height / ((initialHeight < 1) ? 1 : initialHeight);
		if(currentWidthToInitialWidth < currentHeightToInitialHeight) {
			width = (int) (initialWidth * currentWidthToInitialWidth);
			height = (int) (currentWidthToInitialWidth * initialHeight);
		} else {
			width = (int) (initialWidth * currentHeightToInitialHeight);
			height = (int) (initialHeight * currentHeightToInitialHeight);
		}
		return new Dimension(width, height);
	}

	private void setCurrentWidthHeight(int width, int height) {
		int factor;
		switch(getResizeFlag()) {
			case kIntegralResize :
				if(width < minWidth) width = minWidth;
				else if(width > maxWidth) width = maxWidth;
				if(height < minHeight) height = minHeight;
				else if(height > maxHeight) height = maxHeight;
				// Picks the largest whole multiple of the initial size that fits both axes.
				// Example: initial 320x240 and request 700x500 give factor 2, so 640x480.
				int nXFactor = (initialWidth == 0) ? 0 : width/initialWidth;
				int nYFactor = (initialHeight == 0) ? 0 : height/initialHeight;
				factor = Math.min(nXFactor, nYFactor);
				// Below one multiple, the initial size is divided by a whole number instead.
				// Example: a request of 200x200 gives factor ceil(320/200) = 2, so 160x120.
				if(factor < 1) {
					float fXFactor = (initialWidth == 0) ? 0 :
					        (float) width/initialWidth;
					float fYFactor = (initialHeight == 0) ? 0 :
					        (float) height/initialHeight;
					if(fXFactor <= fYFactor)
						factor = Math.max(1, (int) Math.ceil((double) initialWidth/width));
					else
						factor = Math.max(1, (int) Math.ceil((double) initialHeight/height));
					currentWidth = (int) ((1*((float) initialWidth))/factor);
					currentHeight = (int) ((1*((float) initialHeight))/factor);
				} else {
					currentWidth =  factor * initialWidth;
					currentHeight = factor * initialHeight;
				}
				break;
			case kInitialSize :
				currentWidth = initialWidth; currentHeight = initialHeight;
				if(currentWidth < minWidth) currentWidth = minWidth;
				else if(currentWidth > maxWidth) currentWidth = maxWidth;
				if(currentHeight < minHeight) currentHeight = minHeight;
				else if(currentHeight > maxHeight) currentHeight = maxHeight;
				// The initial size is kept unless it exceeds the offered space; only then is it
				// fitted by aspect ratio.
				if(currentWidth > width || currentHeight > height) {
					Dimension aspectSize = getAspectSize(width, height);
					currentWidth = aspectSize.width;
					currentHeight = aspectSize.height;
				}
				break;
			case kAspectResize :
				Dimension aspectSize = getAspectSize(width, height);
				currentWidth = aspectSize.width;
				currentHeight = aspectSize.height;
				break;
			case kPerformanceResize :	
				if(width < minWidth) width = minWidth;
				else if(width > maxWidth) width = maxWidth;
				if(height < minHeight) height = minHeight;
				else if(height > maxHeight) height = maxHeight;
				// Power-of-two scaling. Example: initial 320x240 and request 700x500 try 640x480,
				// then 1280x960, which is too big and is halved back to 640x480. A request of
				// 200x200 gives 160x120.
				factor = 2;
				boolean ok = false;
				while(!ok) {
					if(width >= initialWidth && height >= initialHeight) {
						int nextWidth = factor * initialWidth;
						int nextHeight = factor * initialHeight;
						if(nextWidth >= width || nextHeight >= height || (initialWidth == 0 && initialHeight == 0)) {
							if(nextWidth > width || nextHeight > height) {
								nextWidth = nextWidth/2;
								nextHeight = nextHeight/2;
							}
							currentWidth = nextWidth;
							currentHeight = nextHeight;
							ok = true;
						}
					} else {
						int nextWidth = initialWidth/factor;
						int nextHeight = initialHeight/factor;
						if(nextWidth <= width && nextHeight <= height) {
							currentWidth = nextWidth;
							currentHeight = nextHeight;
							ok = true;
						}
					}
					factor *= 2;
				}
				break;
			case kHorizontalResize :
				currentWidth = width;currentHeight = initialHeight;
				if(currentWidth < minWidth) currentWidth = minWidth;
				else if(currentWidth > maxWidth) currentWidth = maxWidth;
				if(currentHeight < minHeight) currentHeight = minHeight;
				else if(currentHeight > maxHeight) currentHeight = maxHeight;
				// Width follows the request and height stays at the initial height. The height is
				// cut to the aspect-fitted value only when it is taller than offered.
				if(currentHeight > height) {
					aspectSize = getAspectSize(width, height);
					currentHeight = aspectSize.height;
				}
				break;
			case kVerticalResize :
				currentWidth = initialWidth; currentHeight = height;
				if(currentWidth < minWidth) currentWidth = minWidth;
				else if(currentWidth > maxWidth) currentWidth = maxWidth;
				if(currentHeight < minHeight) currentHeight = minHeight;
				else if(currentHeight > maxHeight) currentHeight = maxHeight;
				if(currentWidth > width) {
					aspectSize = getAspectSize(width, height);
					currentWidth = aspectSize.width;
				}
				break;
			case kInitialSizeNoResize :
				// Ignores the requested size entirely, so the canvas may be larger than the space
				// its container gives it.
				currentWidth = initialWidth; currentHeight = initialHeight;
				if(currentWidth < minWidth) currentWidth = minWidth;
				else if(currentWidth > maxWidth) currentWidth = maxWidth;
				if(currentHeight < minHeight) currentHeight = minHeight;
				else if(currentHeight > maxHeight) currentHeight = maxHeight;
				break;
			// Covers kFreeResize and any unrecognised flag value: the request is only clamped to
			// the min and max.
			default :
				if(width < minWidth) width = minWidth;
				else if(width > maxWidth) width = maxWidth;
				if(height < minHeight) height = minHeight;
				else if(height > maxHeight) height = maxHeight;
				currentWidth = width; currentHeight = height;
				break;	
		}	
	}
	
	/**
	 * Spreads any unused space according to the alignment. Example: x=0, w=400, currentWidth=320
	 * and xAlignment=0.5 give currentX=40. If the content is larger than the space offered, it is
	 * placed at x or y.
	 */
	private final void setCurrentXY(int x, int y, int width, int height) {
		width = width - currentWidth;
		if(width < 0)
			width = 0;
		height = height - currentHeight;
		if(height < 0)
			height = 0;
		currentX = x + (int) (width * xAlignment);
		currentY = y + (int) (height * yAlignment);
	}
	
	public void setSize(Dimension d) {
	 	setSize(d.width, d.height);
	}
	
	public void setSize(int w, int h) {
		setBounds(currentX, currentY, w, h);
	}

	public final void reshape(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
	}
	
	/**
	 * Order matters: the size is computed first, because setCurrentXY centres using the new
	 * currentWidth and currentHeight. AWT then receives the computed bounds, not the requested
	 * ones.
	 */
	public final synchronized void setBounds(int x, int y, int w, int h) {
		// remember old bounds to see if we really need to redraw or not.
		// i.e could be a move only
		boolean wasValid = isValid();
		int oldCurrentWidth =  currentWidth;
		int oldCurrentHeight =  currentHeight;
		setCurrentWidthHeight(w, h);
		boolean doResize = (oldCurrentWidth != currentWidth || oldCurrentHeight != currentHeight);
		int oldCurrentX =  currentX;
		int oldCurrentY =  currentY;
		setCurrentXY(x, y, w, h);
		
		// AWT reshape is called after setCurrentXY
		super.reshape(currentX, currentY, currentWidth, currentHeight);			
			if(qtcHelper.mClient != null) {
					// deferResize and moved only accumulate here; paint clears them. So several
					// setBounds calls before one paint still give one resize and one move
					// notification.
					deferResize = deferResize || doResize;
					if(deferResize) {
						// Only set when isWin is false, the canvas was invalid before this call,
						// the client is a QTPlayer, GroupDrawable or ImageDrawer, and the canvas
						// is showing.
						doRedrawForQTPlayer = (!isWin && !wasValid) &&
						              (qtcHelper.mClient instanceof QTPlayer || 
						               qtcHelper.mClient instanceof GroupDrawable || 
						               qtcHelper.mClient instanceof ImageDrawer) &&
					                  isShowing();  
					}
					moved = moved || oldCurrentX != currentX || oldCurrentY != currentY;
			}
	}
		
	/* synchronized keeps client.redraw() consistent with calls to
	   setDisplayBounds() */
	public void paint(Graphics g) {
		// Draws the client inside locks on this canvas and then on the client, so a pending
		// setDisplayBounds and the redraw never interleave. Pending resize and move work from
		// setBounds is consumed here, not in setBounds.
		QDGraphics gWorld = null;
		Region gClip = null;
		if(qtcHelper.mClient != null) {
			if(isValid()) {		
					synchronized(this) {
						try {
							// The clip is saved, narrowed and restored only for isCurrentOS(1) or
							// (4); on other systems gWorld stays null and the finally block does
							// nothing.
							if(!QTSession.isCurrentOS(QTSession.kMacOS) && !QTSession.isCurrentOS(QTSession.kMacOSX))
								gWorld = null;
							else {
								gWorld = getPort(); // store the current gWorld
								gClip = gWorld.getClip(); // store the current gWorld clip
								gWorld.clipRect();
							}
							synchronized(qtcHelper.mClient) {
								// Client bounds are applied before any listener hears of the move
								// or resize, so listeners see the new geometry.
								if(deferResize) {
									qtcHelper.doClientSetBounds();
								}
								if(moved) {
									moved = false;
									if(clientListener != null)
										clientListener.componentMoved(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
								}
								if(deferResize) {
									deferResize = false;
									if(clientListener != null)
										clientListener.componentResized(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
									if(doRedrawForQTPlayer) {
										qtcHelper.mClient.redraw(null);
										doRedrawForQTPlayer = false;
									}
									// When MRJWorkaroundFlag is set and neither deferRedraw nor
									// isWin holds, painting stops after a resize, before the
									// client's normal redraw.
									if(!MRJWorkaroundFlag || deferRedraw || isWin)
										;
									else
										return;
								}
								if(qtcHelper.mClient instanceof QTDrawable) {
									// A QTDrawable whose GWorld is still the scratch port has
									// nothing on screen to draw to, so its redraw is skipped.
									if(!((QTDrawable) qtcHelper.mClient).getGWorld().equals(QDGraphics.scratch)) {
										QTUtils.checkFreeMemory();
										qtcHelper.mClient.redraw(null);
									}
								} else {
									if(isShowing()) {
										QTUtils.checkFreeMemory();
										qtcHelper.mClient.redraw(null);
									}
								}
								deferRedraw = false;
							}
							countRegionErr = 0;
						} catch(QTException qte) {
							// Only these two error codes are retried. Each retry reclaims memory
							// and schedules a new repaint, up to three in a row. The fourth
							// failure is reported and the counter is reset; any successful paint
							// also resets it.
							if(qte.errorCode() == Errors.rgnTooBigErr || qte.errorCode() == Errors.memFullErr) {
								if(qte.errorCode() == Errors.memFullErr)
									try {
										QTUtils.checkFreeMemory();
									} catch(UtilException ue) {
										QTRuntimeException.handleOrThrow(new QTRuntimeException(ue), qtcHelper.mClient, "redraw");
									}
								if(countRegionErr < 3) {
									// If the failure came from doClientSetBounds, deferResize is
									// still true, so the retried paint will also redraw the
									// client.
									if(deferResize) {
										doRedrawForQTPlayer = true;
									}
									countRegionErr++;				
									QTUtils.reclaimMemory();
									repaint(); // use repaint not paint
								} else {
									countRegionErr = 0;
									QTRuntimeException.handleOrThrow(new QTRuntimeException(qte), qtcHelper.mClient, "setDisplayBounds");
								}
							} else {
								QTRuntimeException.handleOrThrow(new QTRuntimeException(qte), qtcHelper.mClient, "setDisplayBounds");
								countRegionErr = 0;
							}
						} finally {
							if(gWorld != null && gClip != null)
								gWorld.setClip(gClip);
						}
					}
			} else {
				doParentLayout(); // for subclasses calling setLocation in their paint methods before super.paint
				repaint();
			}
		}
	}
		
	/**
	 * With a client, update skips Canvas's background clear. A QTDrawable is painted from update
	 * only while a redraw is pending.
	 */
	public void update(Graphics g) {
		if(qtcHelper.mClient == null)
			super.update(g);
		else if(QTSession.isCurrentOS(QTSession.kMacOSX)) {
				paint(g);
		} else if(qtcHelper.mClient instanceof QTDrawable) {
			// QTDrawable clients are only painted here while a redraw is deferred
			if(deferRedraw)
				paint(g);
		} else
			paint(g);
	}
	
	public synchronized void setVisible(boolean b) {
		super.setVisible(b);
		try {
			if(b) {
				// The client's GWorld is attached before layout so the resulting paint has a port
				// to draw into.
				qtcHelper.doSetGWorld(true);
				doParentLayout();
			} else {
				qtcHelper.doSetGWorld(false);
				Container cont = getParent();
				// Repainting the parent redraws whatever this canvas was covering.
				if(cont != null)
					cont.repaint(); // this will force redraw regions overlapping with this canvas.
			}
		} catch(QTException qte) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(qte), qtcHelper.mClient, "setGWorld");
		}
	}

	public void addQTClientListener(ComponentListener l) {
		clientListener = AWTEventMulticaster.add(clientListener, l);
	}

	public void removeQTClientListener(ComponentListener l) {
		clientListener = AWTEventMulticaster.remove(clientListener, l);
	}

	public synchronized void addNotify() {
		super.addNotify();
		// addDone makes repeated addNotify calls create the native context and notify the client
		// only once. On failure, the client is detached before the exception propagates.
		if(!addDone) {
			try {
				ng = NativeGraphics.getContext(this);
				if(qtcHelper.mClient != null) {
					qtcHelper.doSetGWorld(isVisible());
					qtcHelper.mClient.addedTo(this);
					if(isVisible()) {
						// When isWin is false, the first draw waits for paint through deferRedraw;
						// when it is true, a repaint is requested now.
						if(!isWin)
							deferRedraw = true;
						else
							repaint();
					}
				}
				QTSession.addActiveCanvas(this);
			} catch(QTException qte) {
				qtcHelper.doRemoveClient();
				throw new QTRuntimeException(qte);
			}
			addDone = true;
		}
	}
	
	public synchronized void removeNotify() {
		// Holding the termination lock keeps the session from shutting down during teardown.
		// Native cleanup runs only if addNotify completed and the session is still initialized.
		synchronized(QTSession.terminationLock()) {
			if(addDone && QTSession.isInitialized()) {
				try {
					if(qtcHelper.mClient != null) {
						qtcHelper.doSetGWorld(false);
						qtcHelper.mClient.removedFrom(this);
					}
					QTSession.removeActiveCanvas(this);
					addDone = false;
				} catch(QTException qte) {
					qtcHelper.doRemoveClient();
					throw new QTRuntimeException(qte);
				} finally {
					if (QTSession.isCurrentOS(QTSession.kWin32) && ng != null) {
						RemoveContext(ng);
					}
					ng = null;
					super.removeNotify();
				}
			} else {
				super.removeNotify();
			}
		}
	}
		
	private native static void RemoveContext(Object nativeContext);

	/*
	* for debug
	*/
	public String toString() {
		return getClass().getName() + "_" +
		 numCanvas +
		 "_" +
		 "[" +
		 "Location=" +
		 getLocation() +
		 "," +
		 "Size=" +
		 getSize() +
		 "]";
	}

	protected void finalize() throws Throwable {
		try {
			// The client reference is cleared even if removeNotify throws.
			removeNotify();
		} finally {
			qtcHelper.mClient = null;
		}
		super.finalize();
	}
 
}
