/*
 * Wraps a JDialog so callers can build its content, size it and show it centred above the middle
 * of the screen, with Escape hiding it. The text field given to selectTextField is shared by show,
 * which focuses it when the window opens, and by run, which selects its text and then clears the
 * reference.
 */
package com.jhlabs.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * A class to control a JDialog.
 */
public class DialogController implements Runnable {
	private JTextComponent text;
	private WindowAdapter focusListener;
	protected Frame parent;
	protected JDialog dialog;

	public DialogController(Frame parent, String title, boolean modal) {
		this(parent, title, true, modal);
	}

	public DialogController(Frame parent, String title, boolean resizable, boolean modal) {
		this.parent = parent;
		dialog = new JDialog(parent, title, modal);
		dialog.setResizable(resizable);
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		};
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape hide the dialog whichever child component has focus.
		dialog.getRootPane().registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// Size is read before showing, so pack or set a size first. Example: a 400x300 dialog
			// on a 1200x900 screen goes to (400, 200).
			Dimension size = dialog.getSize();
			Dimension screenSize = dialog.getToolkit().getScreenSize();
			dialog.setLocation((screenSize.width - size.width)/2, (screenSize.height - size.height)/3);
		}

		dialog.setVisible(visible);
	}

	public void show() {
		// Dropping the previous listener stops repeated show calls from stacking focus requests.
		if (focusListener != null)
			dialog.removeWindowListener(focusListener);
		if (text != null) {
			focusListener = new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					text.requestFocus();
				}
			};
			dialog.addWindowListener(focusListener);
		}

		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	public Container getContentPane() {
		return dialog.getContentPane();
	}

	public void pack() {
		dialog.pack();
	}

	public void setCursor(Cursor cursor) {
		dialog.setCursor(cursor);
	}

	public Toolkit getToolkit() {
		return dialog.getToolkit();
	}

	public JDialog getDialog() {
		return dialog;
	}

	public void dispose() {
		parent = null;
		dialog.dispose();
	}

	public void setDefaultButton(JButton button) {
		dialog.getRootPane().setDefaultButton(button);
	}

	public void selectTextField(JTextField text) {
		this.text = text;
	}

	/**
	 * Needs selectTextField first; clearing the field afterwards means later show calls add no
	 * focus listener until a field is selected again.
	 */
	public void run() {
		text.selectAll();
		text.requestFocus();
		text = null;
	}

	public static String localize(String key) {
		return Application.getInstance().localize(key);
	}
}
