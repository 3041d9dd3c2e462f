/*
 * Swatch palette panel that loads, saves and generates the colors shown by a ColorSwatches
 * component. A Colors menu dispatches through actionPerformed to file load and save, a web
 * palette, or an octree quantization of the current document's active image, and drops of a
 * colormap or a single file arrive through drop. Palette files are plain text with one "r g b"
 * triple per line: doSave writes that format and parsePalette reads it back, so a saved palette
 * reloads unchanged. startup must run before any menu action, since those paths use the
 * application reference it stores.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.app.Application;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.Palette;
import com.jhlabs.image.Colormap;
import com.jhlabs.image.ColormapTransferable;
import com.jhlabs.image.OctTreeQuantizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PaletteColorChooser extends JPanel implements Palette, ActionListener, DropTargetListener {
	/**
	 * Set by startup and null until then.
	 */
	private CompositionApplication		application;
	private JMenuItem loadGradientItem;
	private JMenuItem loadItem;
	private JMenuItem saveItem;
	private JMenuItem webItem;
	private JMenuItem loadImageItem;
	
	/**
	 * Shows the palette; file, gradient and image loads all end in its setPalette, and doSave
	 * reads it back with getPalette.
	 */
	public ColorSwatches colorSwatches;
	
	public PaletteColorChooser() {
		setLayout( new BorderLayout() );
		
		JMenuBar menuBar = new JMenuBar();
		JMenu colorsMenu = new JMenu( "Colors" );
		colorsMenu.setIcon( new ImageIcon( getClass().getResource( "menu.png" ) ) );
		menuBar.add( colorsMenu );
		loadItem = new JMenuItem( "Load..." );
		colorsMenu.add( loadItem );
		saveItem = new JMenuItem( "Save..." );
		colorsMenu.add( saveItem );
		colorsMenu.addSeparator();
		webItem = new JMenuItem( "Web Palette" );
		colorsMenu.add( webItem );
		loadImageItem = new JMenuItem( "Load From Image" );
		colorsMenu.add( loadImageItem );
		
		loadItem.addActionListener( this );
		saveItem.addActionListener( this );
		webItem.addActionListener( this );
		loadImageItem.addActionListener( this );

		add( menuBar, BorderLayout.NORTH );
		
		add( colorSwatches	= new ColorSwatches() );
		add( colorSwatches, BorderLayout.CENTER );
		
		// Makes the swatch area a drop target with this panel as its listener, so drops onto the
		// swatches reach drop.
		new DropTarget( colorSwatches, this );
	}

	public void startup( Application application ) {
		this.application	= (CompositionApplication)application;
	}
	
	public void shutdown() {
	}
	
	/**
	 * Reads up to 256 colors, one per line as three whitespace-separated integers, with any extra
	 * tokens ignored. A blank or unparsable line is skipped and takes no slot. Each component
	 * keeps only its low 8 bits, so 300 becomes 44 and -1 becomes 255.
	 */
	public Color[] parsePalette( BufferedReader in ) throws IOException {
		String line;
		int n = 0;
		Color[] palette = new Color[256];
		
		// Stops at 256 colors or end of input, whichever comes first; lines after the 256th color
		// are never read.
		while ( n < 256 ) {
			line = in.readLine();
			if ( line == null )
				break;
			
			StringTokenizer st = new StringTokenizer( line );
			try {
				int r = Integer.parseInt( st.nextToken() ) & 0xff;
				int g = Integer.parseInt( st.nextToken() ) & 0xff;
				int b = Integer.parseInt( st.nextToken() ) & 0xff;
				palette[n++] = new Color( 0xff000000 | (r<<16) | (g<<8) | b );
			} catch (NumberFormatException e) {
			} catch (NoSuchElementException e) {
			}
		}
		// Returns only the filled prefix, possibly empty, so callers never see null entries.
		Color[] npalette = new Color[n];
		System.arraycopy( palette, 0, npalette, 0, n );
		return npalette;
	}

	/**
	 * Any failure shows a single error dialog and leaves the current palette unchanged, because
	 * setPalette runs only after parsing returns.
	 */
	private void loadFromFile( File file ) {
		if ( file != null ) {
			try {
				BufferedReader reader = new BufferedReader( new FileReader( file ) );
				colorSwatches.setPalette( parsePalette( reader ) );
			} catch ( Exception e ) {
				JOptionPane.showMessageDialog( application.getFrame(), "Can't read file", "Error", JOptionPane.ERROR_MESSAGE );
			}
		}
	}
	
	private void doLoad() {
		File file = application.getFileToOpen();
		if ( file != null )
			loadFromFile( file );
	}

	/**
	 * Writes one line of decimal 0-255 values per swatch and drops alpha; for example 0xff336699
	 * is written as "51 102 153".
	 */
	private void doSave() {
		File file = application.getFileToSave();
		if ( file != null ) {
			try {
				PrintWriter writer = new PrintWriter( new FileWriter( file ) );
				Color[] colors = colorSwatches.getPalette();
				for ( int i = 0; i < colors.length; i++ ) {
					int rgb = colors[i].getRGB();
					writer.println( ((rgb>>16)&0xff) + " " + ((rgb>>8)&0xff) + " " + (rgb&0xff) );
				}
				writer.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog( application.getFrame(), "Can't save file", "Error", JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	private void doWebPalette() {
		colorSwatches.setWebPalette();
	}
	
	/**
	 * Samples the colormap at 216 evenly spaced positions; entry i is read at i/215, so entry 0 is
	 * at 0.0 and entry 215 at 1.0, the gradient's two ends. A null colormap leaves the palette
	 * unchanged.
	 */
	private void loadFromGradient(Colormap colormap) {
		Color[] palette = new Color[216];
		
		if ( colormap != null ) {
			for ( int i = 0; i < 216; i++ ) {
				palette[i] = new Color( colormap.getColor( i / 215.0f ) );
			}
			colorSwatches.setPalette( palette );
		}
	}
	
	/**
	 * Feeds the active image to the quantizer one scanline at a time through a reused buffer one
	 * row wide. If the table has fewer than 216 colors, the rest are padded with black, so the
	 * palette always has 216 entries. Nothing happens when there is no current document.
	 */
	private void doLoadFromImage() {
		Color[] palette = new Color[216];
		OctTreeQuantizer quantizer = new OctTreeQuantizer();
		CompositionDocument document = (CompositionDocument)application.getCurrentDocument();
		
		if ( document != null )  {
			BufferedImage image = document.getComposition().getActiveImage();
			int[] pixels = new int[image.getWidth()];
			quantizer.setup(216);
			
			for ( int y = 0; y < image.getHeight(); y++ ) {
				image.getRGB(0, y, image.getWidth(), 1, pixels, 0, pixels.length);
				quantizer.addPixels( pixels, 0, pixels.length);
			}
			
			int table[] = quantizer.buildColorTable();
			
			// Caps the copy at 216 so a longer table cannot overrun the palette array.
			int count = Math.min(216, table.length);
			
			int i;
			for ( i = 0; i < count; i++ ) {
				palette[i] = new Color( table[i] );
			}
			
			for ( i = count; i < 216; i++ ) {
				palette[i] = Color.black;
			}
			
			colorSwatches.setPalette( palette );
		}
	}
	
	/**
	 * Picks the handler by comparing the event source with each menu item.
	 */
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		
		if ( source == loadItem )
			doLoad();
		else if ( source == saveItem )
			doSave();
		else if ( source == webItem )
			doWebPalette();
		else if ( source == loadImageItem )
			doLoadFromImage();
	}
	
	public String getName() {
		return "showSwatches";
	}

	/**
	 * A colormap drop becomes a 216-color gradient palette. A file-list drop loads only when it
	 * holds exactly one file; with more files it is accepted and nothing changes. Any exception
	 * during the transfer rejects the drop.
	 */
	public void drop(DropTargetDropEvent e) {
		try {
			Transferable transferable = e.getTransferable();
			if ( transferable.isDataFlavorSupported( ColormapTransferable.COLORMAP_FLAVOR ) ) {
				e.acceptDrop( DnDConstants.ACTION_COPY );
				e.getDropTargetContext().dropComplete( true );
				Colormap colormap = (Colormap)transferable.getTransferData( ColormapTransferable.COLORMAP_FLAVOR );
				loadFromGradient(colormap);
			}
			else if ( transferable.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) {
				e.acceptDrop( DnDConstants.ACTION_COPY );
				Collection files = (Collection)transferable.getTransferData( DataFlavor.javaFileListFlavor );
				if ( files.size() == 1 ) {
					Iterator i = files.iterator();
					File f = (File)i.next();
					loadFromFile( f );
				}
			}
		}
		catch ( Exception ex ) {
			e.rejectDrop();
		}
		
	}
	
	/**
	 * Drag feedback is left at the default; only the final drop is handled.
	 */
	public void dragEnter(DropTargetDragEvent e) {
	}
	
	public void dragExit(DropTargetEvent e) {
	}
	
	public void dragOver(DropTargetDragEvent e) {
	}
	
	public void dropActionChanged(DropTargetDragEvent e) {
	}
}
