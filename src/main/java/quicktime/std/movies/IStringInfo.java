package quicktime.std.movies;

/**
 * A string read from an international text atom, with the language it is in; see <code>AtomContainer.iTextGetString</code>.
 */
public final class IStringInfo {

	/**
	 * The string.
	 */
	public final String string;

	/**
	 * The language code of the string.
	 */
	public final short actualLanguageCode;

	IStringInfo(String string, short actualLanguageCode) {
		this.string = string;
		this.actualLanguageCode = actualLanguageCode;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[string=" + string + ",actualLanguageCode=" + actualLanguageCode + "]";
	}
}
