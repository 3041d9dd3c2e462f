/*
 * A panel of controls that edits a GradientTool's settings. setObject copies the tool's values
 * into the controls. The change and action listeners then write each control back to the tool,
 * combo boxes as their selected index and checkboxes as their state. The shape combo uses
 * ShapeRenderer to show an icon beside each name.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.image.CombineComboBox;
import com.jhlabs.image.FilterCustomizer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GradientToolCustomizer extends FilterCustomizer implements ChangeListener, ActionListener {
    /**
     * Stays null while setObject loads values, so the listener callbacks that loading fires do not
     * write half-loaded values back to the tool.
     */
    private GradientTool tool;
    private JCheckBox useColormap;
    private JComboBox shapeGroup;
    private JComboBox interpolationGroup;
    private JCheckBox repeatCheck;
    private JComboBox blendChoice;

    class ShapeRenderer extends DefaultListCellRenderer {
        /**
         * Icons in the same order as the shape combo entries, so icon i belongs to shape index i;
         * they are loaded as class resources next to this class.
         */
        String[] iconNames = {
                "gradient_linear.png",
                "gradient_bilinear.png",
                "gradient_radial.png",
                "gradient_conical.png",
                "gradient_fan.png",
                "gradient_square.png",
        };
        ImageIcon[] icons;
        
        public ShapeRenderer() {
            super();
            setOpaque(true);
            icons = new ImageIcon[iconNames.length];
            for ( int i = 0; i < iconNames.length; i++ )
                icons[i] = new ImageIcon(getClass().getResource(iconNames[i]));
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // Passing null keeps the renderer's selection colors and focus handling while leaving
            // the text to be set below.
            super.getListCellRendererComponent( list, null, index, isSelected, cellHasFocus );

            // The combo box's own display area is rendered with index -1
            if ( index == -1 )
                index = shapeGroup.getSelectedIndex();

            // Indexes outside the icon array set no icon.
            if ( index >= 0 && index < icons.length )
                setIcon( icons[index]);

            setText(value.toString());

            return this;
        }
    }    
    
    public GradientToolCustomizer() {
        setLayout( new SuperGridLayout( 1, 0 ) );
        
        useColormap = new JCheckBox( "Use Colormap" );
        add( useColormap );
        useColormap.addChangeListener( this );

        // The order must match the gradient type numbers the paint expects, because the selected
        // index is stored directly as the tool's type.
        shapeGroup = new JComboBox(new String[] {
                "Linear", "Bilinear", "Radial", "Clock", "Fan", "Square"
        	});
        shapeGroup.setRenderer(new ShapeRenderer());
        shapeGroup.addActionListener( this );
        add( shapeGroup );
        
        // The selected index is stored directly as the tool's interpolation value.
        interpolationGroup = new JComboBox(new String[] {
                "Linear", "Circle up", "Circle down"
        	});
        interpolationGroup.addActionListener( this );
        add( interpolationGroup );

        // The selected index becomes the composite number passed to MiscComposite.getInstance.
        blendChoice = new CombineComboBox();
        blendChoice.addActionListener( this );
        add( blendChoice );
        
        repeatCheck = new JCheckBox( "Repeat" );
        add( repeatCheck );
        repeatCheck.addChangeListener( this );
    }
    
    public void setObject(Object o) {
        GradientTool tool = (GradientTool)o;
        // Detaches the tool before the controls are set, and reattaches it afterward.
        this.tool = null;
        useColormap.setSelected(tool.getUseColormap());
        shapeGroup.setSelectedIndex( tool.getType() );
        interpolationGroup.setSelectedIndex( tool.getInterpolation() );
        blendChoice.setSelectedIndex( tool.getComposite() );
        repeatCheck.setSelected( tool.getRepeat() );
        this.tool = tool;
    }

    /**
     * A JCheckBox ChangeListener also fires on press and rollover changes, so the same value may
     * be written to the tool several times.
     */
    public void stateChanged( ChangeEvent e ) {
        if ( tool != null ) {
            Object source = e.getSource();
            if ( source == useColormap )
                tool.setUseColormap( useColormap.isSelected() );
            else if ( source == repeatCheck )
                tool.setRepeat( repeatCheck.isSelected() );
        }
    }
    
    /**
     * Each combo box writes its selected index to the matching tool setting.
     */
    public void actionPerformed( ActionEvent e ) {
        if ( tool != null ) {
            Object source = e.getSource();
            if ( source == shapeGroup )
                tool.setType( shapeGroup.getSelectedIndex() );
            else if ( source == interpolationGroup )
                tool.setInterpolation( interpolationGroup.getSelectedIndex() );
            else if ( source == blendChoice )
                tool.setComposite( blendChoice.getSelectedIndex() );
        }
    }
}
