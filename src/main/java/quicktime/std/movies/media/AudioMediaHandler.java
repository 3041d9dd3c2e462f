package quicktime.std.movies.media;

import quicktime.QTException;

/**
 * The AudioMediaHandler interface is implemented in a class that
 * wishes to control audio media.
 */

public interface AudioMediaHandler
{
  /**
   * Gets sound bass and treble settings from the sound media handler.
   * @return The sound bass and treble settings in an array.
   * @throws QTException
   */
  int[] getSoundBassAndTreble() throws QTException;

  /**
   * Gets sound equalizer band levels from the sound media handler.
   *
   * @param channel The zero-based sound channel it is to get the band levels.
   * @return A int array that contains band levels of a sound channel.
   * @throws QTException
   */
  int[] getSoundEqualizerBandLevels(int channel) throws QTException;

  /**
   * Gets sound equalizer bands from the sound media handler.
   *
   * @param channel The zero-based sound channel it is to get the band information.
   * @return A MediaEQSpectrumBands object containing information about the sound equalizer band.
   * @throws QTException
   */
  MediaEQSpectrumBands getSoundEqualizerBands(int channel) throws QTException;


  /**
   * Get the current audio balance.
   *
   * @return float value describing the audio balance.
   * @throws quicktime.QTException
   *
   */
  float getBalance() throws QTException;

  /**
   * Get value indicating whether sound level metering is enabled.
   *
   * @return boolean indicating whether sound level metering is enabled.
   * @throws quicktime.QTException
   *
   */
  boolean getSoundLevelMeteringEnabled() throws QTException;

  /**
   * Get the current audio levels.
   *
   * @return LevelMeterInfo describing the audio levels.
   * @throws quicktime.QTException
   *
   */
  LevelMeterInfo getSoundLevelMeterInfo() throws QTException;

  /**
   * Sets the value for the speaker balance.
	*
   * @param balance  A float value representing the audio balance.
   * @throws quicktime.QTException
   *
   */
  void setBalance(float balance) throws QTException;

  /**
   * Sets the value for the sound bass and treble settings for this sound media object.
   *
   * @param bass An integer describing the bass level.
   * @param treble 	An integer describing the treble.
   * @throws QTException
   */

  void setSoundBassAndTreble(int bass, int treble) throws QTException;

  /** Set sound equalizer bands for this sound media object.
   *
   * @param bands A MediaEQSpectrumBands object.
   * @throws QTException
   */

  void setSoundEqualizerBands(MediaEQSpectrumBands bands) throws QTException;

  /**
   * Turn sound level metering on or off.  When metering is in effect, a media handler
   * can answer getSoundLevelMeterInfo(), which returns the sound levels.

     * @param enabled  if 'true' level metering is turned on.
     * @throws quicktime.QTException
   */
  void setSoundLevelMeteringEnabled(boolean enabled) throws QTException;



}
