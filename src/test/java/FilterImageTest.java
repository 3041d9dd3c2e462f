/*
 * Tests the FilterImage command-line tool and WholeImageFilter. One test runs the tool in-process
 * on a PNG and decodes the image it prints to standard output. Two tests check error exits by
 * running the tool in a child JVM, and one checks that a whole-image filter fills a given or newly
 * made destination.
 */
import static org.junit.Assert.*;

import com.jhlabs.image.WholeImageFilter;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class FilterImageTest {

	@Test
	public void blurUpFilterGivesRunningMinimumOfRedUpward() throws Exception {
		int[][] red = { { 200, 90, 30 }, { 50, 250, 40 }, { 120, 60, 255 } };
		BufferedImage in = new BufferedImage( 3, 3, BufferedImage.TYPE_INT_ARGB );
		// Each pixel is opaque, with red from the table, green 255 minus red and blue 77, so the
		// grey output can depend only on red.
		for ( int y = 0; y < 3; y++ )
			for ( int x = 0; x < 3; x++ )
				in.setRGB( x, y, 0xff000000 | red[y][x] << 16 | ( 255-red[y][x] ) << 8 | 77 );
		File file = File.createTempFile( "blurup", ".png" );
		file.deleteOnExit();
		ImageIO.write( in, "png", file );

		// The tool writes its image to System.out, so that stream is swapped for a buffer and
		// restored in finally even if main throws.
		PrintStream saved = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut( new PrintStream( bytes ) );
		try {
			FilterImage.main( new String[] { "-filter", "BlurUpFilter", file.toURI().toString() } );
		}
		finally {
			System.setOut( saved );
		}
		BufferedImage out = ImageIO.read( new ByteArrayInputStream( bytes.toByteArray() ) );
		for ( int x = 0; x < 3; x++ ) {
			int m = 255;
			// Walks each column from bottom to top with a running minimum; for column 0 (reds 200,
			// 50, 120 from the top) the expected greys are 50, 50, 120.
			for ( int y = 2; y >= 0; y-- ) {
				m = Math.min( m, red[y][x] );
				assertEquals( 0xff000000 | m << 16 | m << 8 | m, out.getRGB( x, y ) );
			}
		}
	}

	@Test
	public void usageErrorsExitWithStatusOne() throws Exception {
		assertUsageError( "No filter specified", new String[] { "file:/none.png" } );
		assertUsageError( "Missing '=' after +radius", new String[] { "-filter", "Gaussian", "+radius" } );
	}

	@Test
	public void anUnknownFilterOrAnUnreadableImageExitsWithStatusOne() throws Exception {
		assertUsageError( "NoSuchFilter", new String[] { "-filter", "NoSuch", "file:/none.png" } );
		File text = File.createTempFile( "notimage", ".txt" );
		text.deleteOnExit();
		assertUsageError( "Can't read input image", new String[] { "-filter", "Gaussian", text.toURI().toString() } );
	}

	/**
	 * Uses a separate JVM because an exit status of 1 can only be seen from outside; the classpath
	 * is where FilterImage was loaded from.
	 */
	private void assertUsageError( String message, String[] args ) throws Exception {
		String java = System.getProperty( "java.home" )+File.separator+"bin"+File.separator+"java";
		String classes = new File( FilterImage.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).getPath();
		String[] command = new String[args.length+4];
		command[0] = java;
		command[1] = "-cp";
		command[2] = classes;
		command[3] = "FilterImage";
		System.arraycopy( args, 0, command, 4, args.length );
		Process p = new ProcessBuilder( command ).redirectErrorStream( true ).start();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The merged output is drained before waitFor so that a full pipe cannot stall the child.
		for ( int n; ( n = in.read( buffer ) ) > 0; )
			output.write( buffer, 0, n );
		assertEquals( 1, p.waitFor() );
		assertTrue( output.toString(), output.toString().contains( message ) );
	}

	@Test
	public void wholeImageFilterWritesItsPixelsToDst() {
		WholeImageFilter filter = new WholeImageFilter() {
			// Reverses the pixel array, so index i takes index length-1-i and the two pixels swap,
			// alpha included.
			protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
				int[] out = new int[width*height];
				for ( int i = 0; i < out.length; i++ )
					out[i] = inPixels[out.length-1-i];
				return out;
			}
		};
		BufferedImage src = new BufferedImage( 2, 1, BufferedImage.TYPE_INT_ARGB );
		src.setRGB( 0, 0, 0xff112233 );
		src.setRGB( 1, 0, 0x80445566 );
		BufferedImage dst = new BufferedImage( 2, 1, BufferedImage.TYPE_INT_ARGB );
		assertSame( dst, filter.filter( src, dst ) );
		assertEquals( 0x80445566, dst.getRGB( 0, 0 ) );
		assertEquals( 0xff112233, dst.getRGB( 1, 0 ) );

		// Given null, the filter returns a new image of the source's size.
		BufferedImage made = filter.filter( src, null );
		assertEquals( 2, made.getWidth() );
		assertEquals( 1, made.getHeight() );
		assertEquals( 0xff112233, made.getRGB( 1, 0 ) );
	}

}
