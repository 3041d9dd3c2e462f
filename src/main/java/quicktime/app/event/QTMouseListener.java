package quicktime.app.event;

import java.util.EventListener;

/**
 * The base interface of the listeners a QTMouseController dispatches mouse
 * events to. A listener is registered for each of the subinterfaces it implements.
 *
 * @see quicktime.app.event.QTMouseController#addQTMouseListener
 */
public interface QTMouseListener extends EventListener {

/**
 * Whether this listener accepts events with the given modifiers.
 */
public boolean matchModifierFilter(int modifiers);

}
