/*
 * Relays window activation changes to the helper of a Cocoa canvas and clears its pending
 * graphics. Activation activates the helper's port and then the helper itself; deactivation runs
 * the same steps in reverse order.
 */
package quicktime.app.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import quicktime.QTException;
import quicktime.QTSession;

class QTJavaCocoaCanvasWindowAdapter extends WindowAdapter {
	private final QTJavaCocoaCanvas canvas;

	QTJavaCocoaCanvasWindowAdapter(QTJavaCocoaCanvas canvas) {
		this.canvas = canvas;
	}

	public void windowActivated(WindowEvent e) {
		try {
			if (QTJavaCocoaCanvas.getHelper(canvas) != null) {
				QTJavaCocoaCanvas.getHelper(canvas).activate(
						QTJavaCocoaCanvas.getHelper(canvas).getPort(), true);
				QTJavaCocoaCanvas.getHelper(canvas).activate();
			}
			QTJavaCocoaCanvas.setPendingGraphics(canvas, null);

		} catch (QTException qte) {
		} // ignored
	}

	public void windowDeactivated(WindowEvent e) {
		// The termination lock keeps the session from ending between the initialization check and
		// the helper calls; after shutdown the canvas is only detached.
		synchronized (QTSession.terminationLock()) {
			if (QTSession.isInitialized()) { // check if we can do this
				try {
					if (QTJavaCocoaCanvas.getHelper(canvas) != null) {
						QTJavaCocoaCanvas.getHelper(canvas).deactivate();
						QTJavaCocoaCanvas.getHelper(canvas).activate(
								QTJavaCocoaCanvas.getHelper(canvas).getPort(),
								false);
					}
					QTJavaCocoaCanvas.setPendingGraphics(canvas, null);
				} catch (QTException ex) {
				} // ignored
			} else
				canvas.removedFrom();
		}
	}
}
