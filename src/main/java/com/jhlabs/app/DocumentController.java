package com.jhlabs.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * The document side of the application: it holds the open documents of one kind, their
 * commands (close, save, revert, print, undo), and builds their menubar and toolbar from the
 * application's configuration. Names it doesn't know are looked up in the application.
 */
public class DocumentController extends ActionHandler implements StatusDisplay, UndoableEditListener {
	public static Insets noInsets = new Insets(0, 0, 0, 0);

	protected Application application;
	/**
	 * The menu item made for each action, so that enableCommands can update it.
	 */
	protected Hashtable actionItems = new Hashtable();
	protected ResourceBundle commonResources;
	public JMenuBar menuBar;
	public JToolBar toolBar;
	private Hashtable toolButtons = new Hashtable();
	private Vector documents = new Vector();

	public DocumentController(Application application) {
		this.application = application;
		nextInChain = application;
		commonResources = application.commonResources;
		registerActions();
	}

	protected void registerActions() {
		registerAction(new CloseAction());
		registerAction(new SaveAction());
		registerAction(new SaveAsAction());
		registerAction(new RevertAction());
		registerAction(new PrintAction());
		registerAction(new UndoAction());
		registerAction(new RedoAction());
	}

	public String localize(String name) {
		return application.localize(name);
	}

	/**
	 * Used by MDI, where one menubar and one toolbar serve every window. With a configured
	 * toolbar, it stands above the desktop from the start; in a container (an applet) it stands
	 * beside the menus, in the menubar there.
	 */
	public void makeMenuBarAndToolBar() {
		menuBar = makeMenubar(null);
		toolBar = makeToolbar();
		if (application.isMDI && application.toolbarItems != null) {
			if (application.container != null)
				application.currentMenubar.add(toolBar);
			else
				application.getFrame().getContentPane().add(toolBar, BorderLayout.NORTH);
			application.currentToolBar = toolBar;
		}
	}

	public JMenuBar makeMenubar(DocumentWindow documentWindow) {
		JMenuBar mb = new JMenuBar();
		if (application.menuBarConfig != null)
			makeMenus(documentWindow, mb, null, application.menuBarConfig);
		return mb;
	}

	/**
	 * Like ActionHandler.makeMenuBar, but an item whose name is in brackets, such as "(windows)",
	 * is built by addSpecialMenuItem.
	 */
	private void makeMenus(DocumentWindow documentWindow, JMenuBar mb, JMenu menu, Application.MenuBarTag tag) {
		for (Enumeration e = tag.elements(); e.hasMoreElements(); ) {
			Application.MenuTag menuTag = (Application.MenuTag)e.nextElement();
			if (menuTag == application.SEPARATOR)
				menu.addSeparator();
			else if (menuTag instanceof Application.MenuItemTag) {
				Application.MenuItemTag mit = (Application.MenuItemTag)menuTag;
				if (mit.name.startsWith("("))
					addSpecialMenuItem(documentWindow, menu, mit.name);
				else {
					Action action = getAction(mit.name);
					if (action != null)
						addMenuItem(menu, action, mit.shortcut, mit.mnemonic);
				}
			} else {
				JMenu subMenu = new JMenu(localize(menuTag.name));
				subMenu.setMnemonic(menuTag.mnemonic);
				makeMenus(documentWindow, mb, subMenu, menuTag);
				if (subMenu.getItemCount() != 0) {
					if (menu != null)
						menu.add(subMenu);
					else
						mb.add(subMenu);
				}
			}
		}
	}

	protected JMenuItem addMenuItem(JMenu menu, Action action, char accelerator, char mnemonic) {
		JMenuItem item = super.addMenuItem(menu, action, accelerator, mnemonic);
		actionItems.put(action, item);
		return item;
	}

	public JMenuItem makeMenuItem(Action action, Object args) {
		return new JMenuItem(action);
	}

	/**
	 * "(recentFiles)" adds the Open Recent submenu and "(windows)" a list of the open windows,
	 * both filled each time their menu opens.
	 */
	public void addSpecialMenuItem(DocumentWindow documentWindow, final JMenu menu, String specialItem) {
		if (specialItem.equals("(recentFiles)")) {
			final JMenu recentMenu = new JMenu(localize("recentFiles"));
			menu.add(recentMenu);
			recentMenu.addMenuListener(new MenuListener() {
				public void menuSelected(MenuEvent e) {
					application.makeRecentFilesMenu(recentMenu);
				}
				public void menuDeselected(MenuEvent e) {
				}
				public void menuCanceled(MenuEvent e) {
				}
			});
		} else if (specialItem.equals("(windows)")) {
			if (documentWindow != null)
				documentWindow.setWindowsMenu(menu);
			menu.addMenuListener(new MenuListener() {
				public void menuSelected(MenuEvent e) {
					makeWindowsMenu(menu);
				}
				public void menuDeselected(MenuEvent e) {
				}
				public void menuCanceled(MenuEvent e) {
				}
			});
		} else
			addSpecialMenuItem(menu, specialItem);
	}

	/**
	 * Replaces the window items at the end of the menu with one for each open window.
	 */
	public void makeWindowsMenu(JMenu menu) {
		for (int i = menu.getItemCount()-1; i >= 0; i--) {
			JMenuItem item = menu.getItem(i);
			if (item instanceof WindowMenuItem) {
				((WindowMenuItem)item).dispose();
				menu.remove(i);
			}
		}
		for (Enumeration e = application.getWindows(); e.hasMoreElements(); )
			menu.add(new WindowMenuItem((DocumentWindow)e.nextElement()));
	}

	/**
	 * One button for each name of the configured toolbar; a null name is a separator.
	 */
	public JToolBar makeToolbar() {
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		if (application.toolbarItems != null) {
			for (Enumeration e = application.toolbarItems.elements(); e.hasMoreElements(); ) {
				String name = (String)e.nextElement();
				if (name == null)
					tb.addSeparator();
				else {
					Action action = getAction(name);
					if (action != null) {
						JButton b = application.makeToolbarButton(action);
						b.setEnabled(action.isEnabled());
						toolButtons.put(action, b);
						tb.add(b);
					}
				}
			}
		}
		return tb;
	}

	/**
	 * Actions work out whether they are enabled when asked, so the menu items and buttons are
	 * brought up to date here; each action's own state is set too, for the items that other
	 * menus (the palettes') make from it.
	 */
	public void enableCommands() {
		for (Enumeration e = actionItems.keys(); e.hasMoreElements(); ) {
			Action action = (Action)e.nextElement();
			action.setEnabled(action.isEnabled());
			JMenuItem item = (JMenuItem)actionItems.get(action);
			item.setEnabled(action.isEnabled());
			if (action instanceof Checkable)
				item.setSelected(((Checkable)action).isChecked());
		}
		for (Enumeration e = toolButtons.keys(); e.hasMoreElements(); ) {
			Action action = (Action)e.nextElement();
			((Component)toolButtons.get(action)).setEnabled(action.isEnabled());
		}
	}

	public Enumeration getDocuments() {
		return documents.elements();
	}

	public void addDocument(Document document) {
		documents.addElement(document);
		document.addUndoableEditListener(this);
	}

	public void removeDocument(Document document) {
		documents.removeElement(document);
	}

	/**
	 * A document has completed a task, so Undo, Redo and the rest follow it.
	 */
	public void undoableEditHappened(UndoableEditEvent e) {
		enableCommands();
	}

	public JFrame getFrame() {
		return application.getFrame();
	}

	public void showMessage(String message) {
		application.showMessage(message);
	}

	public void showProgress(int percent) {
		application.showProgress(percent);
	}

	public void busyCursor(boolean busy) {
		application.busyCursor(busy);
	}

	/**
	 * A document without a file is saved through Save As. Returns false if it wasn't saved.
	 */
	public boolean doSave(Document document) {
		if (document.getFile() == null)
			return doSaveAs(document);
		saveDocument(document);
		return !document.isChanged();
	}

	/**
	 * Asks for a file, proposing the document's save name; returns false if the user cancels.
	 */
	public boolean doSaveAs(Document document) {
		File file = null;
		if (application.useFileChooser) {
			JFileChooser chooser = application.getFileChooser();
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), document.getSaveFilename()));
			if (chooser.showSaveDialog(getFrame()) == JFileChooser.APPROVE_OPTION)
				file = chooser.getSelectedFile();
		} else {
			FileDialog dialog = new FileDialog(getFrame(), localize("saveAs"), FileDialog.SAVE);
			if (application.lastDirectory != null)
				dialog.setDirectory(application.lastDirectory);
			dialog.setFile(document.getSaveFilename());
			dialog.setVisible(true);
			if (dialog.getFile() != null) {
				application.lastDirectory = dialog.getDirectory();
				file = new File(dialog.getDirectory(), dialog.getFile());
			}
		}
		if (file == null)
			return false;
		document.setFile(file);
		saveDocument(document);
		if (document.isChanged())
			return false;
		application.addRecentFile(file);
		return true;
	}

	public void saveDocument(Document document) {
		try {
			document.writeFile(document.getFile());
			document.setChanged(false);
		} catch (IOException e) {
			document.setChanged(true);
			Object[] arguments = { document.getFile().getName(), e.getMessage() };
			JOptionPane.showMessageDialog(getFrame(), MessageFormat.format(commonResources.getString("cantSaveFile"), arguments), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void revertDocument(Document document) {
		try {
			document.readFile(document.getFile());
			document.setChanged(false);
		} catch (IOException e) {
			Object[] arguments = { document.getFile().getName(), e.getMessage() };
			JOptionPane.showMessageDialog(getFrame(), MessageFormat.format(commonResources.getString("cantOpenFile"), arguments), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void doPrint(DocumentWindow documentWindow) {
	}

	/**
	 * The commands on the current document, enabled while there is one.
	 */
	abstract class DocumentAction extends ApplicationAction {
		public DocumentAction(String name) {
			super(name, commonResources);
		}

		public boolean isEnabled() {
			return application.getCurrentDocument() != null;
		}
	}

	class CloseAction extends DocumentAction {
		public CloseAction() {
			super("close");
		}

		public void actionPerformed(ActionEvent e) {
			application.getCurrentDocumentWindow().doClose(false);
		}
	}

	class SaveAction extends DocumentAction {
		public SaveAction() {
			super("save");
		}

		public void actionPerformed(ActionEvent e) {
			doSave(application.getCurrentDocument());
		}
	}

	class SaveAsAction extends DocumentAction {
		public SaveAsAction() {
			super("saveAs");
		}

		public void actionPerformed(ActionEvent e) {
			doSaveAs(application.getCurrentDocument());
		}
	}

	class RevertAction extends DocumentAction {
		public RevertAction() {
			super("revert");
		}

		public boolean isEnabled() {
			Document document = application.getCurrentDocument();
			return document != null && document.getFile() != null && document.isChanged();
		}

		public void actionPerformed(ActionEvent e) {
			Document document = application.getCurrentDocument();
			Object[] arguments = { document.getTitle() };
			String message = "<html>"+UIManager.get("OptionPane.css")+MessageFormat.format(commonResources.getString("confirmRevert"), arguments);
			if (JOptionPane.showConfirmDialog(application.getDialogParent(), message, localize("revert"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
				revertDocument(document);
		}
	}

	class PrintAction extends DocumentAction {
		public PrintAction() {
			super("print");
		}

		public void actionPerformed(ActionEvent e) {
			doPrint(application.getCurrentDocumentWindow());
		}
	}

	class UndoAction extends DocumentAction {
		public UndoAction() {
			super("undo");
		}

		public boolean isEnabled() {
			Document document = application.getCurrentDocument();
			return document != null && document.getUndoManager().canUndoOrRedo();
		}

		public void actionPerformed(ActionEvent e) {
			application.getCurrentDocument().doUndo();
			enableCommands();
		}
	}

	class RedoAction extends DocumentAction {
		public RedoAction() {
			super("redo");
		}

		public boolean isEnabled() {
			Document document = application.getCurrentDocument();
			return document != null && document.getUndoManager().canRedo();
		}

		public void actionPerformed(ActionEvent e) {
			application.getCurrentDocument().doRedo();
			enableCommands();
		}
	}
}
