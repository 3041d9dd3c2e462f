package quicktime.sound;

/**
 * Called when a SndChannel executes a callBackCmd.
 */
public interface SoundCallBack
{
	public void execute(SndChannel chan);
}
