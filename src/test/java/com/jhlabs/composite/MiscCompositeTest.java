/*
 * Paints a one-pixel ARGB image with MiscComposite rules and checks the exact pixel produced.
 * Normal and Replace handle alpha, the blend rules combine each channel of the source with the
 * destination, and blending over a transparent pixel shows the source as it is.
 */
package com.jhlabs.composite;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MiscCompositeTest {

	/** Paints src with the rule and alpha over a pixel holding dst. */
	private static int paint( int rule, float alpha, int src, int dst ) {
		BufferedImage image = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
		image.setRGB( 0, 0, dst );
		Graphics2D g = image.createGraphics();
		g.setComposite( MiscComposite.getInstance( rule, alpha ) );
		g.setColor( new Color( src, true ) );
		g.fillRect( 0, 0, 1, 1 );
		g.dispose();
		return image.getRGB( 0, 0 );
	}

	@Test
	public void ruleZeroPaintsNormally() {
		// There are 16 rule names, indexed by rule number.
		assertEquals( 16, MiscComposite.RULE_NAMES.length );
		assertEquals( "Normal", MiscComposite.RULE_NAMES[0] );
		assertEquals( 0xff204080, paint( 0, 1, 0xff204080, 0xffc0c0c0 ) );
		// A source with alpha 0 leaves the grey pixel untouched.
		assertEquals( 0xffc0c0c0, paint( 0, 1, 0x00204080, 0xffc0c0c0 ) );
		// Half alpha over opaque white goes halfway.
		int half = paint( 0, 0.5f, 0xff000000, 0xffffffff );
		assertEquals( 0xff, half >>> 24 );
		assertEquals( 127, ( half >> 16 ) & 0xff, 1 );
	}

	@Test
	public void replaceTakesTheSourceAlpha() {
		// Replace writes the source pixel as it is, alpha 0x40 included, instead of mixing it with
		// the white destination.
		assertEquals( 0x40102030, paint( MiscComposite.REPLACE, 1, 0x40102030, 0xffffffff ) );
	}

	@Test
	public void blendRulesCombineChannels() {
		// Source channels are 80 ff 20 and destination channels 40 c0 a0, in hex.
		int src = 0xff80ff20, dst = 0xff40c0a0;
		// Darken takes the smaller of each pair and Lighten the larger.
		assertEquals( 0xff40c020, paint( MiscComposite.DARKEN, 1, src, dst ) );
		assertEquals( 0xff80ffa0, paint( MiscComposite.LIGHTEN, 1, src, dst ) );
		// Add clamps at ff, so 80+40 is c0 and ff+c0 stays ff; Subtract takes dst minus src
		// clamped at 0, so only a0-20 = 80 survives.
		assertEquals( 0xffc0ffc0, paint( MiscComposite.ADD, 1, src, dst ) );
		assertEquals( 0xff000080, paint( MiscComposite.SUBTRACT, 1, src, dst ) );
		// Difference is the absolute gap, so ff-c0 is 3f.
		assertEquals( 0xff403f80, paint( MiscComposite.DIFFERENCE, 1, src, dst ) );
		// Multiply gives a*b/255 per channel, so 80*40 gives 20 and 20*a0 gives 14.
		assertEquals( 0xff20c014, paint( MiscComposite.MULTIPLY, 1, src, dst ) );
		// Average halves each sum, so 80+40 gives 60 and ff+c0 gives df.
		assertEquals( 0xff60df60, paint( MiscComposite.AVERAGE, 1, src, dst ) );
	}

	@Test
	public void blendOverTransparentShowsTheSource() {
		// Over a fully transparent destination, the blend gives the source pixel itself rather
		// than its product with zero.
		assertEquals( 0xff80ff20, paint( MiscComposite.MULTIPLY, 1, 0xff80ff20, 0 ) );
		assertEquals( 0, paint( MiscComposite.MULTIPLY, 1, 0, 0 ) );
	}

}
