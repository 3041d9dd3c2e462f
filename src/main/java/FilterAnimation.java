/*
 * Animates a fire effect over a background picture. main builds a mask from the fire image: a
 * Gaussian blur of radius 25, then BlurUpFilter, which walks each column from the bottom row up
 * and keeps the running minimum of the red channel. It then creates a FireFilter from the fire
 * image and that mask, and shows an optional property customizer for the filter in one frame and
 * the animation in a second frame. Once started, the animation thread raises a transition value,
 * refilters the background into the shown image and repaints.
 */
import com.jhlabs.beans.PropertySheet;
import com.jhlabs.image.BlurTransition;
import com.jhlabs.image.FireFilter;
import com.jhlabs.image.GaussianFilter;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PreviewFilterCustomizer;
import com.jhlabs.math.ImageFunction2D;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.InputStream;

class FilterAnimation extends Applet implements Runnable
{
	/**
	 * Worker thread created by start and cleared by stop; null means no animation is running.
	 */
	private Thread thread = null;
	private BufferedImageOp filter;
	private BufferedImage sourceImage;
	private BufferedImage destImage;
	/**
	 * Image drawn by paint; it begins as the first filter result and is then passed back as the
	 * destination on every frame.
	 */
	private BufferedImage image;
	
	public FilterAnimation( BufferedImageOp filter, BufferedImage image ) {
		this.filter = filter;
		sourceImage = image;
		// Filtering once here gives paint something to draw before the worker thread produces its
		// first frame.
		this.image = filter.filter(sourceImage, null);
	}
	
	public void setImage( BufferedImage image ) {
		this.image = image;
		repaint();
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(256,256);
	}
	
	/**
	 * Calling paint directly skips the default AWT update, which clears the background first.
	 */
	public void update( Graphics g ) {
		paint(g);
	}
	
	public void paint( Graphics g ) {
		// The outer test is needed because synchronizing on a null reference throws
		// NullPointerException.
		if ( image != null )
		synchronized( image ) {
			if ( image != null ) {
				g.drawImage( image, 0, 0, this );
			}
		}
	}
	
	public void init() {
	}
	
	public void start() {
		// Only one worker is ever started; a second call to start while it runs does nothing.
		if(thread == null){
			thread = new Thread(this);
			thread.start();
		}
	}	

	public void stop() {
		if(thread != null){
			thread.stop();
			thread = null;
		}
	}

	public void run() {
	        try{
				// t grows by 0.1 per frame, so it reaches about 1.0 after ten frames and keeps
				// rising with no bound.
				float t = 0;
				while(true){
					t += 0.1f;
					if ( sourceImage != null )
{
synchronized( image )
{
					((BlurTransition)filter).setTransition(t);
					// Reusing image as the destination lets the filter write into the existing
					// buffer rather than allocate a new one each frame.
					image = filter.filter( sourceImage, image );
					setImage( image );
}
}
				// The 20 ms pause caps the rate at about 50 frames per second, fewer once
				// filtering time is added.
				Thread.sleep(20);
			}
			} catch(InterruptedException e){}
	}

	public static void main( String[] args ) {
		PreviewFilterCustomizer customizer = null;
		// The text after the last dot, FireFilter, names the XML resource looked up next to the
		// filter class.
		String filterName = "com.jhlabs.image.FireFilter";
                try {
                        BufferedImageOp filter = (BufferedImageOp)Class.forName(filterName).newInstance();
			// Try and find an XML resource first
			String name = filterName;
			int index = name.lastIndexOf('.');
			if ( index != -1 )
				name = name.substring( index+1 );
                        InputStream is = filter.getClass().getResourceAsStream(name+".xml");
			if ( is != null ) {
				PreviewFilterCustomizer pfc = new PreviewFilterCustomizer( new PropertySheet(), false );
				PropertySheet ps = pfc.getPropertySheet();
				ps.loadXML( is );
				// This static flag is set only when the XML property sheet is used.
				PreviewFilterCustomizer.previewWholeImage = true;
				customizer = pfc;
			}
			else
				customizer = (PreviewFilterCustomizer)Class.forName(filterName+"Customizer").newInstance();
                } catch (Throwable e) {
                        // On any failure the customizer stays null, so the customizer frame opens
                        // empty.
                        System.out.println("Error loading "+filterName+":");
                        e.printStackTrace();
                }

		Frame customizerFrame = new Frame();
		
		System.out.println( FilterAnimation.class.getResource( "/fire1.jpg" ) );
        Image fireImage = customizerFrame.getToolkit().getImage( FilterAnimation.class.getResource( "/fire1.jpg" ) );
		ImageFunction2D fireFunction = new ImageFunction2D(fireImage);

        // The mask comes from the same fire image as fireFunction.
        BufferedImage maskImage = ImageUtils.createImage( customizerFrame.getToolkit().getImage( FilterAnimation.class.getResource( "/fire1.jpg" ) ).getSource() );
		Image backgroundImage = customizerFrame.getToolkit().getImage( FilterAnimation.class.getResource( "/background.jpg" ) );
		BufferedImage image = ImageUtils.createImage( backgroundImage.getSource() );

		// Worked example for the mask: after blurring, a column whose reds from the bottom are
		// 200, 120, 180 becomes 200, 120, 120, so brightness never rises going upward.
		GaussianFilter gaussianFilter = new GaussianFilter( 25 );
		maskImage = gaussianFilter.filter( maskImage, null );

		BlurUpFilter blurUpFilter = new BlurUpFilter();
		maskImage = blurUpFilter.filter( maskImage, null );

		ImageFunction2D mask = new ImageFunction2D(maskImage);
		
		BufferedImageOp filter = new FireFilter(fireFunction, mask);

		// The customizer edits the same filter instance that the animation later uses.
		if ( customizer != null ) {
			customizerFrame.add( customizer );
			customizer.setObject( filter );
		}

		customizerFrame.pack();
		customizerFrame.setVisible( true );
		
		Frame animationFrame = new Frame();
		
		FilterAnimation filterAnimation = new FilterAnimation( filter, image );
		animationFrame.add( filterAnimation );
		// Called by hand because no applet container is present to call init.
		filterAnimation.init();
		animationFrame.pack();
		animationFrame.setVisible( true );	
		filterAnimation.start();

	}
}
