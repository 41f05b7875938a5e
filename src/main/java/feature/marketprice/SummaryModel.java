package feature.marketprice;

import jclient.Order;

import talnozo.MarketRules;

/**
 * The one-line summary of an order shown in order messages, e.g. "BUY 100 IBM LMT 150.25 DAY":
 * side, quantity, contract, order type, the prices it carries and its time in force.
 */
public final class SummaryModel {

    private SummaryModel() {
    }

    /** The order's summary with its prices written by the contract's price rules (plain when none). */
    public static String describe(Order order, MarketRules rules) {
        if (order == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(order.isSell() ? "SELL" : "BUY");
        sb.append(' ').append(order.getQuantity() != null ? order.getQuantity().toString() : "?");
        if (order.getContract() != null) {
            sb.append(' ').append(order.getContract().describe());
        }
        if (order.getOrderTypeCode() != null) {
            sb.append(' ').append(order.getOrderTypeCode());
        }
        appendPrice(sb, order.getLimitPrice(), rules);
        appendPrice(sb, order.getAuxPrice(), rules);
        if (order.getTimeInForce() != null) {
            sb.append(' ').append(order.getTimeInForce());
        }
        return sb.toString();
    }

    /** Adds a set price; NaN, zero and the unset maximum are left out. */
    private static void appendPrice(StringBuilder sb, double price, MarketRules rules) {
        if (Double.isNaN(price) || price == 0 || price == Double.MAX_VALUE) {
            return;
        }
        sb.append(' ').append(rules != null ? rules.format(price) : String.valueOf(price));
    }
}
