package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that the order is held to the quantity its account may trade: the quantity hint icon.
 */
public class AllowedOrderQuantityHintColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final AllowedOrderQuantityHintColumn INSTANCE = new AllowedOrderQuantityHintColumn();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.QUANTITY_HINT;
    }

    @Override
    protected String getHintText(Order order) {
        return Language.get("Allowed_Order_Quantity_Hint");
    }
}
