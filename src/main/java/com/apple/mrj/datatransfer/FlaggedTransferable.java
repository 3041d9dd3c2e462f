package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A Transferable that also reports a set of Macintosh flavor flags for
 * each of the flavors it supports.
 *
 * @see java.awt.datatransfer.DataFlavor
 */
public interface FlaggedTransferable extends Transferable {

    /**
     * The flavor is only available to the sender.
     */
    public static final int kFlavorSenderOnly = 1;
    /**
     * The data of this flavor should not be saved.
     **/
    public static final int kFlavorNotSaved = 4;
    /**
     * The data of this flavor was translated by the sender.
     */
    public static final int kFlavorSenderTranslated = 2;

    /**
     * The data of this flavor was translated by the system.
     */
    public static final int kFlavorSystemTranslated = 0x100;

    /**
     * Returns the flags associated with a flavor.
     * @param flavor the flavor whose flags are queried
     * @return the flags that the data has associated with it
     * @throws UnsupportedFlavorException if the flavor is not supported
     */

    public int getDataFlavorFlags(DataFlavor flavor) throws UnsupportedFlavorException;
}
