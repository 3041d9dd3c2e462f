package quicktime.app.players;

/**
 * Makes the QTPlayerEventHandler for a QTPlayer added to a component other than an
 * AWT component. A maker is registered with
 * QTPlayerEventHandler.registerEventHandlerMaker.
 */
public interface QTPlayerEventHandlerMaker {
	/**
	 * Returns the handler for the player on the component, or null if this maker does
	 * not serve the component.
	 */
	public QTPlayerEventHandler make(QTPlayer player, Object component);
}
