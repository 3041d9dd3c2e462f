package quicktime.app.event;

import java.util.EventListener;

/**
 * The listener interface for QTActionEvents, such as those a QTButton sends.
 */
public interface QTActionListener extends EventListener {

public void actionPerformed(QTActionEvent evt);

}
