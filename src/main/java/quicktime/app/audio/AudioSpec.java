/*
 * Declares the mute and volume operations, each of which may throw QTException.
 */
package quicktime.app.audio;

import quicktime.QTException;

public interface AudioSpec {

	public boolean isMuted() throws QTException;
	
	public void setMuted(boolean mute) throws QTException;
	
	public void setVolume(float v) throws QTException;
	
	public float getVolume() throws QTException;
}
