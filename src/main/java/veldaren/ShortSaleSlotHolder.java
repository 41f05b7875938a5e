package veldaren;

import jclient.ShortSaleSlot;

/**
 * Something that keeps the short sale slot chosen for an order, such as an order entry panel.
 * Short sale confirmations start from this slot and copy its source, quantity and mode.
 */
public interface ShortSaleSlotHolder {

    /** The slot held; null when none was chosen yet. */
    ShortSaleSlot shortSaleSlot();
}
