/*
 * filter reads the pixels once, premultiplies them and runs convolveAndTranspose twice with the
 * same one-dimensional kernel from makeKernel. It then unpremultiplies and writes the result back.
 * The two int arrays swap roles between the passes, so the second pass reads outPixels with width
 * and height exchanged and leaves the result in inPixels. setRadius, which the constructors also
 * call, rebuilds the kernel, so the kernel follows each radius change made through it.
 */
package com.jhlabs.image;

import java.awt.image.BufferedImage;

/**
 * A Gaussian blur. The kernel reaches radius pixels each way (a standard deviation of a third
 * of it); rows and columns are blurred in turn, with alpha premultiplied so that transparent
 * pixels don't darken the edges.
 */
public class GaussianFilter extends AbstractBufferedImageOp {

	protected float radius;
	protected float[] kernel;

	public GaussianFilter() {
		this( 2 );
	}

	public GaussianFilter( float radius ) {
		setRadius( radius );
	}

	public void setRadius( float radius ) {
		this.radius = radius;
		kernel = makeKernel( radius );
	}

	public float getRadius() {
		return radius;
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] inPixels = getRGB( src, 0, 0, width, height, null );
		int[] outPixels = new int[width*height];
		premultiply( inPixels );
		// Each pass blurs the rows and writes them as columns, so two passes blur both ways.
		convolveAndTranspose( kernel, inPixels, outPixels, width, height );
		convolveAndTranspose( kernel, outPixels, inPixels, height, width );
		unpremultiply( inPixels );
		setRGB( dst, 0, 0, width, height, inPixels );
		return dst;
	}

	static void convolveAndTranspose( float[] kernel, int[] inPixels, int[] outPixels, int width, int height ) {
		// Example: radius 2 gives a kernel of 5 entries, so cols2 is 2 and each sum covers x-2 to
		// x+2.
		int cols2 = kernel.length/2;
		for ( int y = 0; y < height; y++ ) {
			// Pixel (x,y) is written to outPixels[x*height+y], so index starts at y and steps by
			// height for each x.
			int index = y;
			int ioffset = y*width;
			for ( int x = 0; x < width; x++ ) {
				float r = 0, g = 0, b = 0, a = 0;
				for ( int col = -cols2; col <= cols2; col++ ) {
					float f = kernel[cols2+col];
					if ( f != 0 ) {
						// Clamping repeats the edge pixel for taps that fall outside the row.
						int ix = ImageMath.clamp( x+col, 0, width-1 );
						int rgb = inPixels[ioffset+ix];
						a += f * ((rgb >> 24) & 0xff);
						r += f * ((rgb >> 16) & 0xff);
						g += f * ((rgb >> 8) & 0xff);
						b += f * (rgb & 0xff);
					}
				}
				// Adding 0.5 before truncation rounds each channel to the nearest integer.
				int ia = PixelUtils.clamp( (int)(a+0.5f) );
				int ir = PixelUtils.clamp( (int)(r+0.5f) );
				int ig = PixelUtils.clamp( (int)(g+0.5f) );
				int ib = PixelUtils.clamp( (int)(b+0.5f) );
				outPixels[index] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
				index += height;
			}
		}
	}

	/**
	 * A normalized Gaussian kernel of 2*ceil(radius)+1 entries.
	 */
	static float[] makeKernel( float radius ) {
		int r = (int)Math.ceil( radius );
		int rows = r*2+1;
		float[] matrix = new float[rows];
		// Example: radius 3 gives sigma 1 and sigma22 2, so the entry at distance 1 is exp(-0.5)
		// before normalizing.
		float sigma = radius/3;
		float sigma22 = 2*sigma*sigma;
		float total = 0;
		for ( int row = -r; row <= r; row++ ) {
			float distance = row*row;
			// With a fractional radius the outermost entries can fall outside it: radius 2.5 gives
			// r = 3, and row 3 has distance 9 > 6.25, so its weight is 0.
			if ( distance > radius*radius )
				matrix[row+r] = 0;
			else if ( distance == 0 )
				matrix[row+r] = 1;
			else
				matrix[row+r] = (float)Math.exp( -distance/sigma22 );
			total += matrix[row+r];
		}
		// Dividing by the total makes the weights sum to 1, so flat areas keep their brightness;
		// radius 0 yields the single weight 1 and leaves the image as it was.
		for ( int i = 0; i < rows; i++ )
			matrix[i] /= total;
		return matrix;
	}

	static void premultiply( int[] p ) {
		for ( int i = 0; i < p.length; i++ ) {
			int rgb = p[i];
			int a = (rgb >> 24) & 0xff;
			// Integer division truncates, so a=128 and red 255 give 127.
			int r = ((rgb >> 16) & 0xff) * a / 255;
			int g = ((rgb >> 8) & 0xff) * a / 255;
			int b = (rgb & 0xff) * a / 255;
			p[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
	}

	static void unpremultiply( int[] p ) {
		for ( int i = 0; i < p.length; i++ ) {
			int rgb = p[i];
			int a = (rgb >> 24) & 0xff;
			// Alpha 0 would divide by zero, and alpha 255 needs no change.
			if ( a == 0 || a == 255 )
				continue;
			// Rounding and blurring can leave a channel above its alpha, which would exceed 255
			// after the division.
			int r = Math.min( 255, ((rgb >> 16) & 0xff) * 255 / a );
			int g = Math.min( 255, ((rgb >> 8) & 0xff) * 255 / a );
			int b = Math.min( 255, (rgb & 0xff) * 255 / a );
			p[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
	}

	public String toString() {
		return "Blur/Gaussian Blur...";
	}

}
