package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
 * <p>Creating and managing sound media</p>
 *<p>You typically do not create a SoundMedia object directly, but instead use
 *   {@link quicktime.std.movies.Track#newMedia Track.newMedia}.</p>
 */
 
public final class SoundMedia extends Media
{
	// creation
	
	/** Constructs a SoundMedia
	 * @param 	trk		The track to add the sound media to
	 * @param 	scale	The time scale
	 * @param 	dRef	The data reference of the sound media
	 **/
	public SoundMedia(	Track trk, 
							int scale, 
							DataRef dRef)
		throws QTException
	{
		// 'soun' media type
		super(trk, StdQTConstants.soundMediaType, scale, dRef);
	}
	
	// helper for SoundMedia(trk, scale);
	public SoundMedia(	Track trk, 
							int scale)
		throws QTException
	{
		// A null dRef is passed through to the main constructor.
		this(trk, scale, null);
	}

	// instance init with id
	SoundMedia(	int id,
					Track trk)
		throws QTException
	{
		super(trk, id);
	}


	
	
	final SampleDescription makeDescription()
		throws QTException
	{
		// Unlike SpriteMedia, the blank description has data format 0.
		return new SoundDescription(0);
	}
	
	final MediaHandler makeHandler(int id, Object cookie)
		throws StdQTException
	{
		return new SoundMediaHandler(id, cookie);
	}
	
	public SoundMediaHandler getSoundHandler()
		throws StdQTException
	{
		// Each call builds a new handler wrapper around the native handler.
		return new SoundMediaHandler(getNativeMediaHandler(), this);
	}
	
	/**
	 *	Gets the sound description of this sound media
	 *	@param index The sample description index
	 *	@return SoundDescription
	 **/
	public SoundDescription getSoundDescription(int index)
		throws QTException
	{
		// Starts as a blank 36-byte description with format 0. Its contents after the call come
		// from getNativeSampleDescription.
		SoundDescription sDesc = new SoundDescription(0);
		getNativeSampleDescription(index, sDesc);
		return sDesc;
	}

}
