package quicktime.app.spaces;

/**
 * A ListenerController is a Controller that is also told of the source
 * its Space is added to.
 */

public interface ListenerController extends Controller, Listener {
}
