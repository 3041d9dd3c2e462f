/*
 * Lets the user drag on-screen handles that edit a filter's bean properties: a centre position, a
 * radius or an angle. addProperty turns each point, radius or angle property editor into a Handle
 * that reads its property and centre point by reflection. paint draws the handles relative to the
 * bounds chosen in setView. doStartDrag hit-tests them against the cursor, doDrag turns cursor
 * movement back into a value and writes it to the filter, and doEndDrag asks the composition to
 * redraw. doStartDrag and doDrag read bounds without a null check, so setView must first run with
 * a non-null view.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.beans.AbstractPropertyEditor;
import com.jhlabs.beans.AnglePropertyEditor;
import com.jhlabs.beans.BeanUtils;
import com.jhlabs.beans.Point2DPropertyEditor;
import com.jhlabs.beans.RadiusPropertyEditor;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionView;
import com.jhlabs.ie.GrabHandle;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.image.ImageMath;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

/**
 * A tool for positioning the handles of a filter
 */

public class FilterTool extends ImageTool {
    private final static float PI = (float) Math.PI;
    private final static float TWO_PI = PI * 2;
    private Vector handles = new Vector();
    private Object filter;
    private Rectangle bounds;
    private Handle dragHandle;

    static class Handle {
        public final static int NONE = -1;
        public final static int POSITION = 0;
        public final static int RADIUS = 1;
        public final static int ANGLE = 2;

        /**
         * One of the type constants; a NONE handle is never added to the handle list.
         */
        int type;
        /**
         * Centre as fractions of the bounds width and height, so (0.5, 0.5) is the middle of the
         * bounds whatever their size.
         */
        Point2D.Float centreValue;
        PropertyDescriptor centreProperty;
        /**
         * Radius in image pixels or angle in radians; always zero for a POSITION handle.
         */
        float value;
        /**
         * For a POSITION handle this is the point property itself; for the others it is the float
         * property.
         */
        PropertyDescriptor property;

        /**
         * Reads the float property (unless POSITION) and then the centre point through their
         * getters. Any failure, such as a getter returning another type, is printed, and the
         * fields not yet reached keep their old values.
         */
        public void getValues(Object object) {
            try {
                Method method = property.getReadMethod();
                Object obj = method.invoke(object, new Object[0]);
                if (type != POSITION)
                    value = ((Float)obj).floatValue();
                else
                    value = 0.0f;
                method = centreProperty.getReadMethod();
                obj = method.invoke(object, new Object[0]);
                centreValue = (Point2D.Float)obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes only this handle's own property: a new point built from the centre for POSITION,
         * a boxed float otherwise. centreProperty is never written here.
         */
        public void setValues(Object object) {
            try {
                Method method = property.getWriteMethod();
                if (type == POSITION)
                    method.invoke(object, new Object[] { new Point2D.Float(centreValue.x, centreValue.y) });
                else
                    method.invoke(object, new Object[] { new Float(value) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces the remembered filter, so all handles are read and written against the
     * last filter passed in. Editors of other kinds are ignored, and a failed descriptor lookup is
     * printed and drops the handle.
     */
    public void addProperty(Object filter, AbstractPropertyEditor p) {
        this.filter = filter;
        try {
            Handle handle = new Handle();
            handle.type = Handle.NONE;
            if (p instanceof Point2DPropertyEditor)
                handle.type = Handle.POSITION;
            else if (p instanceof RadiusPropertyEditor)
                handle.type = Handle.RADIUS;
            else if (p instanceof AnglePropertyEditor)
                handle.type = Handle.ANGLE;
            if (handle.type != Handle.NONE) {
                handle.property = BeanUtils.getPropertyDescriptor(filter, p.getProperty());
                handle.centreProperty = BeanUtils.getPropertyDescriptor(filter, p.getCentreProperty());
                handle.getValues(filter);
                handles.add(handle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads every handle from the filter, so a radius or angle handle whose centre is a moved
     * POSITION property follows it.
     */
    public void update() {
        for (Iterator it = handles.iterator(); it.hasNext(); ) {
            Handle handle = (Handle)it.next();
            handle.getValues(filter);
        }
    }

    /**
     * Maps each centre from bounds fractions to image coordinates, then to view coordinates,
     * before testing the cursor. A later match overwrites an earlier one, so the last matching
     * handle in the list wins when handles overlap.
     */
    public boolean doStartDrag() {
        int xoffset = bounds.x;
        int yoffset = bounds.y;
        Composition composition = getComposition();
        dragHandle = null;
        for (Iterator it = handles.iterator(); it.hasNext(); ) {
            Handle handle = (Handle)it.next();
            int x = xoffset + (int)(handle.centreValue.x*bounds.width);
            int y = yoffset + (int)(handle.centreValue.y*bounds.height);
            int vx = view.xToX(x);
            int vy = view.yToY(y);
            float dx = currX-vx;
            float dy = currY-vy;
            float d2 = dx*dx+dy*dy;
            float r = handle.value;
            switch (handle.type) {
                case Handle.POSITION:
                    if (GrabHandle.inHandle( currX, currY, vx, vy ))
                        dragHandle = handle;
                    break;
                case Handle.RADIUS:
                    // The radius is scaled to the view by converting the image point x+r and
                    // subtracting vx, so only the x axis scale is used. The ring is grabbed when
                    // the cursor lies within 5 view pixels of it.
                    r = view.xToX((int)(x+r))-vx;
                    if (Math.abs(Math.sqrt(d2)-r) < 5)
                        dragHandle = handle;
                    break;
                case Handle.ANGLE:
                    // The angle handle sits 100 view pixels from the centre along angle r; y is
                    // subtracted because screen y grows downward, so positive angles turn
                    // counterclockwise on screen.
                    if (GrabHandle.inHandle( currX, currY, vx+(int)(100*Math.cos(r)), vy-(int)(100*Math.sin(r)) ))
                        dragHandle = handle;
                    break;
            }
        }
        return dragHandle != null;
    }

    public void doDrag(boolean erase) {
        int xoffset = bounds.x;
        int yoffset = bounds.y;
        Composition composition = getComposition();
        composition.getFloatingLayer();
        if (!erase) {
            // Cursor position in image coordinates, the space the handle values are kept in.
            int mx = view.XTox(currX);
            int my = view.YToy(currY);
            if ( dragHandle != null ) {
                Handle handle = dragHandle;
                int x = xoffset + (int)(handle.centreValue.x*bounds.width);
                int y = yoffset + (int)(handle.centreValue.y*bounds.height);
                float dx = mx-x;
                float dy = my-y;
                switch (handle.type) {
                    case Handle.POSITION:
                        // Stored back as a fraction of the bounds, e.g. bounds x=100 and width=200
                        // with mx=150 gives 0.25.
                        handle.centreValue.x = (float)(mx-xoffset)/bounds.width;
                        handle.centreValue.y = (float)(my-yoffset)/bounds.height;
                        break;
                    case Handle.RADIUS:
                        // The radius becomes the image-space distance from the centre to the
                        // cursor, e.g. dx=3, dy=4 gives 5.
                        handle.value = (float)Math.sqrt( dx*dx+dy*dy );
                        break;
                    case Handle.ANGLE:
                        // Negating dy makes upward angles positive; atan2 gives a result between
                        // -PI and PI.
                        float angle = (float)Math.atan2( -dy, dx );
                        // Shift snaps the angle to 15 degree steps
                        if (event.isShiftDown()) {
                            // Rounds to the nearest 1/24 turn, e.g. 0.3 rad gives 24*0.3/TWO_PI ≈
                            // 1.15, which rounds to 1 and becomes 0.2618 rad (15 degrees).
                            angle = (float)Math.round(24*angle/TWO_PI);
                            angle = TWO_PI*angle/24.0f;
                        }
                        // Brings the angle into [0, TWO_PI) to compare it with the stored value
                        // reduced to one turn.
                        if (angle < 0)
                            angle += TWO_PI;
                        // Keep the angle continuous with the number of whole turns already made
                        int n = (int)Math.floor(handle.value/TWO_PI);
                        // Example: a stored value of 7.0 gives n=1 and a≈0.717.
                        float a = ImageMath.mod(handle.value, TWO_PI);
                        // With the cursor right of the centre, a jump of more than half a turn
                        // means the zero direction was crossed, so the angle is moved one turn.
                        // E.g. a=6.2 and angle=0.07 gives 6.35 rather than a fall back to 0.07.
                        if (dx > 0 && Math.abs(angle-a) > PI) {
                            if (angle < PI)
                                angle += TWO_PI;
                            else
                                angle -= TWO_PI;
                        }
                        angle += n*TWO_PI;
                        handle.value = angle;
                        break;
                }
            }
        }
        // Runs on erase passes too, writing the value and re-reading every handle before the
        // handles are drawn again on the tool's graphics.
        if ( dragHandle != null ) {
            dragHandle.setValues( filter );
            update();
        }
        paint( graphics );
    }

    /**
     * Writes the final value, then has the composition update all of its content inside a
     * start/end update pair and repaints the view.
     */
    public void doEndDrag() {
        Composition composition = getComposition();
        if ( dragHandle != null ) {
            dragHandle.setValues( filter );
            update();
        }
        composition.startUpdate();
        composition.updateAll();
        composition.endUpdate();
        view.repaint();
    }

    /**
     * Bounds are the selection bounds, or the active layer's bounds when there is no selection.
     * They are taken only here, so a later selection change is not seen until setView runs again.
     */
    public void setView( CompositionView view ) {
    	super.setView(view);
        Composition composition = getComposition();
        if ( view != null ) {
            bounds = composition.getSelectedBounds();
            if ( bounds == null )
                bounds = composition.getActiveLayer().getBounds();
        }
    }

    public void paint(Graphics2D g) {
        if ( bounds == null )
            return;
        int xoffset = bounds.x;
        int yoffset = bounds.y;
        Composition composition = getComposition();
        for (Iterator it = handles.iterator(); it.hasNext(); ) {
            Handle handle = (Handle)it.next();
            int x = xoffset + (int)(handle.centreValue.x*bounds.width);
            int y = yoffset + (int)(handle.centreValue.y*bounds.height);
            int vx = view.xToX(x);
            int vy = view.yToY(y);
            float r = handle.value;
            switch (handle.type) {
                case Handle.POSITION:
                    GrabHandle.drawHandle( vx, vy, g, GrabHandle.SQUARE, false );
                    break;
                case Handle.RADIUS:
                    // Uses the same x-axis scaling as doStartDrag, so the ring is drawn where it
                    // is hit-tested.
                    r = view.xToX((int)(x+r))-vx;
                    g.drawOval((int)(vx-r), (int)(vy-r), (int)(2*r), (int)(2*r));
                    break;
                case Handle.ANGLE:
                    // The same 100-pixel offset as the hit test in doStartDrag.
                    int hx = vx+(int)(100*Math.cos(r));
                    int hy = vy-(int)(100*Math.sin(r));
                    g.drawLine(vx, vy, hx, hy);
                    GrabHandle.drawHandle(hx, hy, g, GrabHandle.SQUARE, false );
                    break;
            }
        }
    }

    public String getToolTipText() {
        return "Position Tool";
    }

    public String getHelpText() {
        return "Position Tool";
    }
}
