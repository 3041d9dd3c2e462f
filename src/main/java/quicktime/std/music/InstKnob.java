package quicktime.std.music;

/**
 * A knob number and its value, an element of an InstKnobList. Both are kept as they are stored in
 * the list.
 */
public final class InstKnob
{
	private int number;
	private int value;

	public InstKnob()
	{
	}

	/**
	 * Returns the number of the knob.
	 */
	public int getNumber()
	{
		return number;
	}

	/**
	 * Returns the value of the knob.
	 */
	public int getValue()
	{
		return value;
	}

	void _setNumber(int number)
	{
		this.number = number;
	}

	void _setValue(int value)
	{
		this.value = value;
	}
}
