package quicktime.std.qtcomponents;

import quicktime.QTException;

/**
 * Called by the XMLParser, while it parses, when the start of an element is parsed, with the element name and its attributes as name/value pairs.
 * A QTException thrown here is handed back to the parser as its error code.
 */
public interface XMLStartElementProc
{
	public void execute(String name, String[] attributes) throws QTException;
}
