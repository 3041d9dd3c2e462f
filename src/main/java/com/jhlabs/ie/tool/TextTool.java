/*
 * Lets the user type text directly on the canvas, then turns it into a floating text layer or
 * paints it into the selection. Ending a drag opens a JTextArea inside a panel that draws it
 * through the view transform and a per-edit transform. The area starts blank at the press point,
 * or is filled from a floating TextLayer whose grab handle was hit. A glass pane over the panel
 * maps mouse positions back through both transforms, so caret placement follows the drawn text.
 * The edit is queued on the document as a TextTask, and setActive(false) performs it; the task
 * renders the text area into an image and closes the editor.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.GrabHandle;
import com.jhlabs.ie.ImageTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.ie.layer.TextLayer;
import com.jhlabs.ie.ui.FontChooser;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.image.PaintingContext;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;

/** An ImageTool for painting text into a composition's image. */
public class TextTool
    extends ImageTool
    implements PropertyChangeListener
{
    /**
     * Zero insets shared by every text area, so text starts at the area's origin and the rendered
     * image lines up with the position stored in the task.
     */
    private static Insets	insets = new Insets( 0, 0, 0, 0 );
    private Font			font = new Font( "dialog", Font.PLAIN, 24 );
    /**
     * True while a text area is open; it blocks new drags and is cleared when text is committed or
     * the tool is deactivated.
     */
    protected boolean		editing = false;
    /**
     * When set, committed text is drawn into the selection image instead of becoming a floating
     * layer.
     */
    protected boolean		selectionOnly = false;
	private JTextArea		textField;
    private TransformedPanel	transformedPanel;

    public TextTool() {
		textField = new TransformedTextArea();
		transformedPanel = new TransformedPanel( textField );

        textField.setOpaque( false );
        textField.setBorder( null );
		transformedPanel.add( textField );
        PaintingContext.getInstance().addPropertyChangeListener( this );
    }

    public boolean isSelectionTool() {
        return true;
    }
    
    public boolean isPaintingTool() {
        return false;
    }
    
    public boolean usesFloatingSelection() {
        return true;
    }

    public void setFont( Font font ) {
        this.font = font;
    }
    
    public Font getFont() {
        return font;
    }

    public void setSelectionOnly( boolean selectionOnly ) {
        this.selectionOnly = selectionOnly;
    }
    
    public boolean getSelectionOnly() {
        return selectionOnly;
    }

    public boolean doStartDrag() {
        // While editing, presses belong to the text area, so no drag starts and the editor is not
        // reopened.
        return !editing;
    }

    public void doEndDrag() {
		int handle = GrabHandle.NONE;

        /* Create the text field. */
        view.add( transformedPanel );
        FontMetrics fontMetrics = view.getFontMetrics( font );
        textField.getInsets();
        Composition composition = getComposition();
        Layer layer = composition.getFloatingLayer();
		// Re-editing happens only when the floating layer is a TextLayer and the press lands on
		// one of its grab handles.
		if ( layer != null && layer instanceof TextLayer ) {
            AffineTransform viewTransform = view.getViewTransform();
			AffineTransform layerTransform = layer.getTransform();
			// A layer with no transform is treated as untransformed.
			if ( layerTransform == null ) layerTransform = new AffineTransform();
			
		/* The view is now transformed as well, so we need to take that
		   transform into account when picking the handle. */
			handle = GrabHandle.findHandle( startX, startY, layer.getBounds(), layerTransform, viewTransform, 8 );
			if ( handle != GrabHandle.NONE ) {
	            TextLayer textLayer = (TextLayer)layer;
				textField.setText( textLayer.getText() );
				Rectangle r = layer.getBounds();
				// The stored text position is the layer's top-left corner mapped through the
				// layer's transform.
				Point2D.Double sxy = new Point2D.Double( r.getMinX(), (int)r.getMinY() );
				layerTransform.transform( sxy, sxy );
				startX = (int)sxy.x;
				startY = (int)sxy.y;
				// The editor takes the layer's own transform, so the text is edited where the
				// layer draws it.
				transformedPanel.setTransform( layerTransform );
				// The layer is hidden and the composition redrawn so that only the editable copy
				// shows; the TextTask makes the layer visible again.
				textLayer.setVisible( false );
				composition.startUpdate();
				composition.updateAll();
				composition.endUpdate();
			}
        }
		if ( handle == GrabHandle.NONE ) {
			startX = view.XTox( startX );
			startY = view.YToy( startY );
			// The press marks the baseline, so the area's top moves up by the ascent: a press at
			// image y 100 with an ascent of 22 puts the top at 78.
			startY -= fontMetrics.getAscent();
			textField.setText( "" );
			transformedPanel.setTransform( AffineTransform.getTranslateInstance( startX, startY ) );
		}
        // Both components get a fixed 2000 by 2000 area at the origin; the panel's transform, not
        // these bounds, decides where the text appears.
        textField.setBounds( 0, 0, 2000, 2000 );
        transformedPanel.setBounds( 0, 0, 2000, 2000 );
		
        // The text colour starts as the view's paint colour for the triggering event; later
        // foreground changes arrive through propertyChange.
        textField.setForeground( new Color(view.getPaintColor( event )) );
        textField.setFont( font );
        textField.setCaretPosition( 0 );
        textField.setVisible( true );
		transformedPanel.setVisible( true );
        textField.requestFocus();
        editing = true;
        CompositionDocument document = view.getDocument();
        // The task keeps the position and whether a new layer is wanted; the text is read only
        // when the document performs the task.
        document.setPendingTask( new TextTask( document.getComposition(), startX, startY, handle == GrabHandle.NONE ) );
    }

    /**
     * Renders the current text into a transparent ARGB image of the area's preferred size, then
     * hides and detaches the editor and clears editing. Empty text returns null but still closes
     * the editor.
     */
    private BufferedImage commitText() {
        BufferedImage image = null;

        String text = textField.getText();
        if ( text != null && text.length() != 0 ) {
            Dimension size = textField.getPreferredSize();
            if ( font.isItalic() ) {
                // Italic glyphs lean past the measured width, so the image is widened by the point
                // size: 24-point italic text measured at 100 wide becomes 124.
                size.width += font.getSize();
            }
            Composition composition = view.getComposition();
            image = new BufferedImage( size.width, size.height, BufferedImage.TYPE_INT_ARGB );
            Graphics2D g = image.createGraphics();
            // Clearing the selection and hiding the caret keeps the highlight and cursor out of
            // the rendered image.
            textField.select( 0, 0 );
            Caret caret = textField.getCaret();
            caret.setVisible( false );
            // Painting this way moves the area into a renderer pane inside the throwaway
            // container, so the next line puts it back into the panel.
            SwingUtilities.paintComponent( g, textField, new Container(), 0, 0, size.width, size.height );
			transformedPanel.add( textField );
            caret.setVisible( true );
            g.dispose();
        }
        
		transformedPanel.setVisible( false );
        view.remove( transformedPanel );
        editing = false;
        
        return image;
    }

    public char getShortcutKey() {
        return 't';
    }

    public String getToolTipText() {
        return "Text Tool";
    }    

    public void propertyChange( PropertyChangeEvent event ) {
        String name = event.getPropertyName();
        // Only foreground colour changes are followed; they recolour the open text area at once.
        if ( PaintingContext.FGCOLOR_PROPERTY.equals( name ) ) {
            Color c = (Color)event.getNewValue();
            textField.setForeground( c );
        }
    }
    
    public void setActive( boolean active ) {
        // Deactivating the tool performs any pending text task, which commits an open edit.
        super.setActive( active );
        if ( !active && view != null ) {
            CompositionDocument document = view.getDocument();
            if ( document != null ) {
                document.performPendingTask();
            }
        }
        editing = false;
    }

    public void setCursor( Component c ) {
        c.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
    }

    public boolean hasCustomizer() {
        return true;
    }

    public Component getCustomizer() {
        return new TextToolCustomizer();
    }

	class TransformedPanel extends JPanel
	{
		/**
		 * Maps text-area coordinates into image space; the view transform then maps the result
		 * onto the screen.
		 */
		private AffineTransform		transform;
		private Component			textField;
		private GlassPane			glassPane;

		public TransformedPanel( Component textField ) {
			this.textField = textField;
			setOpaque( false );
			setBackground( Color.green );
			setLayout( null );
			
			// The glass pane is added before the text area, so it sits above it in the z-order and
			// receives the mouse events it forwards.
			glassPane = new GlassPane();
			add( glassPane );
			glassPane.setVisible( true );
			glassPane.setBounds( 0, 0, 1000, 1000 );
			glassPane.setBackground( Color.orange );
		}
		
		public void doLayout() {
			// Keeps the glass pane covering the whole panel on every layout.
			glassPane.setBounds( 0, 0, getWidth(), getHeight() );
		}

		public void setTransform( AffineTransform transform ) {
			this.transform = transform;
			repaint();
		}

		public void paint( Graphics g ) {
			// The transforms are applied to a copy, so the caller's graphics context is left
			// unchanged.
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

        	AffineTransform viewTransform = view.getViewTransform();
        	g2.transform( viewTransform );
			g2.transform( transform );
			super.paint( g2 );
			g2.dispose();
		}
		
	/** This glass pane unprojects the mouse location before dispatching it to the text component. */
		class GlassPane extends JPanel
		{
			private Component	mouseCurrentComponent;
			private Component	mouseDraggedComponent;
			private Component	mouseEnteredComponent;

			public GlassPane() {
				this.setOpaque( false );
				enableEvents( AWTEvent.MOUSE_EVENT_MASK );
				enableEvents( AWTEvent.MOUSE_MOTION_EVENT_MASK );
			}

			/**
			 * Copies the event. When the panel transform can be inverted, it undoes the view
			 * transform and then the panel transform, retargets the event to the text area and
			 * shifts it to the resulting point. With a view scale of 2 and a panel translation of
			 * (10, 20), a screen point (60, 80) becomes (30, 40) and then (20, 20).
			 */
			private MouseEvent transformMouseEvent( MouseEvent me ) {
				MouseEvent transformed = new MouseEvent( me.getComponent(), me.getID(),
				      me.getWhen(), me.getModifiers(), me.getX(),
				      me.getY(), me.getClickCount(), me.isPopupTrigger(),
				      me.getButton() );
				if ( transform.getDeterminant() != 0 ) {
					double x = transformed.getX(), y = transformed.getY();
					AffineTransform viewTransform = view.getViewTransform();
					Point2D p = new Point2D.Double( x, y );
					try {
						viewTransform.inverseTransform( p, p );
						transform.inverseTransform( p, p );
					} catch ( NoninvertibleTransformException e ) {}
					// The text area is recorded as the component under the mouse, for later exit
					// events.
					mouseCurrentComponent = textField;
					transformed.setSource( textField );
					transformed.translatePoint( ((int)p.getX()) - me.getX(), ((int)p.getY()) - me.getY() );
				}
				return transformed;
			}

			protected void processMouseEvent( MouseEvent me ) {
				MouseEvent transformedEvent = transformMouseEvent( me );
				switch ( me.getID() ) {
				  case MouseEvent.MOUSE_PRESSED:
					dispatchMouseEvent( transformedEvent );
					break;
				  case MouseEvent.MOUSE_RELEASED:
					dispatchMouseEvent( transformedEvent );
					break;
				  case MouseEvent.MOUSE_ENTERED:
					dispatchMouseEvent( transformedEvent );
					break;
				  case MouseEvent.MOUSE_EXITED:
					// An exit event goes to the component last recorded under the mouse, at the
					// untransformed position, with no modifiers or clicks.
					dispatchMouseEvent(createEnterExitEvent(
					      mouseEnteredComponent,
					      MouseEvent.MOUSE_EXITED, me));
					break;

				  default:
					dispatchMouseEvent( transformedEvent );
					break;

				}
				// After the forwarding, the original event still goes through the glass pane's
				// normal handling.
				super.processMouseEvent( me );
			}

			/**
			 * Calls the target component's mouse listeners directly, because the retargeted event
			 * is never posted to the event queue; event types other than the five listener methods
			 * are ignored.
			 */
			private void dispatchMouseEvent( MouseEvent me ) {
				MouseListener[]  listeners = me.getComponent().getMouseListeners();
	
				for (int i = 0; i < listeners.length; i++) {
				  MouseListener listener = listeners[i];
	
				  switch (me.getID()) {
					case MouseEvent.MOUSE_CLICKED:
				          listener.mouseClicked(me);
					  break;
	
					case MouseEvent.MOUSE_ENTERED:
				          listener.mouseEntered(me);
					  break;
	
					case MouseEvent.MOUSE_EXITED:
				          listener.mouseExited(me);
					  break;
	
					case MouseEvent.MOUSE_PRESSED:
				          listener.mousePressed(me);
					  break;
	
					case MouseEvent.MOUSE_RELEASED:
				          listener.mouseReleased(me);
					  break;
	
					default:
					  break;
				  }
				}
	
			}

			protected void processMouseMotionEvent( MouseEvent me ) {
				MouseEvent transformedEvent = transformMouseEvent( me );
				// Motion events record which component is under the mouse, which a later exit
				// event uses.
				if ( mouseEnteredComponent == null )
					mouseEnteredComponent = mouseCurrentComponent;
				mouseEnteredComponent = mouseCurrentComponent;
				// Dispatch to mouse motion listeners registered on the target component
				MouseMotionListener[] listeners =
				transformedEvent.getComponent().getMouseMotionListeners();
				for (int i = 0; i < listeners.length; i++) {
					MouseMotionListener listener = listeners[i];
					switch (transformedEvent.getID()) {
						case MouseEvent.MOUSE_MOVED:
					          listener.mouseMoved(transformedEvent);
					        break;
	
						case MouseEvent.MOUSE_DRAGGED:
					          listener.mouseDragged(transformedEvent);
					        break;
	
						default:
						  break;
					}
				}
				super.processMouseMotionEvent(me);
			}

			private MouseEvent createEnterExitEvent(Component target,
			      int id, MouseEvent fromEvent) {
				return new MouseEvent(target, id,
				      fromEvent.getWhen(), 0, fromEvent.getX(),
				      fromEvent.getY(), 0, false, 0);
			}
		}

    }
	
	class TransformedTextArea extends JTextArea
	{
		TransformedTextArea() {
			super();
		}
		
		/**
		 * Every partial repaint becomes a full repaint, because the area is drawn through
		 * transforms and a rectangle in its own coordinates may not cover the pixels that changed
		 * on screen.
		 */
		public void repaint( int x, int y, int w, int h ) {
			repaint();
		}

		public Insets getInsets() {
			return TextTool.insets;
		}
	}
	
	class TextToolCustomizer extends FilterCustomizer implements ActionListener
	{
		private TextTool tool;
		private FontChooser chooser;
		
		public TextToolCustomizer() {
			setLayout( new SuperGridLayout( 1, 0 ) );
			chooser = new FontChooser();
			add( chooser );
			chooser.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
			// The chooser starts with the text area's current font; setObject later replaces it
			// with the tool's font.
			chooser.setFont( textField.getFont() );
			chooser.addActionListener( this );
		}

		public void setObject( Object tool ) {
			this.tool = (TextTool)tool;
			chooser.setObject( this.tool.getFont() );
			textField.setFont( this.tool.getFont() );
		}
	
		public void actionPerformed( ActionEvent e ) {
			Object source = e.getSource();
			// A font choice updates the tool, for later edits, and the open text area, so the
			// change shows at once.
			tool.setFont( chooser.getObject() );
			textField.setFont( chooser.getObject() );
			textField.repaint();
		}
	}

    public class TextTask
        extends ImageTask
    {
        private BufferedImage image;
        private String text;
        private int x;
        private int y;
		/**
		 * True when the edit did not start on a text layer's handle, so committing creates a new
		 * layer instead of updating an existing one.
		 */
		private boolean newLayer;
        
        public TextTask( Composition composition, int x, int y, boolean newLayer ) {
            super( composition );
            this.x = x;
            this.y = y;
            this.newLayer = newLayer;
        }
        
        /**
         * A floating text layer hidden for re-editing is shown again. Empty text yields no image and
         * otherwise leaves the composition untouched. With selectionOnly the
         * text is drawn into the selection image at (x, y). Otherwise a new TextLayer is made when
         * the edit did not start on a handle or there is no floating text layer; if not, the
         * existing layer takes the new text and image.
         */
        public void doTask() {
            // The text is read before commitText, which closes the editor.
            text = textField.getText();
            image = commitText();
            Layer floating = getComposition().getFloatingLayer();
            if ( !newLayer && floating instanceof TextLayer ) {
                ((TextLayer)floating).setVisible( true );
                // Without an image, the restored layer still needs a redraw, because it was hidden
                // when editing began.
                if ( image == null ) {
                    getComposition().startUpdate();
                    getComposition().updateAll();
                    getComposition().endUpdate();
                }
            }
            if ( image != null ) {
                Composition composition = getComposition();
                super.doTask();
                if ( selectionOnly ) {
                    BufferedImage selection = composition.getSelection();
                    Graphics2D g = selection.createGraphics();
                    g.drawImage( image, null, x, y );
                    g.dispose();
                } else {
                    Layer layer = composition.getFloatingLayer();
                    if ( newLayer || layer == null || !(layer instanceof TextLayer) ) {
						TextLayer textLayer = new TextLayer( "Floating Selection", image );
						textLayer.setTransform( AffineTransform.getTranslateInstance( x, y ) );
						textLayer.setText( text );
                        // Any current floating selection is dropped before the new text layer
                        // takes its place, paired with a new image layer named after the text.
                        composition.dropFloatingSelection();
                        composition.setFloatingLayer( textLayer, composition.addNewImageLayer( text ) );
					} else {
						TextLayer textLayer = (TextLayer)layer;
						textLayer.setText( text );
						textLayer.setImage( image );
						textLayer.setVisible( true );
                    }
                }
                composition.startUpdate();
                composition.updateAll();
                composition.endUpdate();
            }
        }
    }
    

}
