package trader.action.rfq;

import jclient.Order;

import syvivio.OrderType;

import trader.common.tag.Tags;

/**
 * Rules for request-for-quote orders. An RFQ order is a request until it is transmitted; once
 * transmitted and working it stands for the quote that answers it.
 */
public final class RfqRules
{
    private RfqRules()
    {
    }

    /** Whether the order is a request for quote. */
    public static boolean isRfq(Order order)
    {
        return order != null && !Order.isEmpty(order) && order.getOrderType() == OrderType.RFQ;
    }

    /** An RFQ not yet sent. */
    public static boolean isRfqRequest(Order order)
    {
        return isRfq(order) && !order.isTransmitted();
    }

    /** A sent RFQ whose quote is live. */
    public static boolean isRfqQuote(Order order)
    {
        return isRfq(order) && order.isTransmitted() && order.isWorking();
    }

    /** A sent RFQ whose quote came back and waits to be accepted: no longer working, not done. */
    public static boolean isRfqAccepted(Order order)
    {
        return isRfq(order) && order.isTransmitted() && !order.isWorking() && !order.isFinal();
    }

    /** An RFQ that can still be acted on, whatever its working state: it is not done yet. */
    public static boolean isRfqEligible(Order order)
    {
        return isRfq(order) && !order.isFinal();
    }

    /** The warning shown in the order's row, or an empty string for orders that are not RFQs. */
    public static String buildWarningText(Order order)
    {
        if (isRfqQuote(order))
            return Tags.RFQ_ACTIVE_LABEL.getText();
        if (isRfqRequest(order))
            return Tags.RFQ_SUBMIT_LABEL.getText();
        return "";
    }
}
