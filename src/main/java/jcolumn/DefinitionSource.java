package jcolumn;

import jclient.ShortSaleSlot;

/**
 * The outcome of working out an order's side before it is sent: the side to use, and for a
 * short sale the slot that goes with it.
 */
public final class DefinitionSource {

    private final char resolvedSide;
    private final ShortSaleSlot slot;

    public DefinitionSource(char resolvedSide, ShortSaleSlot slot) {
        this.resolvedSide = resolvedSide;
        this.slot = slot;
    }

    /** The side to send the order with; '0' when the order's own side stands. */
    public char getResolvedSide() {
        return resolvedSide;
    }

    /** The short sale slot to attach; null when there is none. */
    public ShortSaleSlot getSlot() {
        return slot;
    }
}
