package com.jhlabs.ie.tool;

import com.jhlabs.ie.Tool;

/**
 * A superclass for tools that paint in the canvas.
 */
public abstract class PaintingTool extends Tool {

    /**
     * Marks every subclass as a painting tool for code that checks this.
     */
    public boolean isPaintingTool() {
        return true;
    }
}
