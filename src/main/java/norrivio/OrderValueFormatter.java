package norrivio;

import jclient.Order;

import talnozo.MarketRules;

/**
 * Turns an attribute's value of an order into the text the order tables show.
 */
public interface OrderValueFormatter
{
    /** The value of the order as text. */
    String formatValue( Order order );

    /** The value of the order as text, formatted by the order's market rules. */
    String formatOrderValue( MarketRules rules, Order order );
}
