package com.jhlabs.image;

/**
 * A grid of points for WarpFilter: rows by cols points, point (row, col) at index row*cols+col
 * of xGrid and yGrid.
 */
public class WarpGrid {

	public float[] xGrid = null;
	public float[] yGrid = null;
	public int rows, cols;

	/**
	 * An even grid over width by height, its outer points on the edges.
	 */
	public WarpGrid( int rows, int cols, int width, int height ) {
		this.rows = rows;
		this.cols = cols;
		xGrid = new float[rows*cols];
		yGrid = new float[rows*cols];
		int index = 0;
		for ( int row = 0; row < rows; row++ ) {
			for ( int col = 0; col < cols; col++ ) {
				xGrid[index] = (float)col*(width-1)/(cols-1);
				yGrid[index] = (float)row*(height-1)/(rows-1);
				index++;
			}
		}
	}

	/**
	 * Adds a row halfway between row and the next (the one before, for the last row).
	 */
	public void addRow( int row ) {
		if ( row >= rows-1 )
			row = rows-2;
		float[] nxGrid = new float[(rows+1)*cols];
		float[] nyGrid = new float[(rows+1)*cols];
		for ( int r = 0; r <= rows; r++ ) {
			for ( int col = 0; col < cols; col++ ) {
				int i = r*cols+col;
				if ( r <= row ) {
					nxGrid[i] = xGrid[i];
					nyGrid[i] = yGrid[i];
				} else if ( r == row+1 ) {
					nxGrid[i] = (xGrid[row*cols+col] + xGrid[(row+1)*cols+col])/2;
					nyGrid[i] = (yGrid[row*cols+col] + yGrid[(row+1)*cols+col])/2;
				} else {
					nxGrid[i] = xGrid[i-cols];
					nyGrid[i] = yGrid[i-cols];
				}
			}
		}
		rows++;
		xGrid = nxGrid;
		yGrid = nyGrid;
	}

	/**
	 * Adds a column halfway between col and the next (the one before, for the last column).
	 */
	public void addCol( int col ) {
		if ( col >= cols-1 )
			col = cols-2;
		int ncols = cols+1;
		float[] nxGrid = new float[rows*ncols];
		float[] nyGrid = new float[rows*ncols];
		for ( int row = 0; row < rows; row++ ) {
			for ( int c = 0; c < ncols; c++ ) {
				int i = row*ncols+c;
				int j = row*cols;
				if ( c <= col ) {
					nxGrid[i] = xGrid[j+c];
					nyGrid[i] = yGrid[j+c];
				} else if ( c == col+1 ) {
					nxGrid[i] = (xGrid[j+col] + xGrid[j+col+1])/2;
					nyGrid[i] = (yGrid[j+col] + yGrid[j+col+1])/2;
				} else {
					nxGrid[i] = xGrid[j+c-1];
					nyGrid[i] = yGrid[j+c-1];
				}
			}
		}
		cols = ncols;
		xGrid = nxGrid;
		yGrid = nyGrid;
	}

	public void removeRow( int row ) {
		float[] nxGrid = new float[(rows-1)*cols];
		float[] nyGrid = new float[(rows-1)*cols];
		for ( int r = 0, n = 0; r < rows; r++ ) {
			if ( r == row )
				continue;
			System.arraycopy( xGrid, r*cols, nxGrid, n*cols, cols );
			System.arraycopy( yGrid, r*cols, nyGrid, n*cols, cols );
			n++;
		}
		rows--;
		xGrid = nxGrid;
		yGrid = nyGrid;
	}

	public void removeCol( int col ) {
		int ncols = cols-1;
		float[] nxGrid = new float[rows*ncols];
		float[] nyGrid = new float[rows*ncols];
		for ( int row = 0; row < rows; row++ ) {
			for ( int c = 0, n = 0; c < cols; c++ ) {
				if ( c == col )
					continue;
				nxGrid[row*ncols+n] = xGrid[row*cols+c];
				nyGrid[row*ncols+n] = yGrid[row*cols+c];
				n++;
			}
		}
		cols = ncols;
		xGrid = nxGrid;
		yGrid = nyGrid;
	}

}
