package quicktime.app.event;

import quicktime.app.spaces.ListenerController;
import quicktime.app.spaces.Space;

/**
 * Makes EventDispatchers for custom Spaces. A maker is made visible to the
 * Event Framework with EventDispatcher.registerMaker.
 *
 * @see quicktime.app.event.EventDispatcher#registerMaker
 */
public interface EventDispatcherMaker {

/**
 * Returns a dispatcher that delivers the events of obj to aListener in theSpace,
 * or null if this maker does not serve obj.
 */
public EventDispatcher make(ListenerController aListener, Space theSpace, Object obj);

}
