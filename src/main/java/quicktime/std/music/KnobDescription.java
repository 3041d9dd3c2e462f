package quicktime.std.music;

import quicktime.util.QTByteObject;

/**
 * Describes a knob of a music component, as filled by <code>MusicComponent.getKnobDescrption</code>
 * and its instrument and drum forms.
 */
public final class KnobDescription extends QTByteObject
{
	/**
	 * A 64-byte Pascal name followed by five 32-bit fields: low, high and default value, flags
	 * and knob id.
	 */
	public static final int kNativeSize = 84;

	public KnobDescription()
	{
		super(kNativeSize);
	}
}
