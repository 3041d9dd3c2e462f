package quicktime.std.movies.media;

import quicktime.std.StdQTException;
import quicktime.std.music.TunePlayer;

/**
 * The media handler of a MusicMedia; it plays the music through its tune players. Its levels,
 * balance and equalizer are set as those of a sound media handler.
 */
public final class MusicMediaHandler extends SoundMediaHandler
{
	MusicMediaHandler(int id, Object owner)
	{
		super(id, owner);
	}

	/**
	 * Returns the tune player that plays the given part of the music.
	 * @param sampleDescIndex the index of the sample description (from 1)
	 */
	public TunePlayer getIndexedTunePlayer(int sampleDescIndex) throws StdQTException
	{
		return TunePlayer.fromMusicMediaHandler(this, sampleDescIndex);
	}
}
