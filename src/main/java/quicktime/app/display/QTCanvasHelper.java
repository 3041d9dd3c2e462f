/*
 * Carries out client attachment and detachment for a QTCanvas, reading and writing the canvas's
 * package fields for sizes, position and redraw flags. doSetClient sets the size first, then binds
 * a QDGraphics through doSetGWorld, then calls addedTo if the canvas has a peer; a QTException
 * during binding makes it call removedFrom and rethrow. doSetGWorld points a QTDrawable at the
 * canvas port when enabled and at the scratch graphics otherwise, and fires shown or hidden events
 * only when the graphics actually changes.
 */
package quicktime.app.display;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.ImageDrawer;
import quicktime.app.players.QTPlayer;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.util.QTUtils;

class QTCanvasHelper {

   /**
    * The attached client; null when none is set.
    */
   transient Drawable mClient;
   private static final boolean debug = false;
   private QTCanvas canvas;
   
   // Mac OS X (4) with Java 1.4 (65540) or later is not supported
   static {
        if ((QTSession.isCurrentOS(QTSession.kMacOSX)) && (QTSession.getJavaVersion() >= 65540))
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
   

   QTCanvasHelper(QTCanvas c) {
      canvas = c;
   }

   /**
    * Moves the client off the canvas port only while QTSession is initialized. QuickTime errors
    * are ignored, and mClient is cleared in every case.
    */
   void doRemoveClient() {
      try
      {
         if (mClient != null) {
            if (QTSession.isInitialized()) {
               doSetGWorld(false);
            }
            mClient.removedFrom(canvas);
         }
      }
      catch (QTException ignore) {
      }
      finally
      {
         mClient = null;
      }
   }

   void doSetClient(Drawable qtc, QDRect bounds, Dimension minSize, Dimension maxSize, boolean resize) throws QTException {
      if (qtc != mClient) {
         if (mClient != null) {
            doRemoveClient();
         }
   
         if (qtc != null)
         {
            mClient = qtc;
            // The size before this call, so the repaint decision below can tell whether the resize
            // changed it.
            int currentWidth = canvas.currentWidth;
            int currentHeight = canvas.currentHeight;
            if (resize) {
               // With no bounds, the canvas's current size becomes the initial size, placed at
               // 0,0.
               if (bounds == null) {
                  Dimension d = canvas.getSize();
                  bounds = new QDRect(0, 0, d.width, d.height);
               }
               canvas.setInitialWidthAndHeight(bounds, minSize, maxSize);
               canvas.currentX = bounds.getX();
               canvas.currentY = bounds.getY();
               canvas.currentWidth = canvas.initialWidth;
               canvas.currentHeight = canvas.initialHeight;
               canvas.doParentLayout();
               // The resize is left to a later step through the canvas's deferResize flag.
               canvas.deferResize = true;
            }
            else {
               canvas.setInitialWidthAndHeight(bounds, canvas.getMinimumSize(), canvas.getMaximumSize());
               doClientSetBounds();
            }

            try
            {
               // Binds to the canvas port only if the canvas is visible; otherwise the client
               // draws to the scratch graphics.
               doSetGWorld(canvas.isVisible());
               if (canvas.getPeer() != null)
               {
                  mClient.addedTo( canvas );
                  canvas.repaint();
               }
               if (canvas.isVisible()) {
                  // When isWin is set and the resize changed the size, the canvas repaints now;
                  // otherwise the redraw waits on deferRedraw.
                  if (canvas.isWin && resize && (currentWidth != canvas.currentWidth || currentHeight != canvas.currentHeight))
                     canvas.repaint();
                  else 
                     canvas.deferRedraw = true;
               }
            }
            catch (QTException e) {
               // The client is told it was removed before the exception propagates.
               mClient.removedFrom(canvas);
               throw e;
            }
         }
      }
   }
   
   /**
    * Applies only to QTDrawable clients; other Drawables have no QDGraphics to switch.
    */
   void doSetGWorld(boolean enabled) throws QTException {
      if (mClient instanceof QTDrawable)
      {		
         QTDrawable client = (QTDrawable) mClient;
         QDGraphics gw;
         if (enabled && canvas.getPeer() != null) {
            gw = canvas.getPort();
         }
         else {
            gw = QDGraphics.scratch;
         }
      	
         // Comparing first avoids setting the same graphics again and repeating the shown or
         // hidden event.
         if (!gw.equals(client.getGWorld()) ) {
            client.setGWorld( gw );
            if (enabled) {
               QTUtils.checkFreeMemory();
               if (canvas.clientListener != null) {
                  ComponentEvent ce = new ComponentEvent(canvas, 
                     ComponentEvent.COMPONENT_SHOWN );
                  canvas.clientListener.componentShown(ce);
               }
            }
            else if (canvas.clientListener != null) {
               ComponentEvent ce = new ComponentEvent(canvas, 
                  ComponentEvent.COMPONENT_HIDDEN );
               canvas.clientListener.componentHidden(ce);
            }
         }
      }
   }
   
   boolean shouldRedrawQTPlayer(Rectangle r) {
      // True only when isWin is false, the client is a QTPlayer, GroupDrawable or ImageDrawer, the
      // canvas is showing, and r differs from the canvas's current bounds.
      return (!canvas.isWin && (mClient instanceof QTPlayer || mClient instanceof GroupDrawable || mClient instanceof ImageDrawer) && canvas.isShowing() && !r.equals(canvas.getBounds()));
   }

   void doClientSetBounds() throws QTException {
      // The display bounds use the canvas's getNGLocation point with the canvas's current width
      // and height.
      Point p = canvas.getNGLocation();
      mClient.setDisplayBounds(new QDRect(p.x, p.y, canvas.currentWidth, canvas.currentHeight));
   }
}
