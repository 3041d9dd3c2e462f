/*
 * Wraps a Colormap for Swing drag and drop or clipboard transfer. It offers one flavor, which only
 * works inside this JVM, and getTransferData hands over the held colormap object itself.
 */
package com.jhlabs.image;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a Colormap in a drag or through a clipboard within the program.
 */
public class ColormapTransferable implements Transferable {

	/**
	 * The JVM-local MIME type passes an object reference rather than serialized data. The class
	 * parameter names Colormap as the representation class.
	 */
	public static DataFlavor COLORMAP_FLAVOR = new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType+";class=com.jhlabs.image.Colormap", "Colormap" );

	private Colormap colormap;

	public ColormapTransferable( Colormap colormap ) {
		this.colormap = colormap;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { COLORMAP_FLAVOR };
	}

	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return COLORMAP_FLAVOR.equals( flavor );
	}

	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException {
		// As Transferable requires, a request for any other flavor throws rather than returning
		// null.
		if ( !isDataFlavorSupported( flavor ) )
			throw new UnsupportedFlavorException( flavor );
		return colormap;
	}

}
