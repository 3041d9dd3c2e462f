/*
 * Shows a bean customizer in a dialog with Cancel and OK buttons and reports whether OK closed it.
 * The customizer must also be a Component, since it is cast to one and placed in the centre. OK is
 * the default button, so Enter accepts.
 */
package com.jhlabs.ie;

import com.jhlabs.app.DialogController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Customizer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
* A dialog wrapping a bean customizer with OK and Cancel buttons.
*/
public class CustomizerDialog extends DialogController implements ActionListener
{
	/**
	 * Set by OK and cleared at the start of each showDialog.
	 */
	private boolean ok = false;
	private Customizer customizer;
	private JButton cancelButton;
	private JButton okButton;
	
	public CustomizerDialog(Frame frame, String title, Customizer customizer, boolean modal) {
		super(frame, title, modal);
		
		this.customizer = customizer;
		
		JPanel panel = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add( (Component)customizer, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);

		cancelButton = new JButton("Cancel");
		panel.add(cancelButton);
		okButton = new JButton("OK");
		panel.add(okButton);
		dialog.getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		pack();
	}

	public CustomizerDialog(Frame frame, String title, Customizer customizer) {
		this(frame, title, customizer, true);
	}

	public boolean showDialog() {
		return showDialog( (JTextComponent)null );
	}
	
	/**
	 * When a text component is given, the first activation of the dialog selects all its text and
	 * focuses it; each such call registers another listener. ok is cleared before showing, so the
	 * result is true only if OK was pressed. It reflects the choice only if setVisible returns
	 * after the dialog closes, as for a modal dialog.
	 */
	public boolean showDialog(final JTextComponent focusText) {

		if ( focusText != null ) {
			
			dialog.addWindowListener( new WindowAdapter() {
				boolean gotFocus = false;
				@Override
                public void windowActivated(WindowEvent we) { 
					if ( ! gotFocus) {
						focusText.selectAll();
						focusText.requestFocus();
						gotFocus = true;
					}
				}
			}
			);

		}
		ok = false;
		setVisible(true);
		return ok;
	}
	
	// --- ActionListener ---
	
	public void actionPerformed(ActionEvent event) {
		// Both buttons hide the dialog, and only OK sets ok first.
		Object source = event.getSource();
		if (source == cancelButton)
			setVisible(false);
		else if (source == okButton) {
			ok = true;
			setVisible(false);
		}
	}
}
