package quicktime.std.qtcomponents;

import quicktime.QTException;

/**
 * Called by the XMLParser, while it parses, when a comment is parsed.
 * A QTException thrown here is handed back to the parser as its error code.
 */
public interface XMLCommentProc
{
	public void execute(String comment) throws QTException;
}
