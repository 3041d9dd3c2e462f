package quicktime.app.image;

import quicktime.QTException;
import quicktime.qd.QDDimension;
import quicktime.std.image.Matrix;

/**
 * Implementing this interface means to be able to map an <code>ImageSpec</code>.
 * @see ImageSpec
 */
public interface Transformable
{
	/**
	 * Determines the size that the underlying media has.
	 */
	public QDDimension getOriginalSize() throws QTException;
	
	/**
	 * Determines the matrix used to map the underlying "original" to its display.
	 */
	public Matrix getMatrix() throws QTException;

	/**
	 * Sets the matrix used to map the underlying "original" to its display.
	 */
	public void setMatrix(Matrix m) throws QTException;
}
