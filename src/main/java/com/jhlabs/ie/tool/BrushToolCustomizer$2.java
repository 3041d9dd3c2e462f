package com.jhlabs.ie.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrushToolCustomizer$2 implements ActionListener {
    private final BrushToolCustomizer customizer;

    BrushToolCustomizer$2(BrushToolCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each press toggles the Advanced dialog. It reappears at the position set in the
        // customizer's constructor.
        if (BrushToolCustomizer.getAdvancedMenu(this.customizer).isVisible()) {
            BrushToolCustomizer.getAdvancedMenu(this.customizer).setVisible(false);
        } else {
            BrushToolCustomizer.getAdvancedMenu(this.customizer).setVisible(true);
        }
    }
}
