/*
 * Builds a help frame whose editor pane loads an HTML page from the class path and follows
 * activated links in the same pane. A page that can't be found or read is replaced by the
 * cantGetHelp message naming it.
 */
package com.jhlabs.app;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows a help page: /help/topic.html on the class path, or /help/index.html with no topic.
 */
public class HelpWindow extends JFrame implements HyperlinkListener {
	private JEditorPane pane;

	public HelpWindow(String topic) {
		ResourceBundle resources = ResourceBundle.getBundle("com.jhlabs.app.CommonResourceBundle");
		setTitle(resources.getString("helpTitle"));
		pane = new JEditorPane();
		pane.setEditable(false);
		pane.addHyperlinkListener(this);
		// A null topic gives "/help/index.html"; "tools" gives "/help/tools.html".
		String page = "/help/" + (topic != null ? topic : "index") + ".html";
		URL url = getClass().getResource(page);
		try {
			// getResource returns null for a missing page, so throwing here sends that case down
			// the same path as a read failure.
			if (url == null)
				throw new IOException(page);
			pane.setPage(url);
		} catch (IOException e) {
			pane.setText(MessageFormat.format(resources.getString("cantGetHelp"), new Object[] { page }));
		}
		getContentPane().add(new JScrollPane(pane));
		// The size is set first because setLocationRelativeTo(null) centres the frame on the
		// screen using its current size.
		setSize(480, 400);
		setLocationRelativeTo(null);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Each activated link replaces the page in this pane; on failure the message names
				// the link's description, not its URL.
				pane.setPage(e.getURL());
			} catch (IOException ex) {
				ResourceBundle resources = ResourceBundle.getBundle("com.jhlabs.app.CommonResourceBundle");
				pane.setText(MessageFormat.format(resources.getString("cantGetHelp"), new Object[] { e.getDescription() }));
			}
		}
	}
}
