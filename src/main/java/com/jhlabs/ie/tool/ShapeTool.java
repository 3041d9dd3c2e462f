/*
 * Draws shapes loaded from XML files. The constructor walks the "Shapes" plugin folders with
 * PluginIterator, decodes each .xml file into a Shape with XMLDecoder, and selects the first one.
 * makeShape scales the chosen shape into the dragged rectangle, so a shape defined over 0..1 on
 * each axis fills it. The customizer lists the same loaded shapes in a combo box.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.app.Application;
import com.jhlabs.awt.SuperGridLayout;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * A tool for drawing arbitrary shapes.
 */

public class ShapeTool extends DrawShapeTool {
	private double innerRadius = 0.4;
	/**
	 * Filled by the constructor and shared directly with the customizer's combo box.
	 */
	private Vector shapes = new Vector();
	private Shape shape;
	
	public ShapeTool() {
		try {
			PluginIterator it = new PluginIterator( "Shapes" );
			while ( it.hasNext() ) {
				// The per-file try lets one unreadable or non-Shape file be reported without
				// stopping the rest from loading.
				try {
				File file = (File)it.next();
System.out.println( file );
				if ( file.getName().toLowerCase().endsWith( ".xml" ) ) {
					XMLDecoder decoder = new XMLDecoder( new FileInputStream( file ) );
					try {
						shapes.add( (Shape)decoder.readObject() );
					} finally {
						decoder.close();
					}
				}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// With no shapes loaded, shape stays null.
		if ( shapes.size() > 0 )
			shape = (Shape)shapes.get( 0 );
	}

	public void setShape( Shape shape ) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}

	public Shape makeShape() {
		Rectangle r = getRectangle();
		AffineTransform t = new AffineTransform();
		// Translation is applied after scaling, so with rectangle (10,20,100,50) the shape point
		// (0.5,0.5) maps to (60,45).
		t.translate( r.x, r.y );
		t.scale( r.width, r.height );
		return t.createTransformedShape( shape );
	}

	public String getToolTipText() {
		return "Shape Tool";
	}

	public String getHelpText() {
		return "Shape Tool: Meta key picks color";
	}


	public boolean hasCustomizer() {
		return true;
	}

	public Component getCustomizer() {
		return new ShapeToolCustomizer();
	}

	class ShapeToolCustomizer extends DrawShapeToolCustomizer implements ActionListener {
		private JComboBox shapeCombo;
		private ShapeTool tool;

		public ShapeToolCustomizer() {
			setLayout( new SuperGridLayout(1, 0) );

			add( new JLabel( "Shape:" , JLabel.RIGHT ) );
			shapeCombo = new JComboBox( shapes );
			add( shapeCombo );
			shapeCombo.addActionListener( this );
		}

		public void setObject( Object o ) {
			tool = (ShapeTool)o;
			shapeCombo.setSelectedItem( tool.getShape() );
			super.setObject( o );
		}

		public void actionPerformed( ActionEvent e ) {
			Object source = e.getSource();
			// tool is null until setObject has run, so earlier events are ignored.
			if ( tool != null && source == shapeCombo )
				tool.setShape( (Shape)shapeCombo.getSelectedItem() );
			super.actionPerformed( e );
		}
	}

	/**
	 * Yields each entry of one directory as a File. dir.list() returns null for a missing
	 * directory or a non-directory, and hasNext treats that as empty.
	 */
	class FileIterator implements Iterator {
		private int index = 0;
		private String[] files;
		private File dir;

		public FileIterator( File dir ) {
			System.out.println( "FileIt: " + dir );
			this.dir = dir;
			files = dir.list();
		}

		public boolean hasNext() {
			return files != null && index < files.length;
		}

		public Object next() {
			return new File( dir, files[index++] );
		}

		public void remove() {
		}
	}

	/**
	 * Chains FileIterators over the candidate root folders, skipping null roots and empty
	 * directories. This keeps the rule that a non-null iterator always has a next entry, so
	 * hasNext only checks for null.
	 */
	class PluginIterator implements Iterator {
		private File[] roots = new File[ 4 ];
		private FileIterator iterator;
		private int index = -1;
		private String base;

		public PluginIterator( String base ) {
			this.base = base;

			Application application = Application.getInstance();
			// On macOS, the user's and the system's Application Support folders fill slots 1 and
			// 2.
			if ( Application.isMacintosh() ) {
				String library = "/Library/Application Support/" + application.getApplicationName() + "/" + base;
				try {
					roots[1] = new File( System.getProperty( "user.home" ), library );
				} catch ( SecurityException e ) {}
				roots[2] = new File( library );
			}
			// Slot 0 is the pluginsFolder property, defaulting to the base name itself as a
			// relative path.
			roots[0] = new File( application.getProperty( "pluginsFolder", base ) );
			// Moves to the first non-empty root before any hasNext call.
			advance();
		}

		private void advance() {
			do {
				// index starts at -1, so the first call examines roots[0]; running past the end
				// sets iterator to null.
				index++;
				if ( index < roots.length && roots[index] == null )
					continue;
				iterator = (index < roots.length) ? new FileIterator( roots[index] ) : null;		
			} while ( iterator != null && !iterator.hasNext() );
		}

		public boolean hasNext() {
			return iterator != null;
		}

		public Object next() {
			Object o = iterator.next();
			// Advances as soon as the current directory is used up, so hasNext stays correct.
			if ( !iterator.hasNext() )
				advance();
			return o;
		}

		public void remove() {
		}
	}
}
