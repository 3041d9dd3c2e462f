/*
 * Wraps a CompositionView for the document in a borderless scroll pane, sizes the window to the
 * composition, and binds the current tool to the view. Disposal disposes the view before the
 * window, which removes the view's listeners.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.app.DocumentWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JScrollPane;

/**
* An image view within a frame or internal frame.
*/
public class CompositionWindow extends DocumentWindow {
	private CompositionView view;
	private JScrollPane scrollPane;

	public CompositionWindow(CompositionDocument document, CompositionController controller) {
		super(document, controller);
		view = new CompositionView(controller, document);
		scrollPane = new JScrollPane(view);
		scrollPane.setBorder(null);
		getContentPane().add(scrollPane, BorderLayout.CENTER);	

		Application application = document.getApplication();
		// MDI windows take the composition size, capped at 60 pixels less than the application
		// frame. SDI windows take their packed size, capped at 60 pixels less than the screen.
		if (application.isMDI) {
			Dimension maxSize = application.getFrame().getSize();
			Composition composition = document.getComposition();
			int w = Math.min(composition.getWidth(), maxSize.width - 60);
			int h = Math.min(composition.getHeight(), maxSize.height - 60);
			setSize(w, h);
		} else { // SDI
			pack();
			Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
			document.getComposition();
			int w = Math.min(getJFrame().getWidth(), maxSize.width - 60);
			int h = Math.min(getJFrame().getHeight(), maxSize.height - 60);
			setSize(w, h);
		}
		// Must run after the view exists, because enableCommands binds the current tool to the
		// view through setToolFocus.
		enableCommands();
		view.requestFocus();
	}
	
	public CompositionView getCompositionView() {
		return view;
	}

	public void dispose() {
		view.dispose();
		super.dispose();
	}
	
	public void sizeToFit() {
		CompositionDocument document = (CompositionDocument)getDocument();
		getCompositionView().getPreferredSize();
		// Only internal frames are resized: the frame is packed, then shrunk to the desktop pane
		// if it overflows.
		if (getInternalFrame() != null) {
			Dimension maxSize = document.getApplication().getDesktopPane().getSize();
			pack();
			Dimension size = getInternalFrame().getSize();
			if (size.width > maxSize.width || size.height > maxSize.height)
				getInternalFrame().setSize(new Dimension(Math.min(size.width, maxSize.width), Math.min(size.height, maxSize.height)));
		}
	}
	
	public void enableCommands() {
		view.setToolFocus();
		super.enableCommands();
	}
}
