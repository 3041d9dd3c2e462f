/*
 * Starts the FilterAnimation demo and finds its animation and property sheet among the open
 * frames. It then checks, by sampling painted pixels, that the fire raises red and that editing
 * the sheet while the animation runs brings red back down.
 */
import static org.junit.Assert.*;

import com.jhlabs.beans.PropertySheet;
import com.jhlabs.image.CustomizersTest;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FilterAnimationTest {

	/**
	 * Paints the current frame into a 256x256 image and returns the largest red channel down
	 * column 128, from row 100 to the bottom; for a pixel 0xff8a2010 the red is 0x8a.
	 */
	private static int red( FilterAnimation animation ) {
		BufferedImage image = new BufferedImage( 256, 256, BufferedImage.TYPE_INT_ARGB );
		Graphics g = image.createGraphics();
		animation.paint( g );
		g.dispose();
		int red = 0;
		for ( int y = 100; y < 256; y++ )
			red = Math.max( red, (image.getRGB( 128, y ) >> 16) & 0xff );
		return red;
	}

	@Test
	public void theFireBurnsAndItsSheetChangesItWhileItRuns() throws Exception {
		FilterAnimation.main( new String[0] );
		FilterAnimation animation = null;
		PropertySheet sheet = null;
		Frame[] frames = Frame.getFrames();
		// A later frame holding a match replaces one found earlier.
		for ( int i = 0; i < frames.length; i++ ) {
			Vector v = CustomizersTest.find( frames[i], FilterAnimation.class, new Vector() );
			if ( !v.isEmpty() )
				animation = (FilterAnimation)v.get( 0 );
			v = CustomizersTest.find( frames[i], PropertySheet.class, new Vector() );
			if ( !v.isEmpty() )
				sheet = (PropertySheet)v.get( 0 );
		}
		try {
			Thread.sleep( 500 );
			// The background is blue and grey (red at most 0x50); the fire reddens it
			assertTrue( red( animation ) > 0x50 + 60 );
			// The sheet's second text field is edited on the event thread, and postActionEvent
			// fires its action listeners as Enter would.
			final JTextField intensity = (JTextField)CustomizersTest.find( sheet, JTextField.class, new Vector() ).get( 1 );
			SwingUtilities.invokeAndWait( new Runnable() {
				public void run() {
					intensity.setText( "0" );
					intensity.postActionEvent();
				}
			} );
			Thread.sleep( 500 );
			assertEquals( 0x50, red( animation ), 8 );
		}
		finally {
			animation.stop();
			for ( int i = 0; i < frames.length; i++ )
				frames[i].dispose();
		}
	}

}
