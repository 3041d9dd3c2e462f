package quicktime.std.qtcomponents;

import quicktime.QTException;

/**
 * Called by the XMLParser, while it parses, when the end of a document is parsed.
 * A QTException thrown here is handed back to the parser as its error code.
 */
public interface XMLEndDocProc
{
	public void execute() throws QTException;
}
