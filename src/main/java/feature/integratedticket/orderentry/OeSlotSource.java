package feature.integratedticket.orderentry;

import jclient.ShortSaleSlot;

/**
 * Gives the short sale slot an order entry sells from; the quantity spinner checks typed sizes
 * against the shares it has available.
 */
public interface OeSlotSource {

    /** The slot of the entry's current account and contract; null when none applies. */
    ShortSaleSlot getShortSaleSlot();
}
