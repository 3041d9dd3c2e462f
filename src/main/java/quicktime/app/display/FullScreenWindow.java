/*
 * Fills a screen with an AWT window by starting a FullScreen session in show and ending it in
 * hide. show passes the chosen device, requested width and height, and flags to FullScreen.begin,
 * sizes the window to the size it returns, places the window and then shows it. The doNotify flag
 * gates addNotify and pack, so the native peer is only created once show is under way, and hide
 * clears it again. Windows built without a parent share one lazily created Frame as owner.
 */
package quicktime.app.display;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.InterfaceLib;
import quicktime.qd.GDevice;
import quicktime.qd.QDRect;
import quicktime.std.movies.FullScreen;

/**
 * FullScreenWindow is a window entirely filling the display of the main screen (or another 
 * monitor if desired).
 *
 */
public class FullScreenWindow extends Window
{
	//
	// Members
	//
	protected boolean doNotify = false;
	private FullScreen fullScreen;
	
	private GDevice device;
	private int flags;
	private int width, height;
	/**
	 * One Frame, created on first use by _getFrame, owns every window built without an explicit
	 * parent.
	 */
	private static Frame sharedFrame = null;
	private static Frame _getFrame() { 
		if (sharedFrame == null) sharedFrame = new Frame();
		return sharedFrame;
	}

	static {
		// Mac OS X with Java 1.4 or later
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		}
	}
	
	//
	// Constructors
	//
	public FullScreenWindow() throws QTException {
		this( new FullScreen() );
	}
	public FullScreenWindow(FullScreen fs) throws QTException {
		this(fs, _getFrame());
	}
	public FullScreenWindow(FullScreen fs, Frame parent) throws QTException {
		super(parent);
		this.fullScreen = fs;
	}
	//
	// Set Data
	//
	public FullScreen getFullScreen() {
		return fullScreen;
	}
	
	public Dimension getPreferredSize() {
		try {
			// A zero width or height means no size was set, so both are filled from preflightSize
			// for the device; a QTException is ignored and the current values, possibly zero, are
			// returned.
			if (width == 0 || height == 0) {
				Dimension presize = fullScreen.preflightSize(device,width,height);
				width = presize.width;
				height = presize.height;
			}
		}
		catch (QTException e) {}
		return new Dimension(width,height);
	}
	public void setPreferredSize(int width,int height) {
		this.width = width;
		this.height = height;
	}
	public int getFlags() {
		return flags;
	}
	public void setFlags(int newFlags) {
		flags = newFlags;
	}
	
	public void setGDevice(GDevice newDevice) {
		this.device = newDevice;
	}
	public GDevice getGDevice() {
		return this.device;
	}
	public void show() {
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
			// On Mac platforms the peer is created and packed before begin, followed by a short
			// pause; on other platforms this happens only after the location is set.
			doNotify = true;
			pack();
			try { Thread.sleep(100); } catch (InterruptedException e) {}
		}
		try {
			// The size returned by begin replaces the requested width and height, so
			// getPreferredSize later reports the size actually in use.
			Dimension size = fullScreen.begin(device,width,height,flags);
			this.setSize(size);
			width = size.width;
			height = size.height;
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
				// negative offsets move the window up over the top edge of the screen
				if(device != null && !device.equals(GDevice.getMain()))
				{
					// A device other than the main one places the window at that device's bounds
					// origin, shifted up by an amount that depends on the platform.
					QDRect rect = device.getBounds();
					if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
						setLocation(rect.getX(),rect.getY()-22);
					}
					else {
						setLocation(rect.getX()-5,rect.getY()-20);
					}
				}
				else if (QTSession.isCurrentOS(QTSession.kMacOSX)) setLocation(0,-44);
				else setLocation(-5,-40);
			}
			else {
				// On other platforms the window sits at the device origin, or at (0,0) when no
				// device was set.
				if (device != null)
				{
					QDRect rect = device.getBounds();
					setLocation(rect.getX(),rect.getY());
				}
				else setLocation(0,0);
				doNotify = true;
				pack();
			}
			super.show();
			if (QTSession.isCurrentOS(QTSession.kMacOSX)) requestFocus();
			toFront();
		}
		catch (QTException e) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(e),fullScreen,"begin");
		}
	}

	public void hide() {
		// Clearing doNotify first makes later addNotify and pack calls do nothing until show runs
		// again; the finally block hides the window even if end fails.
		doNotify = false;
		try {
			fullScreen.end();
		}
		catch (QTException e) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(e),fullScreen,"end");
		}
		finally {
			super.hide();
			// On classic Mac OS the menu bar is redrawn through the native DrawMenuBar after a
			// short pause.
			if (QTSession.isCurrentOS(QTSession.kMacOS)) {
				try { Thread.sleep(100); } catch (InterruptedException e) {}
				QTM.DrawMenuBar();
			}
		}
	}
	/**
	 * The peer is created only while doNotify is set, so adding the window before show does not
	 * create it.
	 */
	public void addNotify() {
		if (doNotify) super.addNotify();
	}
	public void pack() {
		if (doNotify) super.pack();
	}
	public Insets getInsets() {
		return new Insets(0,0,0,0);
	}
	private static final class QTM implements InterfaceLib {
		private final static native void DrawMenuBar(); 
	}
}
