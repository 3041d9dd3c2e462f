/*
 * Puts one BufferedImage on a clipboard under the standard image flavour alone; getTransferData
 * checks the flavour through isDataFlavorSupported before handing the image back, and losing
 * ownership needs no clean-up.
 */
package com.jhlabs.ie;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
 * An image on the clipboard.
 */
public class ImageSelection implements Transferable, ClipboardOwner {
	private BufferedImage image;

	public ImageSelection(BufferedImage image) {
		this.image = image;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	/**
	 * Returns the very object given to the constructor, not a copy; any other flavour throws
	 * UnsupportedFlavorException.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return image;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
