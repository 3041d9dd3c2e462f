package quicktime.app.anim;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.RecordMovie;
import quicktime.app.actions.Invalidator;
import quicktime.app.actions.Notifier;
import quicktime.app.actions.TickleList;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.DrawingNotifier;
import quicktime.app.display.Layerable;
import quicktime.app.display.QTDisplaySpace;
import quicktime.app.image.Compositable;
import quicktime.app.image.DynamicImage;
import quicktime.app.image.Transformable;
import quicktime.app.spaces.Protocol;
import quicktime.app.spaces.SimpleSpace;
import quicktime.qd.QDColor;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.anim.Sprite;
import quicktime.std.anim.SpriteWorld;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.EncodedImage;
import quicktime.util.RawEncodedImage;

/**
 * The basic part of a {@link Compositor},
 * which is mostly the parts for the SpriteWorld encapsulation.
 */

public abstract class SWCompositor extends SimpleSpace implements
		QTDisplaySpace, DynamicImage, DrawingNotifier {
	private static final boolean debug = false;

	/**
	 * This is null while drawing to the scratch port. Matrix, GraphicsMode and clip are kept in
	 * fields so they survive until a world exists.
	 */
	private ASpriteWorld mSpriteWorld = null; // the SpriteWorld
	private QDGraphics mSpriteGWorld;
	private QDColor mBGColor;
	private QDGraphics mBGPict;
	private GraphicsMode gMode;
	private QDRect bnds; //  For cases where there is no QDGraphics, but presenter has a boundary so it can be a dynamic image of something.
	TwoDSprite spritePresenter;
	private TickleList invalList;
	// We can't call setMatrix unless mSpriteWorld != null  so we save the matrix
	// and when set gworld is called we do the real work.
	private SWCompositor parent;
	private Matrix savedMatrix = new Matrix();
	public int hitTestFlag = 10;
	private Region mClip = null;
	private QDPoint hitTestPoint = new QDPoint(0, 0);

	private QDGraphics mCurrentGrafPort = QDGraphics.scratch;
	// the current port we are drawing on
	public int taskFlag = 0;
	private Vector listenerList;
	/**
	 * Holds the last SpriteWorld idle result. When it is nonzero, idle invalidates the presenting
	 * sprite in the parent.
	 */
	private int lastDrawRequiresDrawing = 0;
	private RecordMovie rm;
	private boolean recordMovie = false;

	// Statistics
	private long startTime = 0;  // hold real-world gettimeofday()-type timestamp
	private int frameCount = 0;

	private boolean autoRedraw = true;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			if (QTSession.getJavaVersion() >= 0x10004) {
				throw new QTRuntimeException(
				"Unsupported on Mac OS X and Java 1.4 and higher.");
			}
		} 		
	}

	/**
	 * Create a new SWCompositor with the specified background color, background graphics,
	 * time to set up its timer, and the protocol which it uses.
	 *
	 * @param theWorld the QDGraphics that this SpriteWorld should be created from.
	 * @param bgColor the color of the background
	 * @param bgPict a background picture for the sprite world
	 * @param timeScale the timescale for the SpriteWorld
	 * @param timeBase the timebase for the SpriteWorld
	 * @param p the protocol of the space
	 */
	protected SWCompositor(QDGraphics theWorld, QDColor bgColor,
			QDGraphics bgPict, int timeScale, int timeBase, Protocol p)
			throws QTException {
		// theWorld must be non-null. Its port rect is the initial display bounds.
		super(p, timeScale, timeBase);
		mSpriteGWorld = theWorld;
		mBGColor = bgColor;
		mBGPict = bgPict;
		bnds = theWorld.getPortRect();
	}

	SpriteWorld getSpriteWorld() {
		return mSpriteWorld;
	}

	/**
	 * Reset the statistics for the compositor
	 */
	public void resetStatistics() {
		startTime = System.currentTimeMillis();
		frameCount = 0;
	}

	/**
	 * Return the number of frames per second

	 * @return the average number of (real world) frames per second.
	 * A value of 0 can be returned to indicate that the Compositor
	 * doesn't have enough data to estimate the speed of the movie.
	 */
	public float getStatistics() {
		float value = 0;
		// Returns 0 while the timer rate is zero, no sprite world exists, or no frame was counted
		// since the reset.
		if ((this.getTimer().getRate() != 0) && (mSpriteWorld != null)
				&& (frameCount != 0)) {
			long nowTime = System.currentTimeMillis();
			// For example, 30 frames over 1000 ms gives 30 frames per second.
			long elapsed = nowTime - startTime;
			if (elapsed > 0)
				value = 1000.f * frameCount / elapsed;
		}
		return value;
	}

	/////////////////  Sprite specific methods  /////////////////////////

	/**
	 * Returns the list of invalidators associated with the presenter.
	 *
	 * @return the enumeration of objects
	 */
	public Enumeration getInvalidatorList() {
		return (invalList == null) ? null : invalList.members();
	}

	/**
	 * Returns the invalidator for a specific target object.
	 *
	 * @param target the object to query for an associated invalidator
	 * @return the invalidator associated with the target object,
	 * or null if not found.
	 */
	public synchronized Invalidator getMemberInvalidator(Object target) {
		// Non-members give null even if an invalidator targets them.
		if (!hasMember(target)) {
			return null;
		} 
		if (invalList != null) {
			for (Enumeration e = invalList.members(); e.hasMoreElements();) {
				Invalidator inv = (Invalidator) e.nextElement();
				if (inv.getTarget().equals(target))
					return inv;
			}
			return null;
		}
		return null;
	}
	
	public void setRecordMovie(RecordMovie r) throws QTException {
		rm = r;
		// r must be non-null. Recording stays on until frameReady returns false in _idle.
		rm.addedToSource(mSpriteGWorld);
		recordMovie = true;
	}

	public boolean hasRecordMovie() {
		return recordMovie;
	}

	public ImageDescription getDescription() throws QTException {
		ImageDescription desc = new ImageDescription(mSpriteGWorld
				.getPixMap());
		return desc;
	}

	public EncodedImage getImage() throws QTException,
		   IndexOutOfBoundsException {
		return RawEncodedImage.fromPixMap(mSpriteGWorld.getPixMap());
	}

	/**
	 * Get the parent of this member, or null if the member is at the top level. Note this function does not test for validity in the super-space; i.e. a member may have a parent that does not actually contain the member.
	 * @return the parent
	 */
	public SWCompositor getParent() {
		return parent;
	}

	/** return the affine transform that is applied to the spriteworld */
	public Matrix getMatrix() throws StdQTException {
		// Before a world exists this returns the matrix that setGWorld will apply when it creates
		// one.
		return mSpriteWorld != null ? mSpriteWorld.getMatrix() : savedMatrix;
	}

	/**
	 * Apply the passed matrix to the sprite world.
	 */
	public void setMatrix(Matrix mat) throws QTException {
		if (mSpriteWorld != null)
			mSpriteWorld.setMatrix(mat);
		else
			savedMatrix = mat;
	}

	////////////////////////////////////////////////////////
	////   implements QTDisplaySpace
	////////////////////////////////////////////////////////

	/**
	 * The initial size of the sprite world.
	 */
	public Dimension getInitialSize() throws QTException {
		QDRect r = mSpriteGWorld.getPortRect();
		return new Dimension(r.getWidth(), r.getHeight());
	}

	/**
	 * Gets the size of the sprite world as it was placed
	 * in the compositor at creation time. This is needed to determine
	 * a proper mapping matrix into the compositor
	 */
	public QDDimension getOriginalSize() throws QTException {
		QDRect r = mSpriteGWorld.getPortRect();
		return new QDDimension(r.getWidth(), r.getHeight());
	}

	public QDGraphics getGWorld() {
		return mCurrentGrafPort;
	}

	/**
	 * Sets the GWorld associated with the SpriteWorld.
	 */
	public synchronized void setGWorld(QDGraphics newWorld)
			throws QTException {

		// Null is treated as the scratch port, which tears the sprite world down.
		if (newWorld == null)
			newWorld = QDGraphics.scratch; // replace with scratch!

		if (newWorld.equals(mCurrentGrafPort))
			return; // nothing to do!

		// when changing the grafPort the new world is not set into the timer
		// instead, we set the timer active or not based on the value of newWorld
		getTimer().setActive(false);

		// The timer is inactive here, so tickle skips this compositor. In the three cases, the
		// first real port creates the world, scratch saves members and matrix then discards it,
		// and another real port does both. saveMembers must run while mSpriteWorld is still set,
		// because doDynamicImageRemove checks it.
		if ((mSpriteWorld == null) && (!QDGraphics.scratch.equals(newWorld))) {
			mSpriteWorld = new ASpriteWorld(newWorld, mSpriteGWorld,
											mBGColor, mBGPict, this);
			if (gMode != null)
				mSpriteWorld.setGraphicsMode(gMode);
			if (mClip != null)
				mSpriteWorld.setClip(mClip);
			// The matrix and GraphicsMode are applied before members recreate their sprites.
			setMatrix(savedMatrix);
			createMembers();
		} else if (QDGraphics.scratch.equals(newWorld)) {
			saveMembers();
			savedMatrix = mSpriteWorld.getMatrix();
			mSpriteWorld._cleanup();
			mSpriteWorld = null;
		} else {
			saveMembers();
			savedMatrix = mSpriteWorld.getMatrix();
			mSpriteWorld._cleanup();
			mSpriteWorld = null;
			mSpriteWorld = new ASpriteWorld(newWorld, mSpriteGWorld,
											mBGColor, mBGPict, this);
			if (gMode != null)
				mSpriteWorld.setGraphicsMode(gMode);
			if (mClip != null)
				mSpriteWorld.setClip(mClip);
			setMatrix(savedMatrix);
			createMembers();
		}
		mCurrentGrafPort = newWorld;

		// Reset the timer to the active status of the new world
		getTimer().setActive(mSpriteWorld != null);
	}

	public synchronized void setDisplayBounds(QDRect displayBounds)
			throws StdQTException {
		if (mSpriteWorld != null) {
			mSpriteWorld.setBounds(displayBounds);
		} else {
			// Ugh, setBounds doesn't work on a Matrix.  But setting mods TX/TY/SX/SY
			//  will have the same effect.
			savedMatrix.setTx(displayBounds.getX());
			savedMatrix.setTy(displayBounds.getY());
			QDRect myBnds = mSpriteGWorld.getPortRect();
			savedMatrix.setSx((float) displayBounds.getWidth() / myBnds.getWidth());
			savedMatrix.setSy((float) displayBounds.getHeight() / myBnds.getHeight());
		}
		// Kept in both cases so getDisplayBounds has a value once the world is gone.
		bnds = displayBounds;
	}

	public void setLocation(int x, int y) throws QTException {
		// Without a sprite world this is bnds itself, changed in place.
		QDRect r = getDisplayBounds();
		r.setX(x);
		r.setY(y);
		setDisplayBounds(r);
	}

	public QDRect getDisplayBounds() throws QTException {
		return mSpriteWorld != null ? mSpriteWorld.getBounds() : bnds;
	}

	public final void redraw(Region invalidRgn) throws QTException {
		if (mSpriteWorld != null) {
			QDRect invalRect = null;
			// Clip the invalid rectangle to the display bounds unless it
			// already contains them
			if (invalidRgn != null) {
				QDRect invalRgnRect = invalidRgn.getRgnBBox();
				// A region that contains the whole display bounds leaves invalRect null, which is
				// what invalidate receives.
				if (!invalRgnRect.equals(invalRgnRect.union(getDisplayBounds())))
					invalRect = invalRgnRect.intersection(getDisplayBounds());
			}
			mSpriteWorld.invalidate(invalRect);
			idle();
		}
	}
	
	public boolean isAutoRedrawing() {
			return autoRedraw;
		
	}
	
	public void setAutoRedrawing(boolean yes) {
		autoRedraw = yes;
	}

	
	protected void idle() throws QTException {
		mSpriteWorld._idle(taskFlag);
		// The flag is cleared before invalidating, so each drawing pass invalidates the presenter
		// once.
		if ((spritePresenter != null) && (lastDrawRequiresDrawing != 0)) {
			lastDrawRequiresDrawing = 0;
			spritePresenter.invalidate();
		}
	}

	public Object hitTest(int x, int y) throws QTException {
		if (mSpriteWorld != null) {
			hitTestPoint.setX(x);
			hitTestPoint.setY(y);
			// Points outside the clip never hit, even without asking the sprite world.
			if ((getClip() != null) && !getClip().pointIn(hitTestPoint)) {
				return null;
			} else {
				Sprite s = mSpriteWorld.hitTest(hitTestFlag, hitTestPoint);
				if (s == null)
					return null;
				// Maps the native Sprite back to its TwoDSprite. If no member owns it, the result
				// is null.
				for (Enumeration e = sprites(); e.hasMoreElements();) {
					TwoDSprite t = (TwoDSprite) e.nextElement();
					if (s.equals(t.getSprite()))
						return t;
				}
			}
		}
		return null;
	}

	public void setClip(Region clip) throws QTException {
		if (mSpriteWorld != null)
			mSpriteWorld.setClip(clip);
		mClip = clip;
	}

	public Region getClip() {
		return mClip;
	}

	////////////////////////////////////////////////////////

	public boolean tickle(float millisSinceLastTickle, int mode)
			throws QTException {
		boolean r = false;
		// Runs only with an active timer and a world. Returns true when a frame was idled and
		// counted.
		if (getTimer().isActive() && (mSpriteWorld != null)) {
			super.tickle(millisSinceLastTickle, mode);
			if (invalList != null)
				invalList.tickle(millisSinceLastTickle, mode);
			idle();
			frameCount++;
			if (mSpriteWorld != null)
				r = true;
		}

		return r;
	}

	////////////////////////////////////////////////////////
	////   implements DynamicImage
	////////////////////////////////////////////////////////

	public synchronized void removedFromCompositor(SWCompositor source)
			throws QTException {
		// spritePresenter must be set here. Switching to scratch then discards this world.
		spritePresenter.spriteIsCompositor = null;
		spritePresenter = null;
		parent = null;
		setGWorld(QDGraphics.scratch);
		taskFlag = 0;
	}

	public Invalidator addedToCompositor(SWCompositor source,
			TwoDSprite presenter) throws QTException {
		// Being added again first detaches from the previous presenter.
		if (spritePresenter != null)
			removedFromCompositor(null);

		// while drawn by a parent compositor, switch to the valid scratch port
		setGWorld(QDGraphics.validScratch);
		// Passed to _idle on every idle while nested in a parent compositor. removedFromCompositor
		// resets it to 0.
		taskFlag = 1;
		spritePresenter = presenter;
		spritePresenter.spriteIsCompositor = this;
		parent = source;
		return null;
	}

	////////////////////////////////////////////////////////

	/** Return the GraphicsMode that is applied to the sprite world.
	 * @return the GraphicsMode
	 */
	public GraphicsMode getGraphicsMode() {
		return gMode;
	}

	/**
	 * Set the GraphicsMode that is applied to the sprite world.
	 * @param gm the GraphicsMode
	 */
	public void setGraphicsMode(GraphicsMode gm) throws QTException {
		if (mSpriteWorld != null)
			mSpriteWorld.setGraphicsMode(gm);
		gMode = gm;
	}

	////////////////////////////////////////////////////////
	////    Compositable Methods
	////////////////////////////////////////////////////////

	public abstract TwoDSprite getMemberSprite(Object m);
	public abstract Object getSpriteMember(TwoDSprite s);
	public abstract Enumeration sprites();

	public Compositable getCompositable(Object o) {
		return getMemberSprite(o);
	}

	public Layerable getLayerable(Object o) {
		return getMemberSprite(o);
	}

	public Transformable getTransformable(Object o) {
		return getMemberSprite(o);
	}

	////////////////////////////////////////////////////////
	////    DrawingNotifier Methods
	////////////////////////////////////////////////////////

	/**
	 * Add a listener for drawing actions
	 *
	 */
	public synchronized void addDrawingListener(DrawingListener dl) {
		// Created lazily with no duplicates. It is dropped again when it becomes empty, so _idle
		// skips notification.
		if (listenerList == null)
			listenerList = new Vector();
		if (!listenerList.contains(dl))
			listenerList.addElement(dl);
	}

	/**
	 * Remove a listener for drawing
	 *
	 */
	public synchronized void removeDrawingListener(DrawingListener dl) {
		if (listenerList == null)
			return;
		listenerList.removeElement(dl);
		if (listenerList.isEmpty())
			listenerList = null;
	}

	////////////////////////////////////////////////////////
	////    Internal methods
	////////////////////////////////////////////////////////

	protected synchronized void postProcessAdd(Object o,
											   TwoDSprite t) throws QTException {
		// DynamicImage members are told before their sprite is created. Without a world this does
		// nothing, and createMembers repeats it later.
		doDynamicImageAdd(o, t);
		t.setParent(this);
		if (o instanceof Notifier) {
			((Notifier) o).addNotifyListener(t);
		}
		memberAdded(o);
		if (mSpriteWorld != null) {
			t.createSprite(mSpriteWorld);
			if (autoRedraw) idle();
		} 
			
		
	}

	protected synchronized void postProcessRemove(Object o, TwoDSprite t)
			throws QTException {
		// Runs in the reverse order of postProcessAdd: notify, drop the invalidator, then remove
		// the sprite.
		doDynamicImageRemove(o, t);
		memberRemoved(o);
		t.remove();
		t.setParent(null);
		if (autoRedraw) {
			if (mSpriteWorld != null)
				idle();
		}
	}

	protected void saveMembers() throws QTException {
		// autoRedraw is off for the loop and restored in finally, even if a member throws.
		boolean r = autoRedraw;
		try {
			autoRedraw = false;
			for (Enumeration e = sprites(); e.hasMoreElements();) {
				TwoDSprite s = (TwoDSprite) e.nextElement();
				doDynamicImageRemove(getSpriteMember(s), s);
				// Sprites stay in the tables. Only their SpriteWorld sprites are dropped, and
				// createMembers recreates them.
				s.removeNotify();
			}
		} finally {	
			autoRedraw = r;
		}
	}

	protected void createMembers() throws QTException {
		boolean r = autoRedraw;
		try {
			autoRedraw = false;
			for (Enumeration e = sprites(); e.hasMoreElements();) {
				TwoDSprite s = (TwoDSprite) e.nextElement();
				// This mirrors saveMembers. The sprite exists before the member is told it was
				// added.
				s.createSprite(mSpriteWorld);
				doDynamicImageAdd(getSpriteMember(s), s);
			}
		} finally {
			autoRedraw = r;
		}
	}

	public String toString() {
		try {
			return getClass().getName() + "[sw=" + mSpriteWorld + ",timer="
					+ getTimer() + ",grafPort=" + getGWorld() + ",bounds="
					+ getDisplayBounds() + "]";
		} catch (QTException e) {
			return getClass().getName();
		}
	}

	private void doDynamicImageAdd(Object o,
								   TwoDSprite t) throws QTException {
		if ((mSpriteWorld != null) && (o instanceof DynamicImage)) {
			Invalidator i = ((DynamicImage) o).addedToCompositor(this,
					t);
			if (i != null) {
				if (invalList == null)
					invalList = new TickleList();
				invalList.addMember(i);
			}
		}
	}

	private void doDynamicImageRemove(Object o,
									  TwoDSprite t) throws QTException {
		if ((mSpriteWorld != null) && (o instanceof DynamicImage)) {
			((DynamicImage) o).removedFromCompositor(this);
			if (invalList == null)
				return;
			for (Enumeration e = invalList.members(); e.hasMoreElements();) {
				Invalidator i = (Invalidator) e.nextElement();
				// Invalidators are matched by target against the sprite, and only the first match
				// is removed.
				if (i.getTarget().equals(t)) {
					invalList.removeMember(i);
					break;
				}
			}
			if (invalList.isEmpty())
				invalList = null;
		}
	}

	final class ASpriteWorld extends SpriteWorld {
		/**
		 * outer is the enclosing compositor. theCompositor is what drawing listeners receive.
		 */
		private final SWCompositor outer = SWCompositor.this;

		SWCompositor theCompositor;
		ASpriteWorld(QDGraphics grafPort, QDGraphics spriteWorld,
				QDColor color, QDGraphics bgPict, SWCompositor c)
				throws QTException {
			super(grafPort, spriteWorld, color, bgPict);
			theCompositor = c;
		}

		void _idle(int flags) throws QTException {
			// Recording ends the first time frameReady returns false, and rm is released.
			outer.lastDrawRequiresDrawing = idle(flags);

			if (outer.recordMovie) {
				outer.recordMovie = outer.rm.frameReady();
				if (!outer.recordMovie)
					outer.rm = null;
			}

			// This holds the compositor lock, which addDrawingListener and
			// removeDrawingListener also take, so other threads cannot change the list. A copy
			// is iterated because a listener may remove itself during the loop.
			synchronized (outer) {
				if (outer.listenerList != null) {
					Vector list = (Vector) outer.listenerList.clone();
					for (int i = 0; i < list.size(); i++) {
						DrawingListener dl = (DrawingListener) list
								.elementAt(i);
						dl.drawingComplete(theCompositor);
					}
				}
			}
		}
		
		
		/**
		 * Terminates this ASpriteWorld.
		 */
		void _cleanup() {
			try {
				// finalize is called directly. Any Throwable is wrapped in a QTRuntimeException
				// and passed to handleOrThrow.
				finalize();
			} catch (Throwable er) {
				QTRuntimeException.handleOrThrow(new QTRuntimeException(er
						.getMessage()), this, "finalize");
			}
		}
		
	}

}
