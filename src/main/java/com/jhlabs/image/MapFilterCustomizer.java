/*
 * Edits a MapFilter: two Choose buttons let the user pick an open document, whose active layer
 * image becomes the X or Y map function, and a combo sets the edge action. setObject must run
 * first, since until then the filter field is null and both listeners do nothing. Each accepted
 * change ends with preview.
 */
package com.jhlabs.image;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.math.ImageFunction2D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class MapFilterCustomizer extends PreviewFilterCustomizer implements ItemListener, ActionListener {
	private MapFilter filter;
	private JTextField xField;
	private JButton xButton;
	private JTextField yField;
	private JButton yButton;
	private JComboBox edgeChoice;

	public MapFilterCustomizer() {
		JPanel p = new JPanel();
		add(p, "South");
		// Three columns per row (label, field, button); only the middle column takes spare width.
		SuperGridLayout sgl = new SuperGridLayout(3, 3);
		p.setLayout(sgl);
		sgl.setColWeight(1, 1);
		p.add(new JLabel("X Map:"));
		xField = new JTextField(30);
		p.add(xField);
		xField.setEditable(false);
		xButton = new JButton("Choose...");
		p.add(xButton);
		xButton.addActionListener(this);
		p.add(new JLabel("Y Map:"));
		yField = new JTextField(30);
		p.add(yField);
		yField.setEditable(false);
		yButton = new JButton("Choose...");
		p.add(yButton);
		yButton.addActionListener(this);
		p.add(new JLabel("At Edges:", JLabel.RIGHT));
		edgeChoice = new JComboBox();
		p.add(edgeChoice);
		edgeChoice.addItemListener(this);
		// Items added here fire item events while filter is still null, so they are ignored. Their
		// order gives edge action codes 0 to 2.
		edgeChoice.addItem("Transparent");
		edgeChoice.addItem("Clamp");
		edgeChoice.addItem("Wrap");
	}

	public void setObject(Object o) {
		super.setObject(o);
		filter = (MapFilter) o;

        // The combo index equals the edge action code. If the index changes, this fires
        // itemStateChanged, which writes the same value back and previews.
        edgeChoice.setSelectedIndex(filter.getEdgeAction());
	}

	public void itemStateChanged(ItemEvent e) {
		if (filter != null) {
			Object source = e.getSource();

			if (source == edgeChoice)
				filter.setEdgeAction(edgeChoice.getSelectedIndex());
			preview();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (filter != null) {
			Object source = e.getSource();

			// Both buttons share one path; the source decides whether the X or Y function and text
			// field are updated.
			if (source == xButton || source == yButton) {
				CompositionDocument document = chooseImage();
				if (document != null) {
					BufferedImage map = document.getActiveLayer().getImage();
					// The active layer's image is wrapped so lookups outside it repeat the image.
					ImageFunction2D f = new ImageFunction2D(map, ImageFunction2D.WRAP, false);
					if (source == xButton) {
						filter.setXMapFunction(f);
						// The read-only field shows the title of the chosen document.
						xField.setText(document.getTitle());
					} else {
						filter.setYMapFunction(f);
						yField.setText(document.getTitle());
					}
					preview();
				}
			}
		}
	}

	/**
	 * Shows a modal list of all open documents with the first preselected. Returns the chosen
	 * document, or null when the dialog is cancelled.
	 */
	public CompositionDocument chooseImage() {
		CompositionApplication application = (CompositionApplication) CompositionApplication.getInstance();

		// Documents are copied into an array because the dialog takes its choices as Object[].
		Vector documentList = new Vector();
		Enumeration documents = application.getDocuments();
		while (documents.hasMoreElements()) {
			CompositionDocument document = (CompositionDocument) documents.nextElement();
			documentList.addElement(document);
		}
		Object possibleValues[] = new Object[documentList.size()];
		documentList.copyInto(possibleValues);

		Object selectedValue = JOptionPane.showInputDialog(null,       // parent, 
				"Choose an image:",                 // message 
				"Bump Map",                         // title
				JOptionPane.QUESTION_MESSAGE,       // message type
				null,                               // icon
				possibleValues,                     // possible values
				possibleValues[0]);                 // initial value
		if (selectedValue != null)
			selectedValue = (CompositionDocument) selectedValue;
		else
			selectedValue = null;
		return (CompositionDocument) selectedValue;
	}
}
