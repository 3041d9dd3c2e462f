/*
 * Adds Aligned and paint-with-source-colour check boxes after the brush controls and keeps them in
 * step with a CloneTool.
 */
package com.jhlabs.ie.tool;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CloneToolCustomizer extends BrushToolCustomizer implements ChangeListener {
    private CloneTool tool;
    private JCheckBox aligned = new JCheckBox( "Aligned" );
    private JCheckBox autoPickColor;

    public CloneToolCustomizer() {
        add( aligned );
        autoPickColor = new JCheckBox("Paint with source color");
        add( autoPickColor );
        aligned.addChangeListener( this );
        autoPickColor.addChangeListener( this );
    }

    /**
     * The superclass binds first, then the boxes are set from the tool; as tool is already
     * assigned by then, the change events fired by setSelected write the same values back to the
     * tool.
     */
    public void setObject( Object o ) {
        super.setObject( o );
        tool = (CloneTool)o;
        aligned.setSelected( tool.isAligned() );
        autoPickColor.setSelected( tool.getAutoPickColor() );
    }

    /**
     * Check-box events go to the clone tool; every other source, such as the sliders and the
     * property sheet, is passed to the brush handling in the superclass.
     */
    public void stateChanged( ChangeEvent e ) {
        Object source = e.getSource();
        if ( tool != null ) {
            if ( source == aligned ) {
                tool.setAligned( aligned.isSelected() );
            } else if ( source == autoPickColor ) {
                tool.setAutoPickColor( autoPickColor.isSelected() );
            } else
                super.stateChanged( e );
        }
    }
}
