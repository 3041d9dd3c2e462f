package quicktime.std.qtcomponents;

import quicktime.QTException;

/**
 * Called by the XMLParser, while it parses, when a processing instruction is parsed, with its target and its attributes.
 * A QTException thrown here is handed back to the parser as its error code.
 */
public interface XMLPreprocessorProc
{
	public void execute(String target, String[] attributes) throws QTException;
}
