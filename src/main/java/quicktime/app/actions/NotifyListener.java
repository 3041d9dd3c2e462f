package quicktime.app.actions;

/**
 * This interface defines the requirement for a object which
 * interacts with the Notifier Object.
 * <p>
 *
 * @see quicktime.app.actions.Notifier
 */

public interface NotifyListener {
  /**
    Called when a notification is complete.
   */
  public void	notifyComplete();
  
  /**
     set the notifier on this object.  
   * @param notifier
   * @see quicktime.app.actions.Notifier
   * @return true if the operation was successful.
   */

  public boolean 	setNotifier(Notifier notifier);
}
