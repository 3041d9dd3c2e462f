package quicktime.std.movies;

import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.clocks.TimeRecord;
import quicktime.util.StringHandle;

/**
 * Filters the actions of a MovieController (see <code>MovieController.setActionFilter</code>).
 * The controller calls the <code>execute</code> method that matches the parameter of the action;
 * a subclass overrides those it wants. Each returns true when it has handled the action, so that
 * the controller does not, and false to let the controller handle it. Here each returns false.
 */
public class ActionFilter
{
	public ActionFilter()
	{
	}

	/**
	 * An action with no parameter.
	 */
	public boolean execute(MovieController mc, int action)
	{
		return false;
	}

	/**
	 * An action with a fixed-point parameter, such as a rate or a volume.
	 */
	public boolean execute(MovieController mc, int action, float value)
	{
		return false;
	}

	/**
	 * An action with a time parameter.
	 */
	public boolean execute(MovieController mc, int action, TimeRecord tr)
	{
		return false;
	}

	/**
	 * An action with a boolean parameter.
	 */
	public boolean execute(MovieController mc, int action, boolean value)
	{
		return false;
	}

	/**
	 * An action with an int parameter.
	 */
	public boolean execute(MovieController mc, int action, int value)
	{
		return false;
	}

	/**
	 * An action that asks for a fixed-point value; set value[0] and return true to answer it.
	 */
	public boolean execute(MovieController mc, int action, float[] value)
	{
		return false;
	}

	/**
	 * An action that asks for an int value; set value[0] and return true to answer it.
	 */
	public boolean execute(MovieController mc, int action, int[] value)
	{
		return false;
	}

	/**
	 * An action that asks for a boolean value; set value[0] and return true to answer it.
	 */
	public boolean execute(MovieController mc, int action, boolean[] value)
	{
		return false;
	}

	/**
	 * The grow box bounds and time slider rectangle actions.
	 */
	public boolean execute(MovieController mc, QDRect rect)
	{
		return false;
	}

	/**
	 * An action with a point parameter.
	 */
	public boolean execute(MovieController mc, int action, QDPoint where)
	{
		return false;
	}

	/**
	 * An action with a string parameter.
	 */
	public boolean execute(MovieController mc, int action, StringHandle string)
	{
		return false;
	}

	/**
	 * An action with flags and a string, such as linking to a URL.
	 */
	public boolean execute(MovieController mc, int action, int flags, StringHandle string)
	{
		return false;
	}

	/**
	 * The get external movie action.
	 */
	public boolean execute(MovieController mc, int action, QTGetExternalMovieRecord record)
	{
		return false;
	}

	/**
	 * The actions that execute the actions of a wired event.
	 */
	public boolean execute(MovieController mc, int action, ResolvedQTEventSpec event)
	{
		return false;
	}

	/**
	 * The perform action list action.
	 */
	public boolean execute(MovieController mc, int action, AtomContainer container, Atom atom)
	{
		return false;
	}

	/**
	 * The get chapter time action: the chapter's name, and its time to fill in.
	 */
	public boolean execute(MovieController mc, int action, TimeRecord tr, String chapterName)
	{
		return false;
	}
}
