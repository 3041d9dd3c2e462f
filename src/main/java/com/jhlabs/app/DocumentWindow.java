package com.jhlabs.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A Class that holds information about a particular open window.
 *
 * A Sub-class of this class holds the contents of a window.
 */
public class DocumentWindow implements PropertyChangeListener, StatusDisplay {
	private static int uniqueIDCount = 0;
	private JMenu windowsMenu;
	private boolean closed = false;
	/**
	 * Taken from a static counter, so windows are numbered from 0 in order of creation.
	 */
	private int uniqueID = uniqueIDCount++;
	private Document document;
	private DocumentController controller;
	protected Application application;
	private AppInternalFrame internalFrame;
	private int viewNumber;
	private DocIFrameListener iFrameListener;
	private JFrame jFrame;
	private DocJFrameListener jFrameListener;
	protected JToolBar toolBar;
	protected StatusBar statusBar;
	protected JLabel statusLabel;

	/**
	 * The constructor is defined so it is common to all.
	 */
	public DocumentWindow(Document document, DocumentController controller) {
		this.document = document;
		this.controller = controller;
		this.application = document.getApplication();

		// Exactly one of internalFrame and jFrame is set. Every delegating method below branches
		// on internalFrame != null.
		if (application.isMDI) {
			internalFrame = new AppInternalFrame(
				"",
				true, //resizable
				true, //closable
				true, //maximisable
				true);//iconifiable
			// Closing must go through DocIFrameListener, and so through doClose, so that the user
			// can cancel it.
			internalFrame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		} else {
			jFrame = new JFrame();
			// Closing must go through DocJFrameListener, and so through doClose, so that the user
			// can cancel it.
			jFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}

		// Register an interest in changes so we can set the title of the window.
		document.addPropertyChangeListener(this);

		// Register this as a view of the document,
		// which will close all views if there are no more views
		document.addView(this);

		// Get a number for this document
		viewNumber = document.getViewNumber();

		// addView has already fired VIEWS_PROPERTY while viewNumber was still 0, so the title is
		// set again here with the real number. The same event lets other views of the document add
		// their own numbers.
		setWindowTitle();

		getContentPane().setLayout(new BorderLayout());

		String iconName = application.getDocumentWindowImage();
		if (internalFrame != null) {
			if (iconName != null)
				internalFrame.setFrameIcon(new ImageIcon(getClass().getResource(iconName)));

			// Track when this window is activated so that we can alter the menubar
			internalFrame.addInternalFrameListener(iFrameListener=new DocIFrameListener());
		} else {
			if (iconName != null)
				jFrame.setIconImage(new ImageIcon(getClass().getResource(iconName)).getImage());

			// Track when this window is activated so that we can alter the menubar
			jFrame.addWindowListener(jFrameListener=new DocJFrameListener());

			// Put up the menubar for the frame
			jFrame.setJMenuBar(controller.makeMenubar(this));

			// Create a toolbar * status bar
			toolBar = controller.makeToolbar();
			jFrame.getContentPane().add(toolBar, BorderLayout.NORTH);
			statusBar = new StatusBar();
			jFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
			statusLabel = new JLabel() {
				// The status label is never revalidated
				public void revalidate() {
				}
			};
			statusBar.add(statusLabel);
			statusLabel.setOpaque(true);
		}
	}

	/**
	 * Get the internal frame in which this document window resides.
	 */
	public AppInternalFrame getInternalFrame() {
		return internalFrame;
	}

	/**
	 * Get the non-mdi frame in which this document window resides.
	 */
	public JFrame getJFrame() {
		return jFrame;
	}

	/**
	 * Get the content pane of the window.
	 * Subclasses can use this to add their own sub-windows
	 * and other gadets.
	 */
	public Container getContentPane() {
		return (internalFrame != null) ? internalFrame.getContentPane() : jFrame.getContentPane();
	}

	/**
	 * Set the windows menu on this object.
	 */
	public void setWindowsMenu(JMenu windowsMenu) {
		this.windowsMenu = windowsMenu;
	}

	/**
	 * Get the windows menu associated with this window.
	 */
	public JMenu getWindowsMenu() {
		return windowsMenu;
	}

	/**
	 * Gets the unique ID of this window.
	 */
	public int getUniqueID() {
		return uniqueID;
	}

	/**
	 * Determine whether this window is visible or not.
	 */
	public boolean isVisible() {
		return (internalFrame != null) ? internalFrame.isVisible() : jFrame.isVisible();
	}

	/**
	 * Sets the visibilty of this document window.
	 */
	public void setVisible(boolean visible) {
		if (internalFrame != null)
			internalFrame.setVisible(visible);
		else
			jFrame.setVisible(visible);
	}

	/**
	 * Raise this document to the top if it is not already.
	 * In MDI, it will call this for the internal frame,
	 * otherwise it will bring up the frame window.
	 */
	public void toFront() {
		if (internalFrame != null)
			internalFrame.toFront();
		else
			jFrame.toFront();
	}

	/**
	 * Validate the window holding this document.
	 */
	public void validate() {
		if (internalFrame != null)
			internalFrame.validate();
		else
			jFrame.validate();
	}

	/**
	 * Sets the size of the document window.
	 */
	public void setSize(int width, int height) {
		if (internalFrame != null)
			internalFrame.setSize(width, height);
		else
			jFrame.setSize(width, height);
	}

	/**
	 * Sets the bounds of the document window.
	 */
	public void setBounds(int x, int y, int width, int height) {
		if (internalFrame != null)
			internalFrame.setBounds(x, y, width, height);
		else
			jFrame.setBounds(x, y, width, height);
	}

	/**
	 * Gets the bounds of the document window.
	 */
	public Rectangle getBounds() {
		return (internalFrame != null) ? internalFrame.getBounds() : jFrame.getBounds();
	}

	/**
	 * Pack the window into its preferred size.
	 */
	public void pack() {
		if (internalFrame != null)
			internalFrame.pack();
		else
			jFrame.pack();
	}

	/**
	 * Get the view number of this window.
	 */
	public int getViewNumber() {
		return viewNumber;
	}

	/**
	 * Set the document for this window.
	 * This window is unregistered from any previous document.
	 */
	public void setDocument(Document doc) {
		// If this was the old document's last view, removeView closes and disposes that document.
		// doc must not be null.
		if (document != null) {
			document.removePropertyChangeListener(this);
			document.removeView(this);
		}
		document = doc;
		document.addPropertyChangeListener(this);
		document.addView(this);
		// The number is taken after addView, so this window is counted in the new document's
		// views.
		viewNumber = document.getViewNumber();
		setWindowTitle();
	}

	/**
	 * Get the document associated with this window.
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * Get the document controller associated with this window.
	 */
	public DocumentController getDocumentController() {
		return controller;
	}

	/**
	 * Get the menu bar for this document.
	 */
	public JMenuBar getFrameMenuBar() {
		return getDocumentController().menuBar;
	}

	/**
	 * Get the tool bar for this document.
	 */
	public JToolBar getFrameToolBar() {
		return getDocumentController().toolBar;
	}

	/**
	 * Get the tool bar for this document window.
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Get the menu bar for this document window.
	 * So far this is just populated for non-MDI
	 */
	public JMenuBar getMenuBar() {
		return (jFrame != null) ? jFrame.getJMenuBar() : null;
	}

	/**
	 * Called by the document when the properties of the document get changed.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		String p = e.getPropertyName();
		// Events from any other source, such as a previous document, are ignored.
		if (source == document) {
			if (p.equals(Document.FILE_PROPERTY)
	 		|| p.equals(Document.CHANGED_PROPERTY)
	 		|| p.equals(Document.VIEWS_PROPERTY)) {
				setWindowTitle();
			}
		}
	}

	/**
	 * Enable the menubar and toolbar of this window.
	 */
	public void enableCommands() {
		getDocumentController().enableCommands();
	}

	/**
	 * Get the title of this window, which may
	 * be different to the title of its document.
	 */
	protected String getWindowTitle() {
		String title = document.getTitle();
		// The view number appears only when several windows show the document. For example, a
		// changed document with two views gives "* report.txt[2]".
		if (document.numViews() > 1)
			title += "["+viewNumber+"]";
		if (document.isChanged())
			title = "* "+title;
		return title;
	}

	/**
	 * Sets the title of this document window.
	 * If the document is changed, stick a * at the front.
	 * Also, if this is the only view, don't put in the view number.
	 */
	public void setWindowTitle() {
		String title = getWindowTitle();
		if (internalFrame != null)
			internalFrame.setTitle(title);
		else
			jFrame.setTitle(title);
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public ResourceBundle getCommonResources() {
		return ResourceBundle.getBundle("com.jhlabs.app.CommonResourceBundle");
	}

	/**
	 * Confirm that we really want to close this document.
	 * If more than one view, then its OK.
	 * Otherwise check it has not changed.
	 * If, in addition, it has changed, ask the user what should be done.
	 */
	public boolean confirmClose(boolean quitting) {
		// Closing proceeds without asking when other views keep the document open or there is
		// nothing unsaved.
		if (document.numViews() != 1 || !document.isChanged()) {
			return true;
		} else {
			Object arguments[] = {document.getTitle()};

			String msg = "<html>"+UIManager.get("OptionPane.css")+MessageFormat.format(getCommonResources().getString(quitting ? "saveBeforeQuit" : "saveBeforeClose"), arguments);

            String[] options = {"Save", "Cancel", "Don't Save"};
            JOptionPane q = new JOptionPane(msg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
      		             q.setOptions(options);
                         q.setInitialValue(options[0]);
                         // Quaqua specific - marks "Don't Save" as the destructive option
			 			 q.putClientProperty("Quaqua.OptionPane.destructiveOption", new Integer(2));

            JDialog d = q.createDialog(null, "Save Changes");
                    d.setVisible(true);
                    d.dispose();
            // Closing the dialog without choosing leaves a value that matches neither option, so
            // it is treated as Cancel.
            Object result = q.getValue();
            if (options[0].equals (result )) { // save changes
            	// If the save does not succeed, the window stays open.
            	if (document.getController().doSave(document))
					return true;
            }
            else // Don't Save
            	if (options[2].equals(result) ) {
					// Clearing the flag lets later close checks for this document pass without
					// asking again.
					document.setChanged(false);
					return true;
            	}
			return false;
		}
	}

	/**
	 * Close this document window.
	 */
	public void closeWindow(boolean quitting) {
		// In MDI the frame listener is removed before setClosed, so closing the frame does not
		// reach doClose again.
		document.removePropertyChangeListener(this);
		if (internalFrame != null) {
			try {
				internalFrame.removeInternalFrameListener(iFrameListener);
				internalFrame.setClosed(true);
				// Remove ourselves from the document which will close it
				// if there are no more windows.
				document.removeView(this);
			} catch (PropertyVetoException pve) {
			}
		} else {
			// Remove ourselves from the document which will close it
			// if there are no more windows.
			document.removeView(this);
		}

		// Let the app dispose of the document window.
		application.closeWindow(this, quitting);
	}

	/**
	 * Close this document window.
	 */
	public void doClose(boolean quitting) {
		if (confirmClose(quitting))
			closeWindow(quitting);
	}

	/**
	 * Find out whether the window has been closed.
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * Dispose of this window.
	 * Do all the things to clean up this window.
	 */
	public void dispose() {
		// Disconnect ourselves from the frame.
		if (internalFrame != null) {
			internalFrame.removeInternalFrameListener(iFrameListener);
			internalFrame.dispose();
		} else {
			jFrame.removeWindowListener(jFrameListener);
			jFrame.dispose();
		}

		// Dispose of each window menu item to the frame.
		if (windowsMenu != null) {
			// Walks from the end so that indices stay valid if disposing an item removes it from
			// the menu.
			for (int i=windowsMenu.getItemCount()-1; i>=0; i--) {
				JMenuItem item = windowsMenu.getItem(i);
				if (item instanceof WindowMenuItem)
					((WindowMenuItem)item).dispose();
			}
		}

		closed = true;
	}

	/**
	 * Report a message for this document; does nothing by default.
	 */
	public void showMessage(String msg) {
	}

	/**
	 * Report a percentage completion on this document.
	 */
	public void showProgress(int percent) {
		// For example, 42 becomes "42%". Nothing is shown unless a subclass overrides showMessage.
		showMessage(percent+"%");
	}

	public void busyCursor(boolean busy) {
		// Only non-MDI windows change the cursor.
		if (jFrame != null) {
			jFrame.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		}
	}

	public String toString() {
		return (internalFrame != null) ? internalFrame.getTitle() : jFrame.getTitle();
	}

	public void finalize() {
		if (Application.debugLevel > 0)
			System.out.println("DocumentWindow.finalize()");
	}

	/**
	 * The class that listens for when an internal frame is activated.
	 */
	class DocIFrameListener extends InternalFrameAdapter {
		/**
		 * Alias for the enclosing window used by the event handlers.
		 */
		private final DocumentWindow owner = DocumentWindow.this;

		public void internalFrameActivated(InternalFrameEvent e) {
			owner.application.activateWindow(owner);
		}

		/**
		 * Try to close this document by first checking in with the user,
		 * and then destroying it.
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			owner.doClose(false);
		}
	}

	/**
	 * The class that listens for when a frame is activated.
	 */
	class DocJFrameListener extends WindowAdapter {
		private final DocumentWindow owner = DocumentWindow.this;

		public void windowActivated(WindowEvent e) {
			owner.application.activateWindow(owner);
		}

		/**
		 * Try to close this document by first checking in with the user,
		 * and then destroying it.
		 */
		public void windowClosing(WindowEvent e) {
			owner.doClose(false);
		}
	}
}
