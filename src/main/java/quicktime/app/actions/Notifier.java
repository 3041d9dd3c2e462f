package quicktime.app.actions;

/**
 * A Notifier tells its NotifyListener when the notification it waits
 * for is complete.
 * <p>
 *
 * @see quicktime.app.actions.NotifyListener
 */

public interface Notifier {
  /**
   * Sets the listener to be notified. The listener is given this notifier
   * through its setNotifier method.
   * @param nl the listener
   * @return true if the listener accepted this notifier.
   */
  public boolean addNotifyListener(NotifyListener nl);
}
