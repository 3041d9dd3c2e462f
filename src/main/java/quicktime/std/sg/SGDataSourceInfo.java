package quicktime.std.sg;

/**
 * The name of the data source of an SGChannel and its flags.
 */
public final class SGDataSourceInfo {

	/**
	 * The name of the source.
	 */
	public final String name;

	/**
	 * The flags.
	 */
	public final int flags;

	SGDataSourceInfo(String name, int flags) {
		this.name = name;
		this.flags = flags;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[name=" + name + ",flags=" + flags + "]";
	}
}
