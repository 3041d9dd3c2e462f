package quicktime.std.qtcomponents;

import quicktime.std.image.ImageDescription;

/**
 * The image description of an SCSequence's compressed frames; it belongs to the sequence.
 */
final class SCSequence$1LocalDesc extends ImageDescription
{
	SCSequence$1LocalDesc(SCSequence outer, int id, SCSequence creator)
	{
		super(id, creator);
	}
}
