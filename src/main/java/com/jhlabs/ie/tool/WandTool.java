/*
 * Makes a magic-wand selection: a press samples the colour under the pointer in the active layer
 * and seed-fills the connected region of matching pixels into the view's selection image. The tool
 * serves the fill as both pixel test and pixel writer, so doStartDrag stores the seed colour,
 * layer image and the selection's raw int array before the fill runs, and thisPixel and apply read
 * them during it.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.PixelUtils;
import com.jhlabs.image.fill.PixelCompareOp;
import com.jhlabs.image.fill.PixelOp;
import com.jhlabs.image.fill.SeedFill;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.SinglePixelPackedSampleModel;

public class WandTool
	extends SelectionTool
	implements PixelOp, PixelCompareOp
{
	/**
	 * Custom cursor, loaded on first use and shared by all instances.
	 */
	private static Cursor		cursor;
	private int					tolerance = 0;

	private int					color;
	private BufferedImage		image, selection;
	
	/**
	 * The selection image's backing array, offset and row stride, used to index pixels directly:
	 * with offset 0 and stride 640, pixel (3, 2) is index 1283.
	 */
	protected int[]             dataBufferRGB;
	protected int               dataBufferOffset;
	protected int               dataBufferScanStride;

	/**
	 * Value written to filled pixels: SELECTED when adding or replacing, UNSELECTED when
	 * subtracting.
	 */
	private int					selectionValue;	

	public WandTool() {
	}

	public void setTolerance( int tolerance ) {
		this.tolerance = tolerance;
	}
	
	public int getTolerance() {
		return tolerance;
	}
	
	/**
	 * Shift adds to the selection, Control subtracts, and neither replaces it. Selected pixels are
	 * written as Composition.SELECTED and removed ones as UNSELECTED. A press outside the active
	 * layer's bounds does nothing and starts no drag.
	 */
	public boolean doStartDrag() {
		boolean replace = false, dragged = false;
		
		replace = !(event.isShiftDown() || event.isControlDown());
		selectionValue = event.isControlDown() ? Composition.UNSELECTED : Composition.SELECTED;
		Composition composition = view.getComposition();
		Layer layer = composition.getActiveLayer();
		int x = view.XTox(currX), y = view.YToy(currY);
		if ( layer.getBounds().contains( x, y ) ) {
			if ( graphics != null )
				graphics.dispose();
			graphics = null;
			image = layer.getImage();
			selection = view.getSelection();
			composition.startUpdate();
			if ( replace ) {
				// Replacing clears the old selection and redraws the layer before the new fill.
				composition.selectNone();
				composition.update( layer );
			}
			color = image.getRGB(x, y);
			DataBufferInt selectionBuffer = (DataBufferInt)selection.getRaster().getDataBuffer();
			dataBufferRGB = selectionBuffer.getBankData()[0];
			dataBufferOffset = selectionBuffer.getOffset();
			// These casts require an int-backed, single-pixel-packed selection image.
			dataBufferScanStride = ((SinglePixelPackedSampleModel)selection.getSampleModel()).getScanlineStride();
			SeedFill sf = new SeedFill();
			composition.update(sf.fill( layer.getWidth(), layer.getHeight(), x, y, this, this ));
			composition.endUpdate( false );
			dragged = true;
		}
		return dragged;
	}
	
	public void apply( int x, int y ) {
		dataBufferRGB[ dataBufferOffset + dataBufferScanStride * y + x ] = selectionValue;
	}

	public boolean thisPixel( int x, int y ) {
		// A pixel qualifies only if it does not already hold the fill value, which also stops the
		// fill from revisiting pixels it has written. Its colour must equal the seed when
		// tolerance is 0, or pass PixelUtils.nearColors otherwise.
		int offset = dataBufferOffset + dataBufferScanStride * y + x;
		boolean match = true;
		if ( tolerance == 0 ) {
			match = dataBufferRGB[ offset ] != selectionValue && image.getRGB( x, y ) == color;
		} else {
			match = dataBufferRGB[ offset ] != selectionValue && PixelUtils.nearColors( image.getRGB( x, y ), color, tolerance );
			
		}
		return match;
	}
	
	public boolean hasCustomizer() {
		return true;
	}
	
	public Component getCustomizer() {
		return new WandToolCustomizer();
	}

	public void setCursor( Component c ) {
		if ( cursor == null ) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.getImage( getClass().getResource( "WandTool.gif" ) );
			// The hotspot at (5, 5) in the cursor image is the point that samples.
			cursor = toolkit.createCustomCursor( image, new Point( 5, 5 ), "tool" );
		}
		c.setCursor( cursor );
	}

	public char getShortcutKey() {
		return 'w';
	}
	
	public String getToolTipText() {
		return "Magic Wand Selection Tool";
	}
	
	public String getHelpText() {
		return "Magic Wand Selection Tool: Shift key adds, Control key subtracts";
	}
	
}
