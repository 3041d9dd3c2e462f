package quicktime.std.movies;

/**
 * An atom: an entry in a <code>AtomContainer</code>.
 * @see AtomContainer
 */
 public final class Atom {

	/**
	 * Wraps atom value 0. Each Atom holds a single int.
	 */
	public static final Atom kParentIsContainer = new Atom(0);

	int atom;

	public Atom(int a) {
		atom = a;
	}

	public int getAtom() {
		return atom;
	}

	public String toString() {
		return getClass().getName()+"[atom="+atom+"]";
	}

}
