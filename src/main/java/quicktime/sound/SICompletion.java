package quicktime.sound;

/**
 * Called when an asynchronous recording through an SPB completes.
 */
public interface SICompletion
{
	public void execute(SPB inParamPtr);
}
