package veldaren;

import java.awt.Component;

import jclient.ShortSaleSlot;

/**
 * Asks, before a basket line is turned into a short sale, where its shares are borrowed. The
 * answer is 0 when the sale may go ahead and 1 when the user cancelled.
 */
public final class ShortSalePrompt {

    /** The sale may go ahead. */
    public static final int CONFIRMED = 0;

    /** The user cancelled; the order is left as it was. */
    public static final int CANCELLED = 1;

    private ShortSalePrompt() {
    }

    /**
     * Shows the borrow question for the slot. A complete slot is accepted without asking unless
     * askAlways is set; a line without shares to sell needs no answer.
     *
     * @param owner the window the question is shown over; any other object shows it centred
     */
    public static int show(ShortSaleSlot slot, QuantityProvider quantity, boolean askAlways, Object owner) {
        if (slot == null) {
            return CANCELLED;
        }
        if (quantity != null && quantity.getPositionCount() == 0) {
            return CONFIRMED;
        }
        if (!askAlways && slot.isComplete()) {
            return CONFIRMED;
        }
        Component parent = owner instanceof Component ? (Component) owner : null;
        return ShortSaleSlotDialog.confirm(parent, slot, null, 0) ? CONFIRMED : CANCELLED;
    }
}
