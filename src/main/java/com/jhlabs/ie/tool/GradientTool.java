/*
 * Fills the selection, or else the whole composition, with a gradient running between the points
 * where a drag starts and ends. The customizer sets the shape, interpolation, repeat, colormap and
 * blend values kept in these fields. doEndDrag builds an ExtendedGradientPaint from them and the
 * view's foreground and background colors, then gives the view a Task that fills the target
 * rectangle with that paint through the chosen composite.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.composite.MiscComposite;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.paint.ExtendedGradientPaint;

import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A tool for drawing gradient fills
 */

public class GradientTool extends ImageTool {
    /**
     * type, interpolation and composite hold the selected indexes of the customizer's combo boxes.
     */
    private int interpolation = 0;
    private int type;
    private boolean repeat;
    private boolean useColormap;
    private int composite = 0;

    public GradientTool() {
    }

    public void setUseColormap( boolean useColormap ) {
        this.useColormap = useColormap;
    }
    
    public boolean getUseColormap() {
        return useColormap;
    }

    public void setRepeat( boolean repeat ) {
        this.repeat = repeat;
    }
    
    public boolean getRepeat() {
        return repeat;
    }

    public void setType( int type ) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    public void setInterpolation( int interpolation ) {
        this.interpolation = interpolation;
    }

    public int getInterpolation() {
        return interpolation;
    }

    public void setComposite( int composite ) {
        this.composite = composite;
    }
    
    public int getComposite() {
        return composite;
    }
    
    public void doDrag(boolean erase) {
        // Preview only: a rubber-band line in view coordinates from the drag start to the cursor.
        graphics.drawLine(startX, startY, currX, currY);
    }

    public void doEndDrag() {
        CompositionDocument document = view.getDocument();
        Composition composition = view.getComposition();
        Rectangle r = composition.getSelectedOrCompositionBounds();
        if ( r == null )
            r = composition.getBounds();
        // End points are converted to image coordinates and made relative to the corner of the
        // filled rectangle. Shift flips the repeat setting through XOR, so repeat on plus Shift
        // gives no repeat, and repeat off plus Shift gives repeat.
        ExtendedGradientPaint paint = new ExtendedGradientPaint(new Point(view.XTox(startX)-r.x, view.YToy(startY)-r.y), new Point(view.XTox(currX)-r.x, view.YToy(currY)-r.y), view.getFgColor(), view.getBgColor(), repeat ^ event.isShiftDown(), type, interpolation);
        if ( useColormap )
            paint.setColormap(((CompositionApplication)document.getApplication()).getColormap());
        // Turns the composite index into a Composite at full opacity (1).
        view.doTask( new Task( view.getComposition(), paint, MiscComposite.getInstance(composite, 1) ) );
    }

    /**
     * Keeps the paint and composite for the drawing. doTask and doDrawing each work out the same
     * target rectangle again from the composition.
     */
    class Task extends DrawingTask {
        private Paint paint;
        private Composite composite;
        
        public Task( Composition composition, Paint paint, Composite composite ) {
            super( composition );
            this.paint = paint;
            this.composite = composite;
        }
        
        public void doDrawing( Graphics2D g ) {
            Rectangle r = composition.getSelectedOrCompositionBounds();
            if ( r == null )
                r = composition.getBounds();
            g.setPaint( paint );
            // Fills only the target rectangle, so the gradient never reaches past the selection's
            // bounding box.
            g.fill( r );
        }
        
        public void doTask() {
            Rectangle r = composition.getSelectedOrCompositionBounds();
            if ( r == null )
                r = composition.getBounds();
            // Passes the target rectangle and the chosen composite to the inherited doTask.
            doTask( r, composite );
        }

    }  
    
    public boolean hasCustomizer() {
        return true;
    }
    
    public Component getCustomizer() {
        return new GradientToolCustomizer();
    }

    public char getShortcutKey() {
        return 'g';
    }

    public String getToolTipText() {
        return "Gradient Tool";
    }

    public String getHelpText() {
        return "Gradient Tool: Shift cycles gradient";
    }
}
