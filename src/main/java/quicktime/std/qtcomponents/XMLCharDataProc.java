package quicktime.std.qtcomponents;

import quicktime.QTException;

/**
 * Called by the XMLParser, while it parses, when character data is parsed.
 * A QTException thrown here is handed back to the parser as its error code.
 */
public interface XMLCharDataProc
{
	public void execute(String charData) throws QTException;
}
