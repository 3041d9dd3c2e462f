/*
 * Base for tools that draw a shape built by makeShape. While dragging, the shape is drawn in view
 * coordinates onto the tool's drag graphics; on release a DrawShapeTask is handed to the view,
 * which paints the shape into the image or, in the select modes, into the selection mask. The
 * customizer's combo box sets the shared painting mode by item index, and holding Shift at release
 * forces a plain foreground fill.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.composite.MiscComposite;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.CompositionView;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.image.PaintingContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public abstract class DrawShapeTool extends ImageTool {

    public void doDrag( boolean erase ) {
        AffineTransform t = view.getViewTransform();
        // makeShape gives image coordinates; the view transform maps them to screen coordinates
        // for the drag preview.
        graphics.draw( t.createTransformedShape( makeShape() ) );
    }

    public void doEndDrag() {
        // The Shift state is read at release and becomes the task's fill flag.
        view.doTask( new DrawShapeTask( view.getComposition(), makeShape(), event.isShiftDown() ) );
    }

    public boolean hasCustomizer() {
        return true;
    }

    public Component getCustomizer() {
        return new DrawShapeToolCustomizer();
    }

    /**
     * Subclasses build the shape from the current drag state; it is called on every drag step and
     * again at release.
     */
    public abstract Shape makeShape();

    class DrawShapeToolCustomizer extends ImageTool.DrawingToolCustomizer implements ActionListener {
        private JComboBox drawChoice = new JComboBox();

        /**
         * Item order sets the painting-mode index, PaintingContext.STROKE to SUBTRACT_SELECT. The
         * switches in DrawShapeTask depend on this order.
         */
        public DrawShapeToolCustomizer() {
            super();
            drawChoice.addItem( getIcon( "paint_stroke.png" ) );
            drawChoice.addItem( getIcon( "paint_fill.png" ) );
            drawChoice.addItem( getIcon( "paint_both.png" ) );
            drawChoice.addItem( getIcon( "paint_select.png" ) );
            drawChoice.addItem( getIcon( "paint_add_select.png" ) );
            drawChoice.addItem( getIcon( "paint_subtract_select.png" ) );
            drawChoice.addActionListener( this );

            add( drawChoice );
        }

        public void actionPerformed( ActionEvent e ) {
            Object source = e.getSource();
            if ( source == drawChoice ) {
                // Events from any other source are passed to the DrawingToolCustomizer handler.
                DrawShapeTool.this.getPaintingContext().setPaintingMode( drawChoice.getSelectedIndex() );
            } else
                super.actionPerformed( e );
        }

        private Icon getIcon( String name ) {
            // Icons are loaded as resources relative to this customizer's class.
            return new ImageIcon( getClass().getResource( name ) );
        }
    }

    class DrawShapeTask extends DrawingTask {
        private Shape shape;
        private boolean fill;

        public DrawShapeTask( Composition composition, Shape shape, boolean fill ) {
            super( composition );
            this.shape = shape;
            this.fill = fill;
        }

        /**
         * The selection modes draw into the selection mask instead of the image. All other modes
         * paint through the superclass.
         */
        public void doTask( Rectangle r, Composite composite ) {
            PaintingContext context = PaintingContext.getInstance();
            int mode = context.getPaintingMode();
            switch ( mode ) {
            case PaintingContext.SELECT:
            case PaintingContext.ADD_SELECT:
            case PaintingContext.SUBTRACT_SELECT:
                // Plain SELECT replaces the selection, so it clears the mask first; the add and
                // subtract modes draw over the existing mask.
                boolean clear = mode == PaintingContext.SELECT;
                CompositionView view = DrawShapeTool.this.view;
                BufferedImage selection = view.getSelection();
                CompositionDocument document = view.getDocument();
                Composition composition = document.getComposition();
                // The bounds are read before selectNone, so the old selection's area can still be
                // refreshed.
                Rectangle bounds = composition.getSelectedBounds();

                if ( clear )
                    composition.selectNone();
                Graphics2D g = selection.createGraphics();
                g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
                // CLEAR makes the filled shape erase mask pixels, while SRC writes the SELECTED
                // colour over them, adding the shape to the selection.
                if ( mode == PaintingContext.SUBTRACT_SELECT )
                    g.setComposite( AlphaComposite.getInstance( AlphaComposite.CLEAR ) );
                else {
                    g.setColor( new Color( Composition.SELECTED ) );
                    g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC ) );
                }
                doDrawing( g );
                g.dispose();

                // After a clear the refresh covers both old and new areas: old bounds (0,0,50,50)
                // and r (40,40,20,20) give (0,0,60,60).
                Rectangle rectangle = (clear && bounds != null) ? r.union( bounds ) : r;
                composition.startUpdate();
                composition.updateSelection( rectangle );
                composition.endUpdate( false );
                break;

            default:
                super.doTask( r, composite );
                break;
            }
        }

        /**
         * The fill flag overrides the mode. In the selection modes no colour is set here, so the
         * colour and composite chosen by the caller apply.
         */
        public void doDrawing( Graphics2D g ) {
            PaintingContext context = PaintingContext.getInstance();

            // The stroke is set in every mode, though only the draw calls use it.
            g.setStroke( context.getStroke() );
            if ( fill ) {
                g.setColor( new Color( context.getFgColor() ) );
                g.fill( shape );
            } else {
                int mode = context.getPaintingMode();
                switch ( mode ) {
                case PaintingContext.STROKE:
                    g.setColor( new Color( context.getFgColor() ) );
                    g.draw( shape );
                    break;

                case PaintingContext.FILL:
                    g.setColor( new Color( context.getFgColor() ) );
                    g.fill( shape );
                    break;

                case PaintingContext.FILL_AND_STROKE:
                    // The fill uses the background colour and the outline is drawn afterwards in
                    // the foreground colour, so the stroke sits on top of the fill.
                    g.setColor( new Color( context.getBgColor() ) );
                    g.fill( shape );
                    g.setColor( new Color( context.getFgColor() ) );
                    g.draw( shape );
                    break;

                case PaintingContext.SELECT:
                case PaintingContext.ADD_SELECT:
                case PaintingContext.SUBTRACT_SELECT:
                    g.fill( shape );
                    break;
                }
            }
        }

        /**
         * Takes the dirty rectangle from the stroked outline, so stroke width widens it: a 100x50
         * rectangle at (10,10) with a 4-pixel stroke yields (8,8,104,54). That rectangle and a
         * MiscComposite built from the tool's composite and 1f go to the two-argument doTask.
         */
        public void doTask() {
            PaintingContext context = DrawShapeTool.this.getPaintingContext();
            Stroke stroke = context.getStroke();
            Rectangle2D b = stroke.createStrokedShape( shape ).getBounds();
            doTask( new Rectangle( (int)b.getMinX(), (int)b.getMinY(), (int)(b.getWidth() + 0.5), (int)(b.getHeight() + 0.5) ), MiscComposite.getInstance( DrawShapeTool.this.getComposite(), 1f ) );
        }
    }
}
