package jclient;

/**
 * A market data record of a contract.
 */
public interface Record {

    /** What a price read from a record is used for; it decides which price stands in when one is missing. */
    enum PriceUsage {
        /** Shown as it is, nothing stands in. */
        SHOW_AS_IS,
        /** Shown as a quote: the last price, else the midpoint, else the close. */
        SHOW_QUOTE,
        /** Used as an order's price: the side the order trades against. */
        PRICE_ORDER,
        /** Used to value a position: the mark price, else the last, else the close. */
        VALUE_POSITION,
        /** Used for a position's profit and loss: priced as when valuing the position. */
        PROFIT,
        /** Used for the profit and loss of the trades themselves: the last trade price. */
        PROFIT_BY_TRADES
    }
}
