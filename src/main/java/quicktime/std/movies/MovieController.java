package quicktime.std.movies;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.util.QTUtils;

/**
 * A movie controller component: it plays a movie and shows the controls for it.
 */
public class MovieController extends Component implements QuickTimeLib
{
	static Class movieControllerClass;
	/**
	 * Links the native methods below when the class loads.
	 */
	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction()
	{
		public Object run()
		{
			if (movieControllerClass == null)
				movieControllerClass = classForName("quicktime.std.movies.MovieController");
			return QTNative.linkNativeMethods(movieControllerClass);
		}
	});

	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Maps the id of each controller made here, as an Integer, to the Vector of the movies set
	 * into it. The Vector keeps those movies reachable for as long as the controller is.
	 */
	protected static Hashtable mcHashtable = new Hashtable();

	/**
	 * The action filter's dispatcher, kept while it is installed.
	 */
	private MoviesDispatcher filterUPP;

	/**
	 * Makes a controller for the movie, attached to it at the movie's box.
	 * @param theMovie the movie to control
	 */
	public MovieController(Movie theMovie) throws QTException
	{
		this(theMovie, 0);
	}

	/**
	 * Makes a controller for the movie, attached to it at the movie's box.
	 * @param theMovie the movie to control
	 * @param someFlags how the controller is laid out (mcTopLeftMovie, mcNotVisible, ...)
	 */
	public MovieController(Movie theMovie, int someFlags) throws QTException
	{
		super(allocate(theMovie, someFlags), null);
		track(theMovie);
	}

	/**
	 * Opens a controller of the given subtype and sets the movie into it.
	 * @param subType the kind of controller
	 * @param theMovie the movie to control
	 * @param window the port the movie is shown in
	 * @param location where the movie's top left corner goes in the port
	 */
	public MovieController(int subType, Movie theMovie, QDGraphics window, QDPoint location) throws QTException
	{
		// 'play', the movie controller component type
		super(StdQTConstants.movieControllerComponentType, subType);
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCSetMovie(_ID(), QTObject.ID(theMovie), QTObject.ID(window), location.getPoint()));
		}
		track(theMovie);
	}

	/**
	 * Wraps a controller that something else owns, such as the one of a QTGetExternalMovieRecord.
	 */
	MovieController(int id, Object owner)
	{
		super(id, owner);
	}

	private static int allocate(Movie theMovie, int someFlags) throws StdQTException
	{
		int mc;
		synchronized (QTNative.globalsLock) {
			mc = NewMovieController(QTObject.ID(theMovie), theMovie.getBox().getRect(), someFlags);
			StdQTException.checkError(GetMoviesError());
		}
		return mc;
	}

	private void track(Movie theMovie)
	{
		Vector movies = new Vector();
		if (theMovie != null)
			movies.addElement(theMovie);
		mcHashtable.put(new Integer(_ID()), movies);
	}

	/**
	 * Makes a Movie for a native movie that the caller has been handed.
	 * @param movie the native movie
	 * @param owner the object the movie belongs to
	 */
	protected static Movie mm(int movie, Object owner)
	{
		return new Movie(movie, owner);
	}

	/**
	 * Drops this controller's entry from the table of controllers.
	 */
	protected void _dispose() throws QTException
	{
		mcHashtable.remove(new Integer(_ID()));
	}

	/**
	 * Returns the movie this controller controls: the first one set into it, else the one
	 * QuickTime reports.
	 */
	public Movie getMovie() throws StdQTException
	{
		Vector movies = (Vector) mcHashtable.get(new Integer(_ID()));
		if (movies != null && !movies.isEmpty())
			return (Movie) movies.firstElement();
		int m;
		synchronized (QTNative.globalsLock) {
			m = MCGetIndMovie(_ID(), (short) 0);
			StdQTException.checkError(GetMoviesError());
		}
		return m == 0 ? null : mm(m, this);
	}

	/**
	 * Replaces the controller's movie.
	 * @param theMovie the new movie, or null
	 * @param window the port the movie is shown in
	 * @param location where the movie's top left corner goes in the port
	 */
	public void setMovie(Movie theMovie, QDGraphics window, QDPoint location) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCSetMovie(_ID(), QTObject.ID(theMovie), QTObject.ID(window), location.getPoint()));
		}
		track(theMovie);
	}

	/**
	 * Removes the movie from the controller.
	 */
	public void removeMovie() throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCRemoveMovie(_ID()));
		}
		Vector movies = (Vector) mcHashtable.get(new Integer(_ID()));
		if (movies != null)
			movies.removeAllElements();
	}

	/**
	 * Tells the controller that the given movie has been changed (time, rate, matrix, ...).
	 */
	public void movieChanged(Movie changedMovie) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCMovieChanged(_ID(), QTObject.ID(changedMovie)));
		}
	}

	/**
	 * Tells the controller that its movie has been changed.
	 */
	public void movieChanged() throws StdQTException
	{
		movieChanged(getMovie());
	}

	/**
	 * Installs a filter that is offered each action before the controller does it; null removes it.
	 * @param filter the filter
	 * @param doIdle whether the filter is also offered the idle action
	 */
	public void setActionFilter(ActionFilter filter, boolean doIdle) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			if (filter == null) {
				StdQTException.checkError(MCSetActionFilterWithRefCon(_ID(), 0, 0));
				filterUPP = null;
			} else {
				MoviesDispatcher upp = new MoviesDispatcher(this, filter, doIdle);
				StdQTException.checkError(MCSetActionFilterWithRefCon(_ID(), upp.ID(), 0));
				filterUPP = upp;
			}
		}
	}

	/**
	 * Starts playing the movie at the given rate; 0 stops it.
	 */
	public void play(float rate) throws StdQTException
	{
		doAction(StdQTConstants.mcActionPlay, QTUtils.X2Fix(rate));
	}

	/**
	 * Prerolls the movie, then plays it at the given rate.
	 */
	public void prerollAndPlay(float rate) throws StdQTException
	{
		doAction(StdQTConstants.mcActionPrerollAndPlay, QTUtils.X2Fix(rate));
	}

	/**
	 * Returns the controller's volume; a negative volume means the sound is muted.
	 */
	public float getVolume() throws StdQTException
	{
		short[] volume = new short[1];
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCDoAction(_ID(), StdQTConstants.mcActionGetVolume, volume));
		}
		return QTUtils.ShortFix2X(volume[0]);
	}

	/**
	 * Sets the controller's volume, 1.0 being full volume; a negative volume mutes the sound.
	 */
	public void setVolume(float volume) throws StdQTException
	{
		doAction(StdQTConstants.mcActionSetVolume, QTUtils.X2ShortFix(volume));
	}

	/**
	 * Lets the controller handle keys, or not.
	 */
	public void setKeysEnabled(boolean enabled) throws StdQTException
	{
		doAction(StdQTConstants.mcActionSetKeysEnabled, enabled ? 1 : 0);
	}

	/**
	 * Activates the controller.
	 */
	public void activate() throws StdQTException
	{
		doAction(StdQTConstants.mcActionActivate, 0);
	}

	/**
	 * Deactivates the controller.
	 */
	public void deactivate() throws StdQTException
	{
		doAction(StdQTConstants.mcActionDeactivate, 0);
	}

	private void doAction(short action, int params) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCDoAction(_ID(), action, params));
		}
	}

	/**
	 * Activates or deactivates the controller for the given window.
	 */
	public void activate(QDGraphics window, boolean activate) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCActivate(_ID(), QTObject.ID(window), (byte) (activate ? 1 : 0)));
		}
	}

	/**
	 * Hands the controller a mouse click at the given point of its port.
	 */
	public void click(QDPoint where, int modifiers) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCClick(_ID(), QTObject.ID(getPort()), where.getPoint(), 0, modifiers));
		}
	}

	/**
	 * Hands the controller a key press.
	 */
	public void key(int key, int modifiers) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCKey(_ID(), (byte) key, modifiers));
		}
	}

	/**
	 * Draws the controller and its movie into its port.
	 */
	public void draw() throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCDraw(_ID(), QTObject.ID(getPort())));
		}
	}

	/**
	 * Gives the controller and its movie time to do their work.
	 */
	public void idle() throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCIdle(_ID()));
		}
	}

	/**
	 * Marks the given region of the window as needing to be redrawn.
	 */
	public void invalidate(QDGraphics window, Region invalidRgn) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCInvalidate(_ID(), QTObject.ID(window), QTObject.ID(invalidRgn)));
		}
	}

	/**
	 * Returns the rectangle of the controller and its movie.
	 */
	public QDRect getBounds() throws StdQTException
	{
		QDRect bounds = new QDRect();
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCGetControllerBoundsRect(_ID(), bounds.getRect()));
		}
		return bounds;
	}

	/**
	 * Moves and sizes the controller and its movie.
	 */
	public void setBounds(QDRect bounds) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCSetControllerBoundsRect(_ID(), bounds.getRect()));
		}
	}

	/**
	 * Returns the room the controller takes beside its movie: the controller's bounds less the
	 * movie's box.
	 */
	public QDDimension getRequiredSize() throws StdQTException
	{
		QDRect bounds = getBounds();
		Movie m = getMovie();
		QDRect box = (m == null) ? new QDRect() : m.getBox();
		return new QDDimension(bounds.getWidth() - box.getWidth(), bounds.getHeight() - box.getHeight());
	}

	/**
	 * Returns the controller's clip region.
	 */
	public Region getClip() throws QTException
	{
		return Region.fromMovieControllerClip(this);
	}

	/**
	 * Sets the controller's clip region; null removes it.
	 */
	public void setClip(Region theClip) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCSetClip(_ID(), QTObject.ID(theClip), 0));
		}
	}

	/**
	 * Returns the port the controller draws into.
	 */
	public QDGraphics getPort() throws StdQTException
	{
		return QDGraphics.fromMovieController(this);
	}

	/**
	 * Sets the port the controller draws into.
	 */
	public void setPort(QDGraphics grafPtr) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCSetControllerPort(_ID(), QTObject.ID(grafPtr)));
		}
	}

	/**
	 * Returns whether the controller is shown.
	 */
	public boolean getVisible() throws StdQTException
	{
		int visible;
		synchronized (QTNative.globalsLock) {
			visible = MCGetVisible(_ID());
			StdQTException.checkError(GetMoviesError());
		}
		return visible != 0;
	}

	/**
	 * Shows or hides the controller.
	 */
	public void setVisible(boolean visible) throws StdQTException
	{
		synchronized (QTNative.globalsLock) {
			StdQTException.checkError(MCSetVisible(_ID(), (byte) (visible ? 1 : 0)));
		}
	}

	private static native int NewMovieController(int theMovie, byte[] movieRect, int someFlags);
	private static native short GetMoviesError();
	private static native int MCGetIndMovie(int mc, short index);
	private static native int MCSetMovie(int mc, int theMovie, int movieWindow, int where);
	private static native int MCRemoveMovie(int mc);
	private static native int MCMovieChanged(int mc, int m);
	private static native int MCSetActionFilterWithRefCon(int mc, int blob, int refCon);
	private static native int MCDoAction(int mc, short action, int params);
	private static native int MCDoAction(int mc, short action, short[] params);
	private static native int MCActivate(int mc, int w, byte activate);
	private static native int MCClick(int mc, int w, int where, int when, int modifiers);
	private static native int MCKey(int mc, byte key, int modifiers);
	private static native int MCDraw(int mc, int w);
	private static native int MCIdle(int mc);
	private static native int MCInvalidate(int mc, int w, int invalidRgn);
	private static native int MCGetControllerBoundsRect(int mc, byte[] bounds);
	private static native int MCSetControllerBoundsRect(int mc, byte[] bounds);
	private static native int MCSetClip(int mc, int theClip, int movieClip);
	private static native int MCSetControllerPort(int mc, int grafPtr);
	private static native int MCGetVisible(int mc);
	private static native int MCSetVisible(int mc, byte visible);
}
