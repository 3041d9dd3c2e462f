package quicktime.app.spaces;

import quicktime.app.time.Ticklish;

/**
 * A TicklishController is a Controller that is tickled by the Timer of
 * its Space.
 */

public interface TicklishController extends Controller, Ticklish {
}
