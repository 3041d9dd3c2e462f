package quicktime.app.audio;

import quicktime.QTException;

/**
 * An AudioSpec whose balance can also be set.
 */
public interface ExtendedAudioSpec extends AudioSpec {

	public float getBalance() throws QTException;
	
	public void setBalance(float b) throws QTException;
}
