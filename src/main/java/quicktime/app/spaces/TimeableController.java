package quicktime.app.spaces;

import quicktime.app.time.Timeable;

/**
 * A TimeableController is a Controller whose time base is slaved to the
 * time base of its Space.
 */

public interface TimeableController extends Controller, Timeable {
}
