package quicktime.app.image;

/**
 * If an object "controls" a GWorld, this interface should be implemented to make
 * the triggering of a (re)draw possible.
 */
public interface Redrawable
{
	/**
	 * The "controlled" bitmap does not move the main conrol to somewhere else.
	 */
	public final static int kSingleFrame = 1;

	/**
	 * The "controlled" bitmap does move the main conrol to somewhere else.
	 */
	public final static int kMultiFrame = 2;

	/**
	 *
	 * @see #isRedrawing
	 */
	public void setRedrawing(boolean doesRedraw);

	/**
	 * Determines whether the "controlled" bitmap would be redrawn by the control
	 * on calling redraw. (Even if isDoesRedawing is true, not every call to redraw()
	 * does result in a new drawing: e.g. a QuickTime share link is not supposed to
	 * worry about its movie's "inner time movement".)
	 *
	 * @see quicktime.app.display.QTDrawable#redraw
	 * @see #setRedrawing
	 */
	public boolean isRedrawing();

	/**
	 * Tests the duration of the "control".
	 */
	public boolean isSingleFrame();
}
