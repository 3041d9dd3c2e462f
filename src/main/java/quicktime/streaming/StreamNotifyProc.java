package quicktime.streaming;

/**
 * The notification procedure of a Presentation or Sourcer; see
 * <code>PresParams.setNotificationProc</code> and <code>SourcerCallbackParams</code>.
 */
public interface StreamNotifyProc
{
	/**
	 * @param err the result of the operation being reported
	 * @param notificationType what is reported, an OSType
	 * @param notificationParams a pointer to the notification's parameters
	 * @return an error code, 0 for none
	 */
	public int execute(int err, int notificationType, int notificationParams);
}
