package quicktime.std.qtcomponents;

import quicktime.QTException;

/**
 * Called by the XMLParser, while it parses, when the end of an element is parsed, with the element name.
 * A QTException thrown here is handed back to the parser as its error code.
 */
public interface XMLEndElementProc
{
	public void execute(String name) throws QTException;
}
