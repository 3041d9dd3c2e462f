package com.jhlabs.ie.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrushToolCustomizer$1 implements ActionListener {
    private final BrushToolCustomizer customizer;

    BrushToolCustomizer$1(BrushToolCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each press toggles the brush popup. When shown, it opens below the button's lower-left
        // corner, at y equal to the button height.
        if (BrushToolCustomizer.getBrushMenu(this.customizer).isVisible()) {
            BrushToolCustomizer.getBrushMenu(this.customizer).setVisible(false);
        } else {
            BrushToolCustomizer.getBrushMenu(this.customizer).show(BrushToolCustomizer.getBrushButton(this.customizer), 0, BrushToolCustomizer.getBrushButton(this.customizer).getHeight());
        }
    }
}
