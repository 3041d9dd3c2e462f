/*
 * Sets up the brush tool for cloning: it paints in Brush.PAINT_CLONE mode, turns on the inherited
 * pickOnEachDab flag, holds an aligned flag that CloneToolCustomizer edits, and answers to the
 * shortcut key 's'.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Brush;

import java.awt.Component;
import java.awt.image.BufferedImage;

public class CloneTool extends BrushTool {

    protected int sourceX, sourceY;
    protected int destX, destY;
    protected BufferedImage sourceImage;
    protected boolean hasDestination = false;
    protected boolean aligned;

    public CloneTool() {
        pickOnEachDab = true;
    }

    public void setAligned( boolean aligned ) {
        this.aligned = aligned;
    }

    public boolean isAligned() {
        return aligned;
    }

    protected int getPaintMode() {
        return Brush.PAINT_CLONE;
    }

    public boolean hasCustomizer() {
        return true;
    }

    /**
     * Each call builds a new customizer, which is bound to this tool only once setObject is called
     * on it.
     */
    public Component getCustomizer() {
        return new CloneToolCustomizer();
    }

    public char getShortcutKey() {
        return 's';
    }

    public String getToolTipText() {
        return "Clone Tool";
    }

    public String getHelpText() {
        return "Clone Tool: Shift sets clone source and origin";
    }
}
