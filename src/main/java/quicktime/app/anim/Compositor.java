/*
 * Keeps a two-way mapping between each member and the TwoDSprite that draws it, and passes every
 * add and remove on to the SWCompositor base, which builds or tears down the real sprites.
 * addMember wraps any object that is not a sprite, as an ImageSpec, in a new TwoDSprite. It
 * records the pair in both tables and then calls postProcessAdd. removeMember drops both entries
 * before postProcessRemove. Layer queries scan the sprites, and smaller numbers are nearer the
 * front.
 */
package quicktime.app.anim;

import java.util.Enumeration;
import java.util.Hashtable;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.Layerable;
import quicktime.app.image.Compositable;
import quicktime.app.image.ImageSpec;
import quicktime.app.image.Transformable;
import quicktime.app.spaces.Protocol;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;

public class Compositor extends SWCompositor {

	/**
	 * Maps each member to its TwoDSprite, while spritesTable holds the reverse mapping; addMember
	 * and removeMember change the two together.
	 */
	protected Hashtable membersTable = new Hashtable();
	protected Hashtable spritesTable = new Hashtable();

	static {
		// Class loading fails with QTRuntimeException on Mac OS X when the reported Java version
		// meets this check, so no instance can exist there.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			if (QTSession.getJavaVersion() >= 0x10004) {
				throw new QTRuntimeException(
				"Unsupported on Mac OS X and Java 1.4 and higher.");
			}
		} 		
	}
	
	/**
	 * Protocol built from the ImageSpec class and shared by every public constructor.
	 */
	private static Protocol defaultProtocol = makeP();
	
	private static Protocol makeP() {
		try {
			Class c = Class.forName("quicktime.app.image.ImageSpec");
			return new Protocol(c);
		} catch (ClassNotFoundException ex) {
			throw new QTRuntimeException(ex.getMessage());
		}
	}
	
	public Compositor(QDGraphics theWorld, QDColor bgColor)
			throws QTException {
		// Public constructors without explicit timing pass a time scale of 10 and a time base of
		// 1.
		this(theWorld, bgColor, null, 10, 1, defaultProtocol);
	}

	public Compositor(QDGraphics theWorld, QDColor bgColor,
			QDGraphics bgPict) throws QTException {
		this(theWorld, bgColor, bgPict, 10, 1, defaultProtocol);
	}

	public Compositor(QDGraphics theWorld, QDColor bgColor,
			int timeScale, int timeBase) throws QTException {
		this(theWorld, bgColor, null, timeScale, timeBase, defaultProtocol);
	}

	public Compositor(QDGraphics theWorld, QDColor bgColor,
			QDGraphics bgPict, int timeScale, int timeBase)
			throws QTException {
		this(theWorld, bgColor, bgPict, timeScale, timeBase, defaultProtocol);
	}
	
	protected Compositor(QDGraphics theWorld, QDColor bgColor,
			QDGraphics bgPict, int timeScale, int timeBase, Protocol p)
			throws QTException {
		super(theWorld, bgColor, bgPict, timeScale, timeBase, p);
	}

	public Enumeration members() {
		return membersTable.keys();
	}

	public Enumeration sprites() {
		return spritesTable.keys();
	}

	public boolean isEmpty() {
		return membersTable.isEmpty();
	}

	// Anim-specific stuff
	//=============================================

	/*
	 * Looks up the sprite for a member; a sprite that is itself a member
	 * maps to itself.
	 */
	public TwoDSprite getMemberSprite(Object o) {
		TwoDSprite t;
		// A sprite that is a key in spritesTable is returned as is; any other object goes through
		// membersTable and yields null when it is absent.
		if ((o instanceof TwoDSprite) && spritesTable.containsKey(o)) {
			t = (TwoDSprite) o;
		} else {
			Object obj = membersTable.get(o);
			t = obj != null ? (TwoDSprite) obj : null;
		}
		return t;
	}

	public Object getSpriteMember(TwoDSprite s) {
		return spritesTable.get(s);
	}

	public boolean addMember(Object o) throws QTException {
		boolean v = true;
		// The layer comes from a Layerable member, else 1; visibility comes from the sprite or
		// sprite info, else true.
		int l = (o instanceof Layerable) ? ((Layerable) o).getLayer() : 1;
		if (o instanceof TwoDSprite) {
			v = ((TwoDSprite) o).getVisible();
		} else if (o instanceof TwoDSpriteInfo) {
			v = ((TwoDSpriteInfo) o).getVisible();
		}
		return addMember(o, l, v);
	}

	public boolean addMember(Object o, int layer) throws QTException {
		boolean v = true;
		if (o instanceof TwoDSprite) {
			v = ((TwoDSprite) o).getVisible();
		} else if (o instanceof TwoDSpriteInfo) {
			v = ((TwoDSpriteInfo) o).getVisible();
		}
		return addMember(o, layer, v);
	}

	/**
	 * Add a new member to the compositor. The member may be a TwoDSprite or
	 * any other appropriate ImageSpec.
	 *
	 * @param o the member to add
	 * @param layer the layer to add it on
	 * @param visible whether the member is visible or not
	 * @return true if the member was added or is already present
	 */
	public boolean addMember(Object o, int layer, boolean visible)
			throws QTException {
		boolean r = true;
		// Returns false only for a rejected object; a repeat add returns true and leaves the
		// existing sprite untouched.
		if (!isAppropriate(o)) {
			r = false;
		} else if (hasMember(o)) {
		} else {
			TwoDSprite t;
			if (o instanceof TwoDSprite) {
				t = (TwoDSprite) o;
				// A TwoDSprite member is its own sprite, so the requested layer and visibility
				// overwrite its settings.
				t.setLayer(layer);
				t.setVisible(visible);
			} else {
				ImageSpec info = (ImageSpec) o;
				GraphicsMode gm = (o instanceof Compositable) ? ((Compositable) o)
						.getGraphicsMode()
						: null;
				// Non-Transformable members get a new Matrix, and non-Compositable ones get a null
				// graphics mode.
				Matrix mat =
						(o instanceof Transformable)
						? ((Transformable) o).getMatrix()
						: new Matrix();
						t = new TwoDSprite(info, mat, visible, layer, gm);
			}
			membersTable.put(o, t);
			spritesTable.put(t, o);
			// Both tables are filled first. postProcessAdd then parents the sprite, hooks
			// notifiers and builds the sprite if a sprite world exists.
			postProcessAdd(o, t);
		}
		return r;
	}

	// returns the number of members
	public int size() {
		return (membersTable.size());
	}

	// Layered stuff
	//=============================================
	public int getFrontLayer() throws QTException {
		Enumeration en = sprites();
		TwoDSprite s;
		// Front is the lowest layer number: layers 3, 1, 5 give 1, and with no sprites the result
		// stays Integer.MAX_VALUE.
		int minLayer = Integer.MAX_VALUE, l;
		while (en.hasMoreElements()) {
			s = (TwoDSprite) en.nextElement();
			l = s.getLayer();
			if (l < minLayer)
				minLayer = l;
		}
		return minLayer;
	}

	public int getBackLayer() throws QTException {
		Enumeration en = sprites();
		TwoDSprite s;
		// Back is the highest layer: layers 3, 1, 5 give 5, and an empty compositor returns
		// Integer.MIN_VALUE.
		int maxLayer = Integer.MIN_VALUE, l;
		while (en.hasMoreElements()) {
			s = (TwoDSprite) en.nextElement();
			l = s.getLayer();
			if (l > maxLayer)
				maxLayer = l;
		}
		return maxLayer;
	}

	public void removeMember(Object o) throws QTException {
		// Unknown objects are ignored; both mappings go before postProcessRemove removes the
		// sprite.
		if (membersTable.containsKey(o)) {
			TwoDSprite t = (TwoDSprite) membersTable.remove(o);
			spritesTable.remove(t);
			postProcessRemove(o, t);
		}
	}

}
