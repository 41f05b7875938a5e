package jcolumn.hints;

import jclient.Order;

import trader.common.Icons;

/**
 * Hint on an order in error: the error icon, with the order's status text as tooltip.
 */
public class ErrorOrderStatusColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.VALIDATION_ERROR;
    }

    @Override
    protected String getHintText(Order order) {
        return order.getStatusText();
    }
}
