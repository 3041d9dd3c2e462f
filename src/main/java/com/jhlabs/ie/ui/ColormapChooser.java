/*
 * Presents the application's shared colormap list as a scrollable column of color strips, with a
 * menu to load, save, create, duplicate, remove and edit entries. The list is built on the
 * application's colormap model, so load, new, duplicate and remove change that model and the list
 * follows it. A selection change stores the chosen colormap and hands it to the painting context.
 * Gradients are edited on a clone in a separate window and copied back on Apply or OK. Strips come
 * from ColormapIconFactory, which caches one icon per colormap, so a removed entry also has its
 * icon disposed, and entries can be dragged out as colormap transferables.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.awt.DoubleClickAdapter;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.Palette;
import com.jhlabs.image.Colormap;
import com.jhlabs.image.ColormapTransferable;
import com.jhlabs.image.Gradient;
import com.jhlabs.image.GradientHandler;
import com.jhlabs.image.PaintingContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColormapChooser
	extends JPanel
	implements Palette, ActionListener, ListSelectionListener
{
	/**
	 * Last selected colormap, null when nothing is selected; getColormap returns it.
	 */
	private Colormap colormap;
	/**
	 * Fetched once, when the panel is built; supplies the colormap model, the file choosers, the
	 * main frame and the desktop pane.
	 */
	private CompositionApplication application = (CompositionApplication)CompositionApplication.getInstance();
	private JMenuItem loadItem, saveItem, newItem, duplicateItem, removeItem, editItem;
	private JList list;
	private JScrollPane scrollPane;

	public ColormapChooser()
	{
		setLayout( new BorderLayout() );
		
		JMenuBar menuBar = new JMenuBar();
		JMenu gradientsMenu = new JMenu( "Gradients" );
		gradientsMenu.setIcon( new ImageIcon( getClass().getResource( "menu.png" ) ) );
		menuBar.add( gradientsMenu );
		loadItem = new JMenuItem( "Load" );
		gradientsMenu.add( loadItem );
		saveItem = new JMenuItem( "Save..." );
		gradientsMenu.add( saveItem );
		gradientsMenu.addSeparator();
		newItem = new JMenuItem( "New" );
		gradientsMenu.add( newItem );
		duplicateItem = new JMenuItem( "Duplicate" );
		gradientsMenu.add( duplicateItem );
		removeItem = new JMenuItem( "Remove" );
		gradientsMenu.add( removeItem );
		gradientsMenu.addSeparator();
		editItem = new JMenuItem( "Edit" );
		gradientsMenu.add( editItem );
		
		loadItem.addActionListener( this );
		saveItem.addActionListener( this );
		newItem.addActionListener( this );
		duplicateItem.addActionListener( this );
		removeItem.addActionListener( this );
		editItem.addActionListener( this );
		add( menuBar, BorderLayout.NORTH );

		// Defaults are appended to the shared model before the list is built on that model.
		loadDefaultColormaps();

		list = new ColormapList( application.getColormaps() );
		scrollPane = new JScrollPane( list );
		add( scrollPane, BorderLayout.CENTER );

		list.setCellRenderer( new ColormapCellRenderer() );
		list.setBackground( Color.white );
		// Because this listens on the selection model, selections made in code by doNew,
		// doDuplicate and doRemove through setSelectedIndex also update the painting context and
		// the menu state.
		list.getSelectionModel().addListSelectionListener( this );

		// The adapter gets this panel and the list; actionPerformed treats an event whose source
		// is the list the same as Edit.
		new DoubleClickAdapter( this, list );

		setSize( getPreferredSize().width, 200 );
	}

	public void startup( com.jhlabs.app.Application application )
	{
		// Registers the application for this panel's property changes.
		addPropertyChangeListener( (CompositionApplication)application );
	}

	public void shutdown()
	{
	}

	/**
	 * With nothing selected, the stored colormap and the painting context both get null and Remove
	 * is disabled; Duplicate and Edit need a Gradient, because doDuplicate casts to Gradient and
	 * the editor only takes gradients.
	 */
	public void valueChanged( ListSelectionEvent e )
	{
		this.colormap = (Colormap)list.getSelectedValue();
		PaintingContext.getInstance().setColormap( this.colormap );
		
		Object o = list.getSelectedValue();
		removeItem.setEnabled( o != null );
		duplicateItem.setEnabled( o != null && o instanceof Gradient );
		editItem.setEnabled( o != null && o instanceof Gradient );
	}

	/**
	 * Reads gradients.xml from beside this class; a missing resource is skipped silently, a read
	 * or parse failure shows an error dialog, and entries are appended without clearing the model.
	 */
	private void loadDefaultColormaps()
	{
		try {
			InputStream is = getClass().getResourceAsStream( "gradients.xml" );
			if ( is != null ) {
				try {
					loadColormaps( is );
				} finally {
					// Closing in finally releases the stream even when parsing throws.
					is.close();
				}
			}
		} catch ( Exception e ) {
			JOptionPane.showMessageDialog( application.getFrame(), "Can't read file",
				"Error", JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * A null file from the chooser means the user cancelled, so nothing happens; loaded entries go
	 * after the existing ones.
	 */
	private void doLoad()
	{
		File file = application.getFileToOpen();
		if ( file != null ) {
			try {
				FileInputStream is = new FileInputStream( file );
				try {
					loadColormaps( is );
				} finally {
					is.close();
				}
			} catch ( Exception e ) {
				JOptionPane.showMessageDialog( application.getFrame(), "Can't read file",
					"Error", JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	/**
	 * GradientHandler collects the parsed colormaps; a null vector adds nothing, otherwise each is
	 * appended in parse order.
	 */
	private void loadColormaps( InputStream is )
		throws java.io.IOException, org.xml.sax.SAXException
	{
		GradientHandler handler = new GradientHandler();
		com.jhlabs.xml.XMLParser xp = new com.jhlabs.xml.XMLParser();
		xp.setDocumentHandler( handler );
		xp.parse( new org.xml.sax.InputSource( is ) );

		Vector v = handler.getColormaps();
		if ( v != null ) {
			DefaultListModel list = application.getColormaps();
			Iterator it = v.iterator();
			while ( it.hasNext() ) {
				list.addElement( it.next() );
			}
		}
	}

	/**
	 * Writes every colormap in model order inside one colormaps element; the Gradient test comes
	 * before LinearColormap, which comes before the plain Colormap form.
	 */
	private void doSave()
	{
		File file = application.getFileToSave();
		if ( file != null ) {
			try {
				FileOutputStream fos = new FileOutputStream( file );
				PrintStream out = new PrintStream( fos );
				Enumeration e = application.getColormaps().elements();
				// Blend names are indexed by the knot blend value shifted right by four bits, type
				// names by the knot type itself.
				String[] blends = {"linear", "linear", "spline", "circle-up", "circle-down", "constant"};
				String[] types = {"rgb", "hue-cw", "hue-ccw"};
				
				out.println( "<colormaps>" );

				while ( e.hasMoreElements() ) {
					com.jhlabs.image.Colormap cm = (com.jhlabs.image.Colormap)e.nextElement();
					if ( cm instanceof com.jhlabs.image.Gradient ) {
						com.jhlabs.image.Gradient g = (com.jhlabs.image.Gradient)cm;
						out.println( " <gradient-colormap>" );
						// Only knots 1 to getNumKnots()-2 are written; a gradient with 5 knots
						// writes j = 1, 2 and 3.
						for ( int j = 1; j < g.getNumKnots()-1; j++ ) {
							String type = types[g.getKnotType(j)];
							String blend = blends[g.getKnotBlend(j)>>4];
							out.println( "  <knot x='"+g.getKnotPosition(j)+"' rgb='#"+Integer.toHexString(g.getKnot(j))+"' blend='"+blend+"' type='"+type+"'/>" );
						}
						out.println( " </gradient-colormap>" );
					} else if ( cm instanceof com.jhlabs.image.LinearColormap ) {
						com.jhlabs.image.LinearColormap c = (com.jhlabs.image.LinearColormap)cm;
						out.println( " <linear-colormap rgb1='#"+Integer.toHexString(c.getColor1())+"'  rgb2='#"+Integer.toHexString(c.getColor2())+"'/>" );
					} else if ( cm instanceof com.jhlabs.image.Colormap ) {
						com.jhlabs.image.Colormap c = cm;
						out.println( " <colormap>" );
						// 256 samples at i/255, so i = 0 samples 0.0 and i = 255 samples 1.0,
						// covering both ends.
						for ( int i = 0; i < 256; i++ ) {
							out.println( "  <color rgb='#"+Integer.toHexString(c.getColor(i/255.0f))+"'/>" );
						}
						out.println( " </colormap>" );
					}
				}
				out.println( "</colormaps>" );
				// PrintStream reports no IOException on writes, so write errors are read from
				// checkError; only failure to open the file reaches the catch below.
				out.close();
				if ( out.checkError() )
					JOptionPane.showMessageDialog( application.getFrame(), "Can't save file",
						"Error", JOptionPane.ERROR_MESSAGE );
			} catch ( IOException e ) {
				JOptionPane.showMessageDialog( application.getFrame(), "Can't save file",
					"Error", JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	private void doNew()
	{
		// The new gradient is appended, so its index is the last one, size - 1.
		application.getColormaps().addElement( new Gradient() );
		int i = list.getModel().getSize()-1;
		list.setSelectedIndex( i );
		list.ensureIndexIsVisible( i );
	}

	private void doDuplicate()
	{
		Object o = list.getSelectedValue();
		if ( o != null ) {
			// The clone is appended and the original stays unchanged; the copy gets its own icon,
			// since the factory keys icons by colormap.
			application.getColormaps().addElement( ((Gradient)o).clone() );
			int i = list.getModel().getSize()-1;
			list.setSelectedIndex( i );
			list.ensureIndexIsVisible( i );
		}
	}
	
	private void doRemove()
	{
		Object o = list.getSelectedValue();
		if ( o != null ) {
			// The index is read before removal so the selection can stay at the same position.
			int index = list.getLeadSelectionIndex();
			application.getColormaps().removeElement( o );
			// The icon goes back to the factory's pool for reuse by another colormap.
			ColormapIconFactory.disposeIcon( (Colormap)o );
			// Clamp example: with three entries and index 2 removed, two remain, the last valid
			// index is 1, and index becomes 1; removing the only entry gives -1.
			int size = list.getModel().getSize()-1;
			if ( index > size )
				index = size;
			list.setSelectedIndex( index );
			list.ensureIndexIsVisible( index );
		}
	}

	private void doEdit()
	{
		Object o = list.getSelectedValue();
		// instanceof is already false for null, so only a Gradient reaches the editor.
		if ( o != null && o instanceof Gradient )
			new GradientEditorDialog( (Gradient)o );
	}

	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		if ( source == loadItem ) {
			doLoad();
		} else if ( source == saveItem ) {
			doSave();
		} else if ( source == newItem ) {
			doNew();
		} else if  ( source == duplicateItem ) {
			doDuplicate();
		} else if ( source == removeItem ) {
			doRemove();
		} else if ( source == editItem || source == list ) {
			doEdit();
		}
	}

	public Colormap getColormap()
	{
		return colormap;
	}

	/**
	 * Overrides Component.getName with a fixed key, so every instance reports the same name.
	 */
	public String getName()
	{
		return "showGradients";
	}

	/**
	 * Each row shows the colormap's cached strip icon and no text.
	 */
	class ColormapCellRenderer
		extends DefaultListCellRenderer
	{
		public ColormapCellRenderer()
		{
			super();
			setOpaque( true );
			// Fixes each row at 16 pixels high, matching the factory's 128 x 16 icons.
			setPreferredSize( new Dimension(128, 16) );
		}

		public Component getListCellRendererComponent( JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			Icon icon = ColormapIconFactory.getIcon( (Colormap)value );
			// Passing the icon as the value makes the label show it with the usual selection
			// colors; setText(null) then drops any text.
			super.getListCellRendererComponent( list, icon, index, isSelected, cellHasFocus );
			setText( null );
			return this;
		}
	}

	/**
	 * Close discards edits not yet applied, Apply copies the working clone into the listed
	 * gradient and keeps the window open, and OK does both close and copy.
	 */
	class GradientEditorDialog
		implements ActionListener
	{
		private Gradient colormap, newColormap;
		private GradientEditor gradientEditor;
		private JButton cancelButton, applyButton, okButton;
		private com.jhlabs.app.AppInternalFrame iframe;
		private javax.swing.JFrame frame;

		public GradientEditorDialog( Gradient colormap )
		{
			this.colormap = colormap;
			// Editing a clone leaves the listed gradient untouched until Apply or OK.
			newColormap = (Gradient)colormap.clone();
			gradientEditor = new GradientEditor( newColormap );

			JPanel p2 = new JPanel();
			JPanel p = new JPanel();

			p.setLayout( new GridLayout( 1, 3 ) );
			cancelButton = new JButton( "Close" );
			p.add( cancelButton );
			cancelButton.addActionListener( this );
			applyButton = new JButton( "Apply" );
			p.add( applyButton );
			applyButton.addActionListener( this );
			okButton = new JButton( "OK" );
			p.add( okButton );
			okButton.addActionListener( this );

			p2.add( p );

			// MDI mode puts an internal frame on the desktop's modal layer, otherwise a top-level
			// frame opens; just one of iframe and frame is set, which actionPerformed relies on to
			// close the window.
			if ( application.isMDI ) {
				iframe = new com.jhlabs.app.AppInternalFrame( "Gradient", false, false, false, true );
				iframe.getContentPane().add( gradientEditor, BorderLayout.CENTER );
				iframe.getContentPane().add( p2, BorderLayout.SOUTH );
				iframe.setLocation( 100, 100 );
				application.getDesktopPane().add( iframe, JLayeredPane.MODAL_LAYER );
				iframe.pack();
				iframe.setVisible( true );
				iframe.toFront();
			} else {
				frame = new JFrame( "Gradient" );
				frame.getContentPane().add( gradientEditor, BorderLayout.CENTER );
				frame.getContentPane().add( p2, BorderLayout.SOUTH );
				frame.setLocation( 100, 100 );
				frame.pack();
				frame.setVisible( true );
				frame.toFront();
			}
		}

		public void actionPerformed( ActionEvent event )
		{
			Object source = event.getSource();
			if ( source == okButton || source == cancelButton ) {
				if ( iframe != null ) {
					try {
						// A vetoed close is ignored and the internal frame stays open.
						iframe.setClosed( true );
					} catch ( PropertyVetoException e ) {}
				} else {
					frame.dispose();
				}
			}
			// OK runs both blocks, so it closes the window and then copies the edits.
			if ( source == okButton || source == applyButton ) {
				newColormap.copyTo( colormap );
				// rebuild marks the cached strip stale so the repaint below regenerates it from
				// the updated gradient; null means no icon is cached yet.
				ColormapIcon icon = ColormapIconFactory.getIcon( colormap );
				if ( icon != null )
					icon.rebuild();
				list.repaint();
				// The painting context gets the listed gradient, not the working clone.
				PaintingContext.getInstance().setColormap( colormap );
			}
		}
	}
	
	/**
	 * JList whose drag gesture starts a drag of the selected colormap, with its strip as drag
	 * image where supported.
	 */
	static class ColormapList
		extends JList
		implements DragGestureListener, DragSourceListener
	{

		private DragSource dragSource = null;
		private DragSourceContext dragSourceContext = null;

		public ColormapList( ListModel model )
		{
			super( model );
			dragSource = DragSource.getDefaultDragSource();
			DragGestureRecognizer dgr =
				dragSource.createDefaultDragGestureRecognizer(
					this, // component where drag originates
					DnDConstants.ACTION_COPY_OR_MOVE, // actions
					this); // drag gesture listener
		
			// clear bit 4 from the recognizer's source actions
			dgr.setSourceActions( dgr.getSourceActions() & ~4 );
		}

		public void dragGestureRecognized( DragGestureEvent e )
		{
			// The selected entry is dragged; with nothing selected the gesture is ignored.
			Colormap colormap = (Colormap)getSelectedValue();
			if ( colormap != null ) {
				Transferable transferable = new ColormapTransferable( colormap );
				
				//Select the appropriate cursor;
				Cursor cursor = DragSource.DefaultCopyNoDrop;

				int action = e.getDragAction();
				if (action == DnDConstants.ACTION_MOVE)
					cursor = DragSource.DefaultMoveNoDrop;

				if ( DragSource.isDragImageSupported() ) {
					Image image = ColormapIconFactory.getIcon( colormap ).getImage().getScaledInstance( 128, 12, Image.SCALE_REPLICATE );
					Point p = e.getDragOrigin();
					// Makes the offset relative to the cell under the pointer: with that cell's
					// top at y = 32 and the pointer at (40, 37), p becomes (40, 5) and the offset
					// (-40, -5) puts the image's top-left at the list's left edge and the cell's
					// top.
					p.y -= indexToLocation( locationToIndex(p) ).y;
					dragSource.startDrag( e, cursor, image, new Point(-p.x, -p.y), transferable, this );
				} else {
					dragSource.startDrag( e, cursor, transferable, this );
				}
			}
		}
		/**
		 * Drag events and the drop end are ignored, so the list is left as it was whatever action
		 * the drop used.
		 */
		public void dragDropEnd( DragSourceDropEvent dsde ){}
		public void dragEnter( DragSourceDragEvent dsde ){}
		public void dragOver( DragSourceDragEvent dsde ){}
		public void dropActionChanged( DragSourceDragEvent dsde ){}
		public void dragExit( DragSourceEvent dse ){}

	}
}
