/*
 * Builds a selection from a polygon drawn in view coordinates and stored in image coordinates.
 * With no Meta key, one drag adds a point at every motion and the release closes the shape. With
 * Meta held at drag start, each release adds a vertex, and releasing within 3 view pixels of the
 * first point closes it. finishLassoo paints the polygon into the view's selection mask, adding to
 * it, subtracting from it or replacing it according to the modifier keys, and asks the composition
 * to update the changed rectangle.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A tool for selecting regions via a free-form hand-drawn boundary.
 */
public class LassooTool extends SelectionTool {
    /**
     * In image coordinates; set back to null by finishLassoo, so the next drag starts a new
     * polygon.
     */
    private Polygon path;
    /**
     * The first vertex in view coordinates, used for the close-on-release test.
     */
    private int firstX, firstY;
    /**
     * The last recorded vertex in view coordinates, where the preview segment starts.
     */
    private int freezeX, freezeY;
    private boolean polygonMode = true;

    public boolean doStartDrag() {
        boolean b = super.doStartDrag();
        if ( b ) {
            // The mode is chosen again on every drag, so a drag without Meta in the middle of a
            // polygon starts a new freehand path and discards the vertices so far.
            polygonMode = event.isMetaDown();
            if (path == null)
                path = new Polygon();
            if (polygonMode) {
                if (path.npoints == 0) {
                    path.addPoint(view.XTox( currX ), view.YToy( currY ));
                    freezeX = currX;
                    freezeY = currY;
                    firstX = currX;
                    firstY = currY;
                }
            } else {
                path = new Polygon();
                path.addPoint(view.XTox( currX ), view.YToy( currY ));
                freezeX = currX;
                freezeY = currY;
            }
        }
        // Returns true even when the superclass declined the drag.
        return true;
    }

    public void doDrag(boolean erase) {
        if (polygonMode) {
            // In polygon mode the path is untouched while dragging; only a preview from the last
            // vertex is drawn.
            graphics.drawLine(freezeX, freezeY, currX, currY);
        } else {
            // Points are added only on non-erase passes, so each cursor position is recorded once.
            if (!erase) {
                graphics.drawLine(freezeX, freezeY, currX, currY);
                path.addPoint(view.XTox( currX ), view.YToy( currY ));
                freezeX = currX;
                freezeY = currY;
            }
        }
    }

    public void doEndDrag() {
        if (polygonMode) {
            graphics.drawLine(freezeX, freezeY, currX, currY);
            // Releasing near the first point closes the polygon
            if (path.npoints > 0 && Math.abs(currX-firstX) < 3 && Math.abs(currY-firstY) < 3)
                finishLassoo();
            else {
                if (path.npoints == 0) {
                    firstX = currX;
                    firstY = currY;
                }
                path.addPoint(view.XTox( currX ), view.YToy( currY ));
                freezeX = currX;
                freezeY = currY;
            }
        } else {
            finishLassoo();
        }
    }

    public void finishLassoo() {
        // With neither Shift nor Control held the selection is replaced; Shift adds to it and
        // Control subtracts from it.
        boolean clear = !event.isShiftDown() && !event.isControlDown();
        // The final cursor position closes off the path before filling.
        path.addPoint(view.XTox( currX ), view.YToy( currY ));
        Rectangle r = path.getBounds();
        BufferedImage selection = view.getSelection();
        Composition composition = view.getComposition();
        // The old selection bounds are read before selectNone so that the cleared area is also
        // refreshed.
        Rectangle bounds = composition.getSelectedBounds();

        if ( clear )
            composition.selectNone();

        Graphics2D g = selection.createGraphics();
        if ( !event.isControlDown() ) {
            // Without Control, the SELECTED color is written with SRC; with Control, CLEAR erases
            // the mask inside the polygon.
            g.setColor( new Color( Composition.SELECTED ) );
            g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC ) );
        } else {
            g.setComposite( AlphaComposite.getInstance( AlphaComposite.CLEAR ) );
        }
        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g.fillPolygon( path );
        g.dispose();
               
        // Widens the update to cover the cleared old selection, e.g. old bounds (0,0,10,10) and
        // new bounds (20,20,5,5) give (0,0,25,25).
        if ( clear && bounds != null )
            r = r.union( bounds );
        composition.startUpdate();
        composition.updateSelection(r);
        composition.endUpdate( false );
        path = null;
    }

    public char getShortcutKey() {
        return 'l';
    }

    public String getToolTipText() {
        return "Lassoo Selection Tool";
    }

    public String getHelpText() {
        return "Lassoo Selection Tool: Shift key adds to the selection, Control key subtracts";
    }
}
