/*
 * Wraps a Layer for data transfer. It offers the Layer object itself under LAYER_FLAVOR, or the
 * layer's image under the standard image flavor.
 */
package com.jhlabs.ie;

import com.jhlabs.ie.layer.Layer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class LayerTransferable implements Transferable {
	/**
	 * Built from a class, so its MIME type is Java's serialized-object type with Layer as the
	 * representation class.
	 */
	public final static DataFlavor LAYER_FLAVOR = new DataFlavor( Layer.class, "Layer" );
	private Layer layer;

	public LayerTransferable( Layer layer ) {
		this.layer = layer;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { LAYER_FLAVOR, DataFlavor.imageFlavor };
	}

	@Override
	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return LAYER_FLAVOR.equals( flavor ) || DataFlavor.imageFlavor.equals( flavor );
	}

	@Override
	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException {
		if ( LAYER_FLAVOR.equals( flavor ) ) {
			return layer;
		}
		if ( DataFlavor.imageFlavor.equals( flavor ) ) {
			return layer.getImage();
		}
		// Any other flavor yields null rather than an exception.
		return null;
	}
}
