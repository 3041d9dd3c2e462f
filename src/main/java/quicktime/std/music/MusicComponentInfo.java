/*
 * Holds four public fields describing one music component: its synthesizer type as an OSType,
 * name, connections and the MusicComponent instance.
 */
package quicktime.std.music;

import quicktime.util.QTUtils;

/**
 * Interface to QuickTime.
 *
 */
public class MusicComponentInfo
{
/** API */
    public int synthType;
/** API */
    public String name;
/** API */
    public SynthesizerConnections connections;
/** API */
    public MusicComponent mc;

	/**
	 * Prints synthType as four characters via fromOSType; mc must be non-null because
	 * mc.toString() is called directly, while null name or connections print as "null".
	 */
	public String toString() {
		return this
		  .getClass()
		  .getName()
		  + "["
		  + "snythType="
		  + QTUtils
		    .fromOSType(synthType)
		  + ",name="
		  + name
		  + ",connections="
		  + connections
		  + ",mc="
		  + mc.toString()
		  + "]";
	}
}
