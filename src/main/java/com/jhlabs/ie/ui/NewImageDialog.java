/*
 * Asks the user for the size and background of a new image. The constructor fills the width and
 * height fields and lays out the controls. Every edit to either field is reparsed at once, and the
 * OK button is enabled only while both values are whole numbers from 1 to 2048. OK, or Enter in a
 * field, sets the ok flag only while OK is enabled, and showDialog returns the size if that flag
 * is set and null otherwise. getBackground reports which background choice was made.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.app.DialogController;
import com.jhlabs.app.SimpleRadioPanel;
import com.jhlabs.awt.ButtonLayout;
import com.jhlabs.awt.ParagraphLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A dialog to get the desired dimensions of a new image.
 */
public class NewImageDialog extends DialogController implements DocumentListener, ActionListener {
    /**
     * Set only by an accepted OK or Enter, and reset each time showDialog is called.
     */
    private boolean ok = false;
    /**
     * The most recently parsed field values, which showDialog returns once OK has been accepted.
     */
    private int width, height;
    private JTextField widthText, heightText;
    private SimpleRadioPanel colorPanel;
    private JButton cancelButton, okButton;

    public NewImageDialog(Frame frame, int width, int height) {
        super(frame, "New Image", false, true);

        this.width = width;
        this.height = height;

        JPanel p = new JPanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.NORTH);
        p.setBorder(new EmptyBorder(10, 10, 10, 0));
        p.setLayout(new ParagraphLayout());

        p.add(new JLabel("Width:", SwingConstants.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
        widthText = new JTextField(4);
        p.add(widthText);
        p.add(new JLabel("pixels"));

        p.add(new JLabel("Height:", SwingConstants.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
        heightText = new JTextField(4);
        p.add(heightText);
        p.add(new JLabel("pixels"));

        widthText.setText(Integer.toString(width));
        heightText.setText(Integer.toString(height));

        // Document listeners are added only after setText, because okButton does not exist yet and
        // textValueChanged would reach it.
        widthText.getDocument().addDocumentListener(this);
        heightText.getDocument().addDocumentListener(this);

        widthText.addActionListener(this);
        heightText.addActionListener(this);

        colorPanel = new SimpleRadioPanel("Background", new String[]{"Transparent", "White", "Background Color"});
        colorPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(colorPanel, BorderLayout.CENTER);

        Container contentPane = getContentPane();
        JPanel p2 = new JPanel();
        contentPane.add(p2, BorderLayout.SOUTH);
        p2.setLayout(new ButtonLayout());
        cancelButton = new JButton("Cancel");
        p2.add(cancelButton);
        okButton = new JButton("OK");
        p2.add(okButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        dialog.getRootPane().setDefaultButton(okButton);

        pack();
    }

    public Dimension showDialog() {
        // The fields may still hold invalid input from a previous showing.
        ok = false;
        validateSize();
        // Deferred with invokeLater so that focus is requested after the dialog is shown.
        // selectAll lets typing replace the suggested value.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                widthText.requestFocus();
                widthText.selectAll();
            }
        });
        setVisible(true);
        return ok ? new Dimension(width, height) : null;
    }

    private void validateSize() {
        try {
            width = Integer.parseInt(widthText.getText());
            height = Integer.parseInt(heightText.getText());
            // Both fields are reparsed here, unlike textValueChanged, which reparses only the
            // field that changed.
            okButton.setEnabled(width >= 1 && width <= 2048 && height >= 1 && height <= 2048);
        } catch ( NumberFormatException e ) {
            okButton.setEnabled(false);
        }
    }

    /**
     * Returns the radio panel's selected index among the three choices created in the constructor.
     */
    public int getBackground() {
        return colorPanel.getSelectedIndex();
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if ( source == cancelButton ) {
            setVisible(false);
        } else if ( okButton.isEnabled() && ( source == okButton || source == widthText || source == heightText ) ) {
            ok = true;
            setVisible(false);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        textValueChanged(e);
    }

    public void removeUpdate(DocumentEvent e) {
        textValueChanged(e);
    }

    public void changedUpdate(DocumentEvent e) {
        textValueChanged(e);
    }

    /**
     * Reparses only the field whose document fired. For example, typing 3000 into width beeps and
     * disables OK, while clearing a field fails to parse and disables OK without a beep.
     */
    public void textValueChanged( DocumentEvent event ) {
        Document document = event.getDocument();
        try {
            if ( document == widthText.getDocument() ) {
                width = Integer.parseInt(widthText.getText());
            } else if ( document == heightText.getDocument() ) {
                height = Integer.parseInt(heightText.getText());
            }
            if ( width < 1 || width > 2048 ||
                 height < 1 || height > 2048 ) {
                okButton.getToolkit().beep();
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        } catch ( NumberFormatException e ) {
            okButton.setEnabled(false);
        }
    }
}
