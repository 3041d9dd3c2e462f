package com.jhlabs.image;

import com.jhlabs.awt.ParagraphLayout;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for a new width and height of an image and gives the filter that scales an image to
 * exactly that size.
 */
public class ScaleFilterCustomizer extends FilterCustomizer {

	private int width, height;
	private JTextField widthText;
	private JTextField heightText;

	/**
	 * Scales an image to a given size.
	 */
	static class ScaleFilter extends AbstractBufferedImageOp {
		private int width, height;

		public ScaleFilter( int width, int height ) {
			this.width = width;
			this.height = height;
		}

		public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
			if ( dst == null )
				dst = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC );
			g.drawImage( src, 0, 0, width, height, null );
			g.dispose();
			return dst;
		}
	}

	public ScaleFilterCustomizer( int width, int height ) {
		this.width = width;
		this.height = height;
		setLayout( new ParagraphLayout() );
		add( new JLabel( "Width:", JLabel.RIGHT ), ParagraphLayout.NEW_PARAGRAPH );
		add( widthText = new JTextField( Integer.toString( width ), 5 ) );
		add( new JLabel( "pixels" ) );
		add( new JLabel( "Height:", JLabel.RIGHT ), ParagraphLayout.NEW_PARAGRAPH );
		add( heightText = new JTextField( Integer.toString( height ), 5 ) );
		add( new JLabel( "pixels" ) );
	}

	private int getValue( JTextField text, int value ) {
		try {
			int n = Integer.parseInt( text.getText().trim() );
			if ( n > 0 )
				return n;
		}
		catch ( NumberFormatException e ) {
		}
		return value;
	}

	/**
	 * Returns the width typed in, or the old width if what is typed isn't a positive number.
	 */
	public int getNewWidth() {
		return getValue( widthText, width );
	}

	public int getNewHeight() {
		return getValue( heightText, height );
	}

	public BufferedImageOp getFilter() {
		return new ScaleFilter( getNewWidth(), getNewHeight() );
	}

}
