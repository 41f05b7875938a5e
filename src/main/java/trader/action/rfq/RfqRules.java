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

    /** The short label of the RFQ's stage shown in the status cell; empty for other orders. */
    public static String getText(Order order)
    {
        if (isRfqAccepted(order))
            return Tags.RFQ_ACCEPT.getText();
        if (isRfqQuote(order))
            return Tags.RFQ_QUOTE.getText();
        if (isRfqRequest(order))
            return Tags.RFQ_REQUEST.getText();
        return "";
    }

    /**
     * The status of the RFQ: what waits on the user or the market at its stage. A done RFQ, or an
     * order that is not one, reports its order state instead.
     */
    public static String getStatus(Order order)
    {
        if (isRfqAccepted(order))
            return Tags.RFQ_ACCEPT.getText();
        if (isRfqQuote(order) || isRfqRequest(order))
            return buildWarningText(order);
        return order == null ? "" : order.getStatusText();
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
