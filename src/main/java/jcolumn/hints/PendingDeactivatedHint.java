package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that the order is waiting to be deactivated.
 */
public class PendingDeactivatedHint extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final PendingDeactivatedHint INSTANCE = new PendingDeactivatedHint();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.PENDING;
    }

    @Override
    protected String getHintText(Order order) {
        return Language.get("Pending_Deactivated_Hint");
    }
}
