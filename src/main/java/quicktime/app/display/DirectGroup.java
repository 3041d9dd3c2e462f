package quicktime.app.display;

import java.awt.Dimension;
import java.util.Enumeration;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.Protocol;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDColor;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.image.Matrix;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;
import quicktime.Errors;

/**
 * DirectGroup is a drawable target that combines several <code>QTDrawable</code> members in one.
 * Members can be overlapping or adjacent and are stacked by layer.  The <code>DirectGroup</code>
 * handles the overlapping of members itself by setting the clip of each member, so the members
 * do not need to clip their own display to the space of the group.
 *
 * <p>Members must pass the group's protocol (by default <code>QTDrawable</code>) and may not
 * themselves be a <code>GroupDrawable</code>.
 *
 * @see QTDrawable
 */
public class DirectGroup extends GroupDrawable
{
	/**
	 * Shared protocol used by the public constructors; it is built in the static block only after
	 * the platform check passes.
	 */
	private static Protocol defaultProtocol;
	/**
	 * True only while one call must rebuild every member's cached region instead of reusing it;
	 * cleared again right after that call.
	 */
	private boolean redoCachedMembersClip = false;
	/**
	 * Set true at the start of each clip pass; createRotatedRegion clears it after its first
	 * memory reclaim, so a pass that built any shaped region reclaims memory again at its end.
	 */
	private boolean doMemCleanup;

	static
	{
		// Mac OS X with Java 1.4 or later
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
			// Throwing here makes loading the class fail, so no instance can be created on this
			// platform.
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		}

		defaultProtocol = makeP();
	}
	private static Protocol makeP()
	{
		try {
			return new Protocol(Class.forName("quicktime.app.display.QTDrawable"));
		}
		catch (Exception e) {
			// A static initializer cannot throw a checked exception, so a failed class lookup
			// becomes a runtime exception.
			throw new QTRuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Constructor which creates a DirectGroup based on a pixel size and a background color.
	 */
	public DirectGroup(Dimension size, QDColor bgColor) throws QTException 
	{
		// Same defaults and protocol as the QDDimension constructor.
		this(new QDDimension(size.width, size.height), bgColor, 10, 1, defaultProtocol);
	}
	/**
	 * Constructor which creates a DirectGroup based on a QDDimension pixel size and a background color.
	 */
	public DirectGroup(QDDimension size, QDColor bgColor) throws QTException 
	{
		this(size, bgColor, 10, 1,defaultProtocol);
	}
	/**
	 * Subclass constructor which creates a DirectGroup based on a QDDimension pixel size and a background color,
	 * and implements the required Protocol construction parameters, allowing subclasses to create DirectGroup
	 * implementations based on their own protocol preferences.
	 */
	protected DirectGroup(QDDimension size, QDColor bgColor, int graphicsMode, int howLow, Protocol p) throws QTException 
	{
		super(size, bgColor, graphicsMode, howLow, p);
	}
	/**
	 * Returns true if the object passes this group's protocol and is not itself a GroupDrawable.
	 */
	public boolean isAppropriate(Object obj)
	{
		// Groups are refused as members, so groups never nest.
		return (getProtocol().passProtocol(obj) && !(obj instanceof GroupDrawable));
	}
	
	/**
	 * If the object is appropriate for this group, aligns it within the group and adds it
	 * as a member at the given layer.
	 */
	public boolean addMember(Object obj, int layer, float hAlign, float vAlign) throws QTException 
	{
		boolean result = false;
		// An unsuitable object is not added; false is returned and nothing is thrown.
		if (!isAppropriate(obj)) result = false;
		else {
			// Aligned before being added, so the member enters the group at its final location.
			setAlignedMemberLocation((QTDrawable)obj, hAlign, vAlign);
			_addQTDrawable(new GroupMember(this, (QTDrawable)obj, layer));
			result = true;
		}
		return result;
	}
	/**
	 * If the object is appropriate for this group, adds it as a member at the given layer.
	 */
	public boolean addMember(Object obj, int layer) throws QTException
	{
		boolean result = false;
		if (!isAppropriate(obj)) result = false;
		else {
			QTDrawable d = (QTDrawable)obj;
			_addQTDrawable(new GroupMember(this, d, layer));
			result = true;
		}
		return result;
	}
	/**
	 * Adds the object as a member, using its own layer if it is Layerable, otherwise layer 1.
	 */
	public boolean addMember(Object d) throws QTException
	{
	    int layer = 1;
	    if(d instanceof Layerable) {
	        Layerable l = (Layerable)d;
            layer = l.getLayer();
        }
    
        // Every object goes through the appropriateness check in the two-argument overload.
        return addMember(d, layer);
	}
	//
	// overridden methods
	//
	public void setGWorld(QDGraphics port) throws QTException {
		super.setGWorld(port);
		// Every member draws into the group's port; clips are rebuilt only while the group is
		// visible.
		for (Enumeration e = vec.elements(); e.hasMoreElements();) ((GroupMember)e.nextElement()).drawer.setGWorld(this.port);
		if (visible) setClip(null);
	}
	public void setDisplayBounds(QDRect rect) throws QTException {
		super.setDisplayBounds(rect);
		// Member clips depend on the display bounds, so they are rebuilt from the whole new
		// bounds.
		setClip(null);
	}
	/**
	 * @param qd QTDrawable that's updating
	 * @param region Region needing redraw or null for entire image.
	 */
	public synchronized void redrawMember(QTDrawable qd, Region region) throws QTException {
		// A null member redraws the whole group.
		if (qd == null) { redraw(null); return; }
		GroupMember m = null;
		try {
			m = memberChanged(qd);
		}
		catch (QTException ex) {
			// On these two error codes memory is reclaimed first, but the exception still
			// propagates.
			if (ex.errorCode() == Errors.rgnTooBigErr || ex.errorCode() == Errors.memFullErr)
				QTUtils.reclaimMemory();
			throw(ex);
		}
		// An object that is not a member also redraws the whole group.
		if (m == null) { redraw(null); return; }
		boolean isAbove = false;
		Region theEntireThing = region;
		synchronized (QTNative.globalsLock) {
			// A member's clip excludes the regions of members earlier in vec, so only members
			// after the changed one can be uncovered by its change.
			for (int i = 0; i < vec.size(); i++) {
				GroupMember mem = (GroupMember)vec.elementAt(i);
				// members above the changed one are redrawn where they overlap the changed area
				if (isAbove) {
					Region memRegion = mem.drawer.getClip().sect(theEntireThing);
					if (!memRegion.empty()) {
						mem.drawer.redraw(memRegion);
					}
				}
				if (!isAbove && mem.drawer.equals(qd)) {
					mem.drawer.redraw(null);
					isAbove = true;
					// The area to repair grows by the changed member's freshly computed region;
					// with a null caller region it is that region alone.
					theEntireThing = (theEntireThing != null) ? theEntireThing.union(m.clipRegion) : m.clipRegion;
				}
			}
			// Only area covered by no member gets the background erase.
			theEntireThing = theEntireThing.sect(eraseRegion);
			if (!theEntireThing.empty()) {
				this.port.setBackColor(bgColor);
				this.port.eraseRgn(theEntireThing);
			}
		}
	}
	/**
	 * Set or resets the clipping of the elements of this DirectGroup.
	 */
	public void setClip(Region newClip) throws QTException {
		// The clip never extends past the display bounds; null means the whole bounds.
		clip = (newClip == null) ? new Region(getDisplayBounds()) : newClip.sect(getDisplayBounds());
		Region previous = clip;
		Region current;
		doMemCleanup = true;

		GroupMember mem = null, aftermem=null;
		int size = vec.size();
		int i;
		// Each member's clip is the group clip minus the regions of all members before it in vec.
		// Member 0 gets the whole clip; member 1 gets the clip minus member 0's region.
		for(i=0;i<size; i++)
		{
			aftermem = mem;
			mem = (GroupMember)vec.elementAt(i);

			if(aftermem!=null) previous = previous.diff(drawersRegion(aftermem));

			current = previous;
			mem.drawer.setClip(current);
		}
		// eraseRegion is what remains after every member's region is removed; with no members it
		// is the whole clip.
		if (mem!=null) eraseRegion = previous.diff(drawersRegion(mem));
		else eraseRegion = previous;

		if (!doMemCleanup) QTUtils.reclaimMemory();
	}
	private Region drawersRegion(GroupMember member) throws QTException {
		int type = member.drawer.getMatrix().getType();

		boolean rotated = false;

		// matrix types 2 and 3 only need a shaped region when flipped; types 4 to 6 always do
		switch (type) {
			case 2:
			case 3:
				Matrix m = member.drawer.getMatrix();
				rotated = m.getSx() < 0 || m.getSy() < 0;
				break;
			case 4:
			case 5:
			case 6:
				rotated = true;
				break;
			default:
				break;
		}
		// the member's region is cached unless a recompute is forced
		if (member.clipRegion == null || redoCachedMembersClip) {
			member.clipRegion = (rotated
				? createRotatedRegion(member.drawer)
				: new Region(member.drawer.getDisplayBounds()));
		}
		return member.clipRegion;
	}
	private Region createRotatedRegion(QTDrawable qd) throws QTException {
		// Memory is reclaimed and checked only once per clip pass, before the first shaped region.
		if (doMemCleanup) {
			QTUtils.reclaimMemory();
			QTUtils.checkFreeMemory();
			doMemCleanup = false;
		}
		// Working on a copy leaves the member's own matrix untouched; rect becomes the transformed
		// bounds of the original size.
		Matrix matrix = (qd.getMatrix()).copy();
		QDRect rect = new QDRect(qd.getOriginalSize());
		matrix.transformRect(rect);
		QDGraphics srcGW = null;
		// 1-bit monochrome offscreen to draw the member into
		srcGW = new QDGraphics(1, rect);
		// Erasing to white first means the region built from the pixmap reflects only what the
		// member drew.
		srcGW.setBackColor(QDColor.white);
		srcGW.eraseRect(rect);
		// The member draws into the offscreen once, then is pointed back at the group's port.
		qd.setGWorld(srcGW);
		qd.redraw(null);
		qd.setGWorld(getGWorld());
		Region r2 = null;
		// On either error code memory is reclaimed and the build retried; a second -500 allocates
		// a handle and retries once more. Any other failure rethrows the first exception.
		try {
			r2 = new Region(srcGW.getPixMap());
		}
		catch (QTException e) {
			if (e.errorCode() == Errors.memFullErr || e.errorCode() == Errors.rgnTooBigErr) {
				QTUtils.reclaimMemory();
				try {
					r2 = new Region(srcGW.getPixMap());
				}
				catch(QTException e2) {
					if (e2.errorCode() == Errors.rgnTooBigErr) {
						new QTHandle(512000, false); // allocate a spare handle before retrying
						r2 = new Region(srcGW.getPixMap());
					}
					else throw e;
				}
			}
			else throw e;
		}
		return r2;
	}
	public GroupMember memberChanged(QTDrawable qd) throws QTException {
		GroupMember mem = getGroupMember(qd);
		// Non-members get null and leave every clip unchanged.
		if (mem != null) setClips(qd);
		return mem;
	}
	public boolean setMemberAlignment(QTDrawable qd, float hAlign, float vAlign) throws QTException {
		boolean result = super.setMemberAlignment(qd, hAlign, vAlign);
		if (result) {
			// Alignment moves the member, so clips from it onward are recomputed before the full
			// redraw.
			setClips(qd);
			redraw(null);
		}
		return result;
	}
	public boolean setMemberLayer(QTDrawable qd, int newLayer) throws QTException {
		boolean result = super.setMemberLayer(qd, newLayer);
		if (result) {
			// A layer change reorders members, so every cached region is rebuilt, not just one.
			redoCachedMembersClip = true;
			setClip(null);
			redoCachedMembersClip = false;
			redraw(null);
		}
		return result;
	}
	private boolean setClips(QTDrawable qd) throws QTException {
		boolean result = false;
		// Members before qd keep their clips and are subtracted using the regions cached by an
		// earlier setClip.
		Region pastClip = clip;
		Region currClip;
		GroupMember mem = null, aftermem=null;
		int size = vec.size();
		for(int i=0; i < size;)
		{
			aftermem = mem;
			mem = (GroupMember)vec.elementAt(i);

			if(aftermem!=null) {
			    pastClip = pastClip.diff(aftermem.clipRegion);
			}

			if (!mem.drawer.equals(qd)) { i++; continue; }

			doMemCleanup = true;
			// The changed member's region is dropped, and the flag forces every later member's
			// region to be rebuilt too.
			mem.clipRegion = null;
			redoCachedMembersClip = true;
			for (i++; i < size; i++) {
				aftermem = mem;
				mem = (GroupMember)vec.elementAt(i);
				currClip = pastClip.diff(drawersRegion(aftermem));
				mem.drawer.setClip(currClip);
				pastClip = currClip;
			}
			result = true;
			break;
		}
		// If qd is not found, eraseRegion is still recomputed from the cached regions and false is
		// returned.
		if (mem != null) eraseRegion = pastClip.diff(drawersRegion(mem));
		redoCachedMembersClip = false;
		if (!doMemCleanup) QTUtils.reclaimMemory();
		return result;
	}
}
