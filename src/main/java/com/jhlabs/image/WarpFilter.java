/*
 * Warps an image by a mesh of points: filterPixels first places each grid point between its source
 * and destination position according to time, then splits every grid cell into two triangles and
 * hands each to warpTriangle. warpTriangle scans the destination triangle's pixels, finds each
 * one's barycentric position, and samples the same position in the source triangle bilinearly. It
 * returns a copy of the input when either grid is null, and pixels covered by no triangle stay 0.
 */
package com.jhlabs.image;

import java.awt.Rectangle;

/**
 * A mesh warp: the image under the source grid is moved to the destination grid. Each grid cell
 * is split into two triangles, and each destination triangle takes its pixels from the matching
 * source triangle. Time goes from 0 (no change) to 1 (the full warp). Without grids the image
 * is copied.
 */
public class WarpFilter extends WholeImageFilter {

	private WarpGrid sourceGrid;
	private WarpGrid destGrid;
	private float time = 1.0f;

	public WarpFilter() {
	}

	public WarpFilter( WarpGrid sourceGrid, WarpGrid destGrid ) {
		this.sourceGrid = sourceGrid;
		this.destGrid = destGrid;
	}

	public void setSourceGrid( WarpGrid sourceGrid ) {
		this.sourceGrid = sourceGrid;
	}

	public WarpGrid getSourceGrid() {
		return sourceGrid;
	}

	public void setDestGrid( WarpGrid destGrid ) {
		this.destGrid = destGrid;
	}

	public WarpGrid getDestGrid() {
		return destGrid;
	}

	public void setTime( float time ) {
		this.time = time;
	}

	public float getTime() {
		return time;
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		if ( sourceGrid == null || destGrid == null )
			return inPixels.clone();
		int[] outPixels = new int[width*height];
		int cols = sourceGrid.cols;
		// The destination grid is indexed with the source grid's point count, so it needs at least
		// as many points, laid out the same way.
		int n = sourceGrid.rows*cols;
		float[] sx = sourceGrid.xGrid, sy = sourceGrid.yGrid;
		float[] dx = new float[n], dy = new float[n];
		for ( int i = 0; i < n; i++ ) {
			// At time 0 the point stays on the source grid and at time 1 it reaches the
			// destination grid.
			dx[i] = ImageMath.lerp( time, sx[i], destGrid.xGrid[i] );
			dy[i] = ImageMath.lerp( time, sy[i], destGrid.yGrid[i] );
		}
		for ( int row = 0; row < sourceGrid.rows-1; row++ ) {
			for ( int col = 0; col < cols-1; col++ ) {
				// For cols=3, row=1, col=0 this gives i00=3, i01=4, i10=6, i11=7; the two
				// triangles share the diagonal from i00 to i11.
				int i00 = row*cols+col, i01 = i00+1, i10 = i00+cols, i11 = i10+1;
				warpTriangle( inPixels, outPixels, width, height, sx, sy, dx, dy, i00, i01, i11 );
				warpTriangle( inPixels, outPixels, width, height, sx, sy, dx, dy, i00, i11, i10 );
			}
		}
		return outPixels;
	}

	private void warpTriangle( int[] inPixels, int[] outPixels, int width, int height, float[] sx, float[] sy, float[] dx, float[] dy, int a, int b, int c ) {
		float ax = dx[a], ay = dy[a];
		float bx = dx[b]-ax, by = dy[b]-ay;
		float cx = dx[c]-ax, cy = dy[c]-ay;
		float det = bx*cy - by*cx;
		// A zero determinant means the three points lie on a line, so the triangle covers no area
		// and would divide by zero below.
		if ( det == 0 )
			return;
		// The triangle's bounding box is clipped to the image, so points off the image are never
		// written.
		int x1 = Math.max( 0, (int)Math.floor( Math.min( ax, Math.min( dx[b], dx[c] ) ) ) );
		int x2 = Math.min( width-1, (int)Math.ceil( Math.max( ax, Math.max( dx[b], dx[c] ) ) ) );
		int y1 = Math.max( 0, (int)Math.floor( Math.min( ay, Math.min( dy[b], dy[c] ) ) ) );
		int y2 = Math.min( height-1, (int)Math.ceil( Math.max( ay, Math.max( dy[b], dy[c] ) ) ) );
		// This small tolerance keeps pixels that lie exactly on an edge, which rounding could push
		// slightly outside; both triangles may write such a pixel, and the later one wins.
		float e = -0.001f;
		for ( int y = y1; y <= y2; y++ ) {
			for ( int x = x1; x <= x2; x++ ) {
				// The point's barycentric coordinates in the destination triangle.
				float px = x-ax, py = y-ay;
				// For a=(0,0), b=(10,0), c=(0,10) we get det=100, and pixel (5,2) gives u=0.5,
				// v=0.2, which is inside because u+v=0.7.
				float u = (px*cy - py*cx)/det;
				float v = (bx*py - by*px)/det;
				if ( u < e || v < e || u+v > 1-e )
					continue;
				float srcX = sx[a] + u*(sx[b]-sx[a]) + v*(sx[c]-sx[a]);
				float srcY = sy[a] + u*(sy[b]-sy[a]) + v*(sy[c]-sy[a]);
				// Clamping makes source points just past the edge read the edge pixels instead of
				// going transparent.
				outPixels[y*width+x] = TransformFilter.sample( inPixels, width, height, srcX, srcY, TransformFilter.CLAMP );
			}
		}
	}

	public String toString() {
		return "Distort/Mesh Warp...";
	}

}
