/*
 * Adds to JInternalFrame a glass pane that, once visible, takes every mouse event over the frame,
 * selects the frame on a press and re-sends each event to the component under the pointer in the
 * content pane. forwardMouseEvent finds that component, setMouseTarget sends exit and enter events
 * when it changes, and retargetMouseEvent converts the point and dispatches a copy.
 * mouseEventTarget is the state these three share. Motion events are only listened for between a
 * press and the following release.
 */
package com.jhlabs.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AppInternalFrame extends JInternalFrame {

    public AppInternalFrame(String t) {
        super(t);
        // Each constructor installs its own pane; it starts hidden, so events reach the frame's
        // components directly until something shows it.
        setGlassPane(new AppGlassPane());
    }

    public AppInternalFrame(String t, boolean resizable) {
        super(t, resizable);
        setGlassPane(new AppGlassPane());
    }
    
    public AppInternalFrame(String t, boolean resizable, boolean closable) {
        super(t, resizable, closable);
        setGlassPane(new AppGlassPane());
    }

    public AppInternalFrame(String t, boolean resizable, boolean closable, boolean maximizable) {
        super(t, resizable, closable, maximizable);
        setGlassPane(new AppGlassPane());
    }
    
    public AppInternalFrame(String t, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(t, resizable, closable, maximizable, iconifiable);
        setGlassPane(new AppGlassPane());
    }
    

    class AppGlassPane extends JPanel implements MouseListener, MouseMotionListener {

        /**
         * Component that last received a forwarded event. It is null until the first event and
         * never null after, because findComponentAt returns at least the content pane.
         */
        private Component mouseEventTarget = null;

        public AppGlassPane() {
            super();
            setName(getName() + ".glassPane");
            setVisible(false);
            setOpaque(false);
            addMouseListener( this );
        }

        /**
         * Only the pane itself can be added or removed as a listener; calls with any other
         * listener do nothing.
         */
        public synchronized void removeMouseListener(MouseListener l) {
            if (l == this) super.removeMouseListener(l);
        }

        /* MouseMotionListener: Remove */
        public synchronized void removeMouseMotionListener(MouseMotionListener l) {
           if (l == this) super.removeMouseMotionListener(l);
        }

        /* MouseListener: only this pane itself is added */
        public synchronized void addMouseListener(MouseListener l) {
            if (l == this) super.addMouseListener(l);
        }

        /* MouseMotionListener: only this pane itself is added */
        public synchronized void addMouseMotionListener(MouseMotionListener l) {
            if (l == this) super.addMouseMotionListener(l);
        }

        /* MouseListener */
        public void mouseClicked(MouseEvent e) {
            forwardMouseEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            // Set the selected state of this internal frame
            // to true. A failure to select is ignored.
            try {
                setSelected(true);
            } catch (Exception e1) {
            }
            // A mouseDragged always follows a mousePressed and
            // so we start listening for mouseMotionEvents here.
            addMouseMotionListener(this);
            forwardMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            // A mouseReleased always follows a mousePressed.
            // Hence we stop listening to mouseDragged events
            // and remove ourselves from being a mouseMotionListener
            // of the glasspane.
            removeMouseMotionListener(this);
            forwardMouseEvent(e);
        }

        public void mouseExited(MouseEvent e) {
            forwardMouseEvent(e);
        }

        public void mouseEntered(MouseEvent e) {
            forwardMouseEvent(e);
        }

        /* MouseMotionListener */
        public void mouseMoved(MouseEvent e) {
            forwardMouseEvent(e);
        }

        public void mouseDragged(MouseEvent e) {
            forwardMouseEvent(e);
        }

        private void forwardMouseEvent(MouseEvent e) {
            // The event's glass-pane coordinates are used directly as content-pane coordinates.
            Component target = findComponentAt(getContentPane(), e.getX(), e.getY());
            // Enter and exit events are made here because the real ones go to the glass pane, not
            // to the components beneath it.
            if (target != mouseEventTarget) {
                // Mouse entered a different component. We might need to
                // fire mouseEntered and mouseExit events.
                setMouseTarget( target, e );
            }
            // Forward the event to the current target.
            retargetMouseEvent(e.getID(), e);
        }

        private Component findComponentAt(Container container, int x, int y) {
            Component component = container;
            // Children are tried in index order, and the first visible lightweight one containing
            // the point wins; heavyweight or hidden children are passed over.
            if (container.contains(x, y)) {
                int ncomponents = container.getComponentCount();
                Component component1[] = container.getComponents();
                for (int i = 0; i < ncomponents; i++) {
                    Component comp = component1[i];
                    Point loc =comp.getLocation();
                    // The point is moved into the child's space by subtracting its location: with
                    // a child at (10, 10), a point at (50, 40) is tested as (40, 30).
                    if (comp != null && comp.contains(x-loc.x, y-loc.y)) {
                         if (comp.isLightweight() && comp.isVisible() ) {
                              // Found a lightweight component that contains the mouse.
                              // If the component is a leaf then return it otherwise
                              // recursive search for a leaf
                              if (!(comp instanceof Container)) {
                                  return comp;
                              } else {
                                  Container child = (Container)comp;
                                  Point childLoc = child.getLocation();
                                  Component deeper = findComponentAt(child,x-childLoc.x,y-childLoc.y);
                                  // The recursive call returns the child itself when none of its
                                  // own children match, so it never yields null here and the first
                                  // matching container ends the search.
                                  if (deeper != null) return deeper;
                              }
                         }
                    }
                }
            }
            return component;    // Didn't find a lightweight; return the container
        }
        private void setMouseTarget(Component target, MouseEvent e) {
            if (mouseEventTarget != null) {
                // The exit goes to the old target before the field changes; both synthetic events
                // are built from the same triggering event.
                retargetMouseEvent(MouseEvent.MOUSE_EXITED, e);
            }

            mouseEventTarget = target;
            if (mouseEventTarget != null) {
                retargetMouseEvent(MouseEvent.MOUSE_ENTERED, e);
            }
        }

        private void retargetMouseEvent(int id, MouseEvent e) {
            // Converts from content-pane to target coordinates, so a target whose position in the
            // content pane is (40, 30) gets the point (50, 40) as (10, 10).
            Point p = SwingUtilities.convertPoint(getContentPane(),
                               e.getX(), e.getY(),
                               mouseEventTarget);

            // The copy keeps time, modifiers, click count and popup flag but takes the given id,
            // so one event can be sent as an exit, an enter and then as itself.
            MouseEvent retargeted = new MouseEvent(mouseEventTarget,
                                             id,
                                             e.getWhen(),
                                             e.getModifiers(),
                                             p.x,
                                             p.y,
                                             e.getClickCount(),
                                             e.isPopupTrigger());

            // dispatchEvent delivers synchronously, so exit, enter and the event itself arrive in
            // that order before forwardMouseEvent returns.
            mouseEventTarget.dispatchEvent(retargeted);
        }

    }
}
