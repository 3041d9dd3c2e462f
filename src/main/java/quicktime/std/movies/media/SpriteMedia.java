package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
 *	<p>A SpriteMedia controls the manipulation of sprite media samples.</p>
 *
 *	<p>You typically do not create a SpriteMedia directly, but instead use
 *   {@link quicktime.std.movies.Movie#addTrack Movie.addTrack} and a subsequent 
 *   {@link quicktime.std.movies.Track#newMedia Track.newMedia}.</p>
 */
public final class SpriteMedia extends Media
{
	// creation
	
	/** Constructs a SpriteMedia
	 * @param 	trk		The track to add the sprite media to
	 * @param 	scale	The time scale
	 * @param 	dRef	The data reference of the sprite media
	 **/
	public SpriteMedia(	Track trk, int scale, DataRef dRef)
		throws QTException
	{
		// 'sprt' media type
		super(trk, StdQTConstants.spriteMediaType, scale, dRef);
	}
	
	// helper for SpriteMedia(trk, scale);
	public SpriteMedia(Track trk, int scale)
		throws QTException
	{
		// A null dRef is passed through to the main constructor.
		this(trk, scale, null);
	}

	// instance init with id
	SpriteMedia(int id, Track trk)
		throws QTException
	{
		super(trk, id);
	}
		
	final SampleDescription makeDescription()
		throws QTException
	{
		// The blank description already carries the 'sprt' data format.
		return new SpriteDescription();
	}
	
	final MediaHandler makeHandler(int id, Object cookie)
		throws StdQTException
	{
		return new SpriteMediaHandler(id, cookie);
	}
	
	public SpriteMediaHandler getSpriteHandler()
		throws StdQTException
	{
		// Each call builds a new handler wrapper around the native handler.
		return new SpriteMediaHandler(getNativeMediaHandler(), this);
	}
	
	/**
	 *	Gets the sprite description of this sprite media,
	 *	same as {@link #getSpriteDescription}
	 *	@param index The sample description index
	 *	@return SpriteDescription
	 **/
	public SpriteDescription getSoundDescription(int index)
		throws QTException
	{
		// A fresh 28-byte 'sprt' description is filled by getNativeSampleDescription. The body
		// matches getSpriteDescription.
		SpriteDescription sDesc = new SpriteDescription();
		getNativeSampleDescription(index, sDesc);
		return sDesc;
	}

	/**
	 *	Gets the sprite description of this sprite media
	 *	@param index The sample description index
	 *	@return SpriteDescription
	 **/
	public SpriteDescription getSpriteDescription(int index)
		throws QTException
	{
		// Each call returns a new description object; nothing is cached.
		SpriteDescription sDesc = new SpriteDescription();
		getNativeSampleDescription(index, sDesc);
		return sDesc;
	}

}
