/*
 * Builds a three-tab Swing editor (lights, material, bumps) for a LightFilter and keeps the
 * controls and the filter in step in both directions. setObject loads the filter's values into the
 * controls, and lightSelected loads the selected light's values into the light sliders. Both set
 * the filter field to null while loading, because every edit listener returns early on a null
 * filter, so loaded values are not written back. This one instance listens to every control.
 * stateChanged, itemStateChanged and actionPerformed pick the action by event source, write the
 * converted value into the filter or the selected light, and call preview.
 */
package com.jhlabs.image;

import com.jhlabs.app.VectorListModel;
import com.jhlabs.awt.ParagraphLayout;
import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.math.ImageFunction2D;
import com.jhlabs.swing.SliderFactory;
import com.jhlabs.util.NameValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class LightFilterCustomizer extends PreviewFilterCustomizer implements ActionListener, ChangeListener, ItemListener, ListSelectionListener {
	private JComboBox bevelCombo;
	private JPanel colorPanel;
	private JSlider cornerRadius;
	private JSlider diffuseReflectivity;
	private JButton envButton;
	/**
	 * The filter being edited. It is null before setObject finishes and while controls are being
	 * loaded, and in those states the edit listeners do nothing.
	 */
	private LightFilter filter;
	private JSlider margin;
	/**
	 * List model built from the filter's lights in setObject; doNew and doDelete add and remove
	 * lights through it and then move the list selection.
	 */
	private VectorListModel model;
	private JComboBox shapeCombo;
	private JSlider specular;
	private JButton textureButton;
	private JRadioButton useBevelBumps;
	private JSlider viewDistance;
	
	/**
	 * Zero margins shared by every icon button made by makeButton.
	 */
	private Insets noInsets = new Insets(0, 0, 0, 0);
	private JTabbedPane tabbedPane = new JTabbedPane();

	// Lights panel
	private JList lightList;
	private JButton newPointButton;
	private JButton newDirButton;
	private JButton newSpotButton;
	private JButton duplicateButton;
	private JButton deleteButton;
	private JSlider azimuth;
	private JSlider elevation;
	private JSlider distance;
	private JSlider lightIntensity;
	private JSlider centreX;
	private JSlider centreY;
	private JSlider coneAngle;
	private JSlider focus;
	private ColorWell lightColor;

	// Material panel
	private JRadioButton useImageColors;
	private JRadioButton useConstantColors;
	private ColorWell diffuseColor;
	private ColorWell specularColor;
	private JSlider shininess;
	private JSlider opacity;
	private JSlider reflectivity;
	private JComboBox envCombo;

	// Bumps panel
	private JRadioButton useImageBumps;
	private JRadioButton useAlphaBumps;
	private JRadioButton useMapBumps;
	private JComboBox bumpCombo;

	private JComboBox bumpShapeCombo;
	private JSlider bumpHeight;
	private JSlider bumpSoftness;


	public LightFilterCustomizer() {
		// Lights
		JPanel lightPanel = new JPanel();
		lightPanel.setLayout(new BorderLayout());

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());		
		lightPanel.add(listPanel, "West");
		{
			lightList = new JList();
			lightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Every selection change, including ones made in code, reloads the light sliders
			// through valueChanged.
			lightList.getSelectionModel().addListSelectionListener(this);
			JScrollPane scrollPane = new JScrollPane(lightList);
			scrollPane.setSize(200,50);
			listPanel.add(scrollPane, "Center");
			
			JPanel buttonPanel = new JPanel();
			newPointButton = makeButton("pointlight.gif", "Create a new point light");
			buttonPanel.add(newPointButton);
			newDirButton = makeButton("distantlight.gif", "Create a new distant light");
			buttonPanel.add(newDirButton);
			newSpotButton = makeButton("spotlight.gif", "Create a new spot light");
			buttonPanel.add(newSpotButton);
			duplicateButton = makeButton("duplicate.gif", "Duplicate the selected light");
			buttonPanel.add(duplicateButton);
			deleteButton = makeButton("trash.gif", "Remove the selected light");
			buttonPanel.add(deleteButton);
		   listPanel.add(buttonPanel, "South");
			}

		JPanel controlPanel = new JPanel();
		lightPanel.add(controlPanel, "East");
		SuperGridLayout sgl = new SuperGridLayout(0, 2);
		sgl.setColWeight(1, 1);
		controlPanel.setLayout(sgl);
		controlPanel.add(new JLabel("Direction:", JLabel.RIGHT));
		// Angle sliders work in degrees; stateChanged converts them to radians and lightSelected
		// converts back.
		azimuth = SliderFactory.create360AngleSlider();
		controlPanel.add(azimuth);
		azimuth.setPaintLabels(false);
		azimuth.addChangeListener(this);
		controlPanel.add(new JLabel("Elevation:", JLabel.RIGHT));
		elevation = SliderFactory.create90AngleSlider();
		controlPanel.add(elevation);
		elevation.setPaintLabels(false);
		elevation.addChangeListener(this);
		controlPanel.add(new JLabel("Distance:", JLabel.RIGHT));
		// The slider value is multiplied by 10 when stored, so 50 on the slider means a distance
		// of 500.
		distance = SliderFactory.createPercentageSlider();
		controlPanel.add(distance);
		distance.setPaintLabels(false);
		distance.addChangeListener(this);
		controlPanel.add(new JLabel("Intensity:", JLabel.RIGHT));
		lightIntensity = SliderFactory.createPercentageSlider();
		controlPanel.add(lightIntensity);
		lightIntensity.setPaintLabels(false);
		lightIntensity.addChangeListener(this);
		controlPanel.add(new JLabel("X:", JLabel.RIGHT));
		centreX = SliderFactory.createPercentageSlider();
		controlPanel.add(centreX);
		centreX.setPaintLabels(false);
		centreX.addChangeListener(this);
		controlPanel.add(new JLabel("Y:", JLabel.RIGHT));
		centreY = SliderFactory.createPercentageSlider();
		controlPanel.add(centreY);
		centreY.setPaintLabels(false);
		centreY.addChangeListener(this);
		controlPanel.add(new JLabel("Cone Angle:", JLabel.RIGHT));
		coneAngle = SliderFactory.create90AngleSlider();
		controlPanel.add(coneAngle);
		coneAngle.setPaintLabels(false);
		coneAngle.addChangeListener(this);
		controlPanel.add(new JLabel("Focus:", JLabel.RIGHT));
		// Focus runs 0 to 100 on the slider and is stored divided by 100, so 0.0 to 1.0.
		focus = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
		controlPanel.add(focus);
		focus.setPaintTicks(true);
		focus.setMajorTickSpacing(50);
		focus.setMinorTickSpacing(10);
		focus.addChangeListener(this);
		controlPanel.add(new JLabel("Color:", JLabel.RIGHT));
		JPanel lightColorPanel = new JPanel();
		lightColorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		controlPanel.add(lightColorPanel);
		lightColor = new ColorWell();
		lightColorPanel.add(lightColor);
		lightColor.addChangeListener(this);

		tabbedPane.addTab("Lights", lightPanel);

		// Material
		JPanel materialPanel = new JPanel();
		materialPanel.setLayout(new BorderLayout());
		
		JPanel colorsPanel = new JPanel();
		colorsPanel.setLayout(new ParagraphLayout());
		// The group keeps the two colour sources exclusive. Each button also fires a change event
		// when it loses selection, and stateChanged ignores that event.
		ButtonGroup colorSourceGroup = new ButtonGroup();
		colorsPanel.add(new JLabel("Colors from:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		useImageColors = new JRadioButton("Source Image");
		colorsPanel.add(useImageColors);
		useImageColors.addChangeListener(this);
		colorSourceGroup.add(useImageColors);
		useConstantColors = new JRadioButton("Constant Color:");
		colorsPanel.add(useConstantColors, ParagraphLayout.NEW_LINE);
		useConstantColors.addChangeListener(this);
		colorSourceGroup.add(useConstantColors);
		colorsPanel.add(new JLabel("Diffuse Color:", JLabel.RIGHT));
		diffuseColor = new ColorWell();
		colorsPanel.add(diffuseColor);
		diffuseColor.addChangeListener(this);
		colorsPanel.add(new JLabel("Specular Color:", JLabel.RIGHT));
		specularColor = new ColorWell();
		colorsPanel.add(specularColor);
		specularColor.addChangeListener(this);
		materialPanel.add(colorsPanel, "North");
		
		JPanel materialSlidersPanel = new JPanel();
		materialSlidersPanel.setLayout(new ParagraphLayout());
		materialPanel.add(materialSlidersPanel, "Center");
		
		materialSlidersPanel.add(new JLabel("Shininess:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		shininess = SliderFactory.createPercentageSlider();
		materialSlidersPanel.add(shininess);
		shininess.setPaintLabels(false);
		shininess.addChangeListener(this);
		materialSlidersPanel.add(new JLabel("Opacity:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		opacity = SliderFactory.createPercentageSlider();
		materialSlidersPanel.add(opacity);
		opacity.setPaintLabels(false);
		opacity.addChangeListener(this);
		materialSlidersPanel.add(new JLabel("Reflectivity:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		reflectivity = SliderFactory.createPercentageSlider();
		materialSlidersPanel.add(reflectivity);
		reflectivity.setPaintLabels(false);
		reflectivity.addChangeListener(this);
		materialSlidersPanel.add(new JLabel("Environment Map:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		envCombo = new JComboBox();
		materialSlidersPanel.add(envCombo);
		envCombo.addItemListener(this);

		tabbedPane.addTab("Material", materialPanel);

		// Bumps
		JPanel bumpsPanel = new JPanel();
		bumpsPanel.setLayout(new ParagraphLayout());
		ButtonGroup bumpSourceGroup = new ButtonGroup();
		bumpsPanel.add(new JLabel("Bumps from:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		useImageBumps = new JRadioButton("From Image");
		bumpsPanel.add(useImageBumps);
		useImageBumps.addChangeListener(this);
		bumpSourceGroup.add(useImageBumps);
		useAlphaBumps = new JRadioButton("From Image Transparency");
		bumpsPanel.add(useAlphaBumps, ParagraphLayout.NEW_LINE);
		useAlphaBumps.addChangeListener(this);
		bumpSourceGroup.add(useAlphaBumps);
		useMapBumps = new JRadioButton("From Bump Map:");
		bumpsPanel.add(useMapBumps, ParagraphLayout.NEW_LINE);
		useMapBumps.addChangeListener(this);
		bumpSourceGroup.add(useMapBumps);
		bumpCombo = new JComboBox();
		bumpsPanel.add(bumpCombo);
		bumpCombo.addItemListener(this);
		bumpsPanel.add(new JLabel("Bump Shape:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		bumpShapeCombo = new JComboBox();
		bumpsPanel.add(bumpShapeCombo);
		bumpShapeCombo.addItemListener(this);
		bumpsPanel.add(new JLabel("Bump Height:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		// The slider runs -500 to 500 and is stored divided by 100, so heights run -5.0 to 5.0.
		bumpHeight = new JSlider(SwingConstants.HORIZONTAL, -500, 500, 0);
		bumpsPanel.add(bumpHeight);
		bumpHeight.setPaintTicks(true);
		bumpHeight.setMajorTickSpacing(250);
		bumpHeight.setMinorTickSpacing(50);
		bumpHeight.setPaintLabels(true);
		bumpHeight.addChangeListener(this);
		bumpsPanel.add(new JLabel("Bump Softness:", JLabel.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
		// Softness is stored exactly as shown on the slider, with no scaling.
		bumpSoftness = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
		bumpsPanel.add(bumpSoftness);
		bumpSoftness.setPaintTicks(true);
		bumpSoftness.setMajorTickSpacing(100);
		bumpSoftness.setMinorTickSpacing(10);
		bumpSoftness.setPaintLabels(true);
		bumpSoftness.addChangeListener(this);

		tabbedPane.addTab("Bumps", bumpsPanel);

		add(tabbedPane, "Center");
		tabbedPane.setSelectedIndex(0);
	}
	
	/**
	 * Makes an icon-only button with a tooltip, no margins, and this customizer as its action
	 * listener. The client property asks for a square button style from look and feels that read
	 * it.
	 */
	private JButton makeButton(String icon, String tooltip) {
		JButton b = new JButton(getImage(icon));
		b.setToolTipText(tooltip);
		b.putClientProperty("Quaqua.Button.style", "square");
		b.setMargin(noInsets);
		b.addActionListener(this);
		return b;
	}

	/**
	 * Resolves the icon name relative to this class's package on the classpath.
	 */
	private ImageIcon getImage( String name ) {
		return new ImageIcon( getClass().getResource( name ) );
	}

	public void setObject(Object o) {
		super.setObject(o);
		LightFilter filter = (LightFilter) o;
		// Cleared while the controls are loaded, so that loading another filter (a preset) does not
		// write them into the old one.
		this.filter = null;

		// Selecting index 0 fires valueChanged, which loads the first light into the sliders.
		// Because filter is null here, those slider changes write nothing back.
		lightList.setModel(model = new VectorListModel(filter.getLights()));
		lightList.setSelectedIndex(0);

		// The shininess slider holds highlight times 10, so highlight 2.5 shows as 25. Opacity and
		// reflectivity are shown as percentages, so 0.75 shows as 75.
		shininess.setValue((int) (10.0*filter.material.highlight));
		opacity.setValue((int) (100.0*filter.material.opacity));
		reflectivity.setValue((int) (100.0*filter.material.reflectivity));

		// A colour source with no case here leaves both radio buttons as they were.
		switch (filter.getColorSource()) {
		case LightFilter.COLORS_FROM_IMAGE:
			useImageColors.setSelected(true);
			break;
		case LightFilter.COLORS_CONSTANT:
			useConstantColors.setSelected(true);
			break;
		}
		
		switch (filter.getBumpSource()) {
		case LightFilter.BUMPS_FROM_IMAGE:
			useImageBumps.setSelected(true);
			break;
		case LightFilter.BUMPS_FROM_IMAGE_ALPHA:
			useAlphaBumps.setSelected(true);
			break;
		case LightFilter.BUMPS_FROM_MAP:
			useMapBumps.setSelected(true);
			break;
		}

		// Bump height is shown times 100, so 1.5 becomes 150. Softness is cast straight to int.
		bumpHeight.setValue((int) (100.0*filter.getBumpHeight()));
		bumpSoftness.setValue((int) filter.getBumpSoftness());

		// The colour wells are editable only when constant colours are selected at load time.
		diffuseColor.setEnabled(useConstantColors.isSelected());
		specularColor.setEnabled(useConstantColors.isSelected());
		
		// Both image combos are refilled with the same NameValue entries from the filter context,
		// and stay empty when there is no context. Each added item fires an item event, which is
		// ignored because filter is still null.
		bumpCombo.removeAllItems();
		envCombo.removeAllItems();
		if (filterContext != null) {
			Iterator it = filterContext.getImages();
			while (it.hasNext()) {
				NameValue nv = (NameValue) it.next();
				bumpCombo.addItem(nv);
				envCombo.addItem(nv);
			}
		}
		
		// Order matters: itemStateChanged passes the selected index as the bump shape, so Normal
		// is 0 and Down is 5.
		bumpShapeCombo.removeAllItems();
		bumpShapeCombo.addItem("Normal");
		bumpShapeCombo.addItem("Outer");
		bumpShapeCombo.addItem("Inner");
		bumpShapeCombo.addItem("Pillow");
		bumpShapeCombo.addItem("Up");
		bumpShapeCombo.addItem("Down");

		// From here on, control changes write into this filter.
		this.filter = filter;
	}

	/**
	 * Handles every slider, radio button and colour well. It ignores events until setObject has
	 * finished, and ends with a preview.
	 */
	public void stateChanged(ChangeEvent e) {
		if (filter != null) {
			Object source = e.getSource();
			// Drag events are skipped until the slider is released, so one drag gives one update
			// and one preview.
			if (source instanceof JSlider && ((JSlider) source).getValueIsAdjusting())
				return;
			// Radio buttons fire on deselection too; only the button that became selected is
			// handled.
			if (source instanceof JRadioButton && ((JRadioButton) source).isSelected() == false)
				return;

			LightFilter.Light light = selectedLight();

			// Each branch undoes the scaling used when loading: reflectivity 75 gives 0.75,
			// shininess 25 gives highlight 2.5.
			if (source == reflectivity)
				filter.material.reflectivity = (float) reflectivity.getValue()/100.0f;
			else if (source == opacity)
				filter.material.opacity = (float) opacity.getValue()/100.0f;
			else if (source == shininess)
				filter.material.highlight = (float) shininess.getValue()/10.0f;
			else if (source == useImageColors || source == useConstantColors)
				filter.setColorSource(useImageColors.isSelected() ? LightFilter.COLORS_FROM_IMAGE : LightFilter.COLORS_CONSTANT);
			else if (source == bumpHeight)
				filter.setBumpHeight((float) bumpHeight.getValue()/100.0f);
			else if (source == bumpSoftness)
				filter.setBumpSoftness((float) bumpSoftness.getValue());
			else if (source == diffuseColor)
				filter.material.diffuseColor = diffuseColor.getRGB();
			else if (source == specularColor)
				filter.material.specularColor = specularColor.getRGB();
			else if (source == useImageBumps || source == useAlphaBumps || source == useMapBumps || source == useBevelBumps)
				filter.setBumpSource(useImageBumps.isSelected() ? LightFilter.BUMPS_FROM_IMAGE :
						(useAlphaBumps.isSelected() ? LightFilter.BUMPS_FROM_IMAGE_ALPHA :
						(useMapBumps.isSelected() ? LightFilter.BUMPS_FROM_MAP :
						3)));
			else if (light != null) {
				// Light controls need a selected light. Degrees become radians, so 90 gives PI/2.
				// Distance 50 gives 500. Intensity, centre and focus are divided by 100.
				if (source == azimuth)
					light.setAzimuth((float) azimuth.getValue()*(float)Math.PI/180);
				else if (source == elevation)
					light.setElevation((float) elevation.getValue()*(float)Math.PI/180);
				else if (source == distance)
					light.setDistance((float) distance.getValue()*10);
				else if (source == lightIntensity)
					light.setIntensity((float) lightIntensity.getValue()/100);
				else if (source == centreX)
					light.setCentreX((float) centreX.getValue()/100);
				else if (source == centreY)
					light.setCentreY((float) centreY.getValue()/100);
				else if (source == coneAngle)
					light.setConeAngle((float) coneAngle.getValue()*(float)Math.PI/180);
				else if (source == focus)
					light.setFocus((float) focus.getValue()/100);
				else if (source == lightColor)
					light.setColor(lightColor.getRGB());
			}
			// The preview is redrawn after any accepted event, even when no branch matched.
			preview();
		}
	}

	/**
	 * Applies image and bump-shape choices from the combos to the filter, and ignores them until
	 * setObject has finished.
	 */
	public void itemStateChanged(ItemEvent event) {
		Object source = event.getSource();
		if (filter != null) {
			// The chosen layer's image becomes a wrapping bump function. A layer with no image
			// leaves the filter unchanged.
			if (source == bumpCombo) {
				NameValue nv = (NameValue) bumpCombo.getSelectedItem();
				BufferedImage texture = ((Layer) nv.getValue()).getImage();
				if (texture != null) {
					ImageFunction2D f = new ImageFunction2D(texture, ImageFunction2D.WRAP, false);
					filter.setBumpFunction(f);
					preview();
				}
			} else if (source == envCombo) {
				// The chosen layer's image is set directly as the environment map, and only if the
				// layer has one.
				NameValue nv = (NameValue) envCombo.getSelectedItem();
				BufferedImage texture = ((Layer) nv.getValue()).getImage();
				if (texture != null) {
					ImageFunction2D f = new ImageFunction2D(texture, ImageFunction2D.WRAP, false);
					filter.setEnvironmentMap(texture);
					preview();
				}
			} else if (source == bumpShapeCombo) {
				// The combo index is the shape code, in the order the items were added in
				// setObject.
				filter.setBumpShape(bumpShapeCombo.getSelectedIndex());
				preview();
			}
			preview();
		}
	}

	/**
	 * Returns null when the list has no selection.
	 */
	private LightFilter.Light selectedLight() {
		return (LightFilter.Light) lightList.getSelectedValue();
	}
	
	/**
	 * Runs for every selection change, including those made by setObject, doNew and doDelete.
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		lightSelected();
	}
	
	private void lightSelected() {
    	LightFilter.Light light = selectedLight();
		// filter is set aside while sliders are set, so their change events don't write truncated
		// integer values back into the light.
		LightFilter saveFilter = filter;
		filter = null;

    	if (light != null) {
    		int index = lightList.getLeadSelectionIndex();
    		int type = light.type;
    		duplicateButton.setEnabled(true);
    		deleteButton.setEnabled(true);

			// Ambient lights take no direction. Centre applies to light types whose code is at or
			// above POINT, and cone angle and focus apply only to spot lights.
			azimuth.setEnabled(type != LightFilter.AMBIENT);
			elevation.setEnabled(type != LightFilter.AMBIENT);
			distance.setEnabled(type != LightFilter.AMBIENT);
			centreX.setEnabled(type >= LightFilter.POINT);
			centreY.setEnabled(type >= LightFilter.POINT);
			coneAngle.setEnabled(type == LightFilter.SPOT);
			focus.setEnabled(type == LightFilter.SPOT);

			// Radians back to whole degrees, truncated: an azimuth of 0.5 rad shows as 28.
			azimuth.setValue((int) (180*light.getAzimuth()/Math.PI));
			elevation.setValue((int) (180*light.getElevation()/Math.PI));
			// Stored distance is divided by 10, so 500 shows as 50.
			distance.setValue((int) (light.getDistance()/10.0));
			centreX.setValue((int) (100.0*light.getCentreX()));
			centreY.setValue((int) (100.0*light.getCentreY()));
			coneAngle.setValue((int) (180*light.getConeAngle()/Math.PI));
			focus.setValue((int) (100.0*light.getFocus()));		
			lightIntensity.setValue((int) (100.0*light.getIntensity()));
    		lightColor.setColor(new Color(light.getColor()));
        } else {
    		// With nothing selected, only the duplicate and delete buttons change; the other
    		// controls keep their last values.
    		duplicateButton.setEnabled(false);
    		deleteButton.setEnabled(false);
        }
    	
		// Restoring the saved filter turns editing back on, or leaves it off when called during
		// setObject.
		filter = saveFilter;
    }

	/**
	 * Appends the light to the list model and selects it. The selection reloads the sliders from
	 * the new light, and the preview then shows the change.
	 */
	private void doNew(LightFilter.Light light) {
		Object[] options = { "Ambient Light", "Point Light", "Spot Light" };
		
		model.addElement(light);
		int last = lightList.getModel().getSize()-1;
		lightList.setSelectedIndex(last);
		lightList.ensureIndexIsVisible(last);
		
		preview();
	}

	/**
	 * Removes the selected light and keeps a nearby row selected so the sliders stay on a valid
	 * light.
	 */
	private void doDelete() {
		LightFilter.Light light = selectedLight();
		if (light != null) {
			int index = lightList.getLeadSelectionIndex();
			model.removeElement(light);
			// The selection stays at the removed index unless that was the last row. For example,
			// deleting index 2 of 3 lights leaves 2 rows, so index 1 is selected.
			int size = lightList.getModel().getSize()-1;
			if (index > size)
				index = size;
			lightList.setSelectedIndex(index);
			lightList.ensureIndexIsVisible(index);

			preview();
		}
	}

	/**
	 * Adds a clone of the selected light as a new entry; does nothing when no light is selected.
	 */
	private void doDuplicate() {
		LightFilter.Light light = selectedLight();
		if (light != null)
			doNew((LightFilter.Light) light.clone());
	}
	

	/**
	 * Button clicks are ignored until setObject has set the filter. New lights are created as
	 * inner instances of the current filter.
	 */
	public void actionPerformed(ActionEvent e) {
		if (filter != null) {
			Object source = e.getSource();
			if (source == deleteButton) 
				doDelete();
			else if (source == duplicateButton) 
				doDuplicate();
			else if (source == newPointButton)
				doNew(filter.new PointLight());
			else if (source == newDirButton)
				doNew(filter.new DistantLight());
			else if (source == newSpotButton)
				doNew(filter.new SpotLight());
		}
	}
}
