package com.ib.chart.order;

import jclient.Contract2;

import trader.common.OrderFeed;
import trader.common.order.OrderBook;

/**
 * The orders of a chart window's contract: the book and feed they are kept in, a status line
 * about them and the contract they are for.
 */
public interface OrderManager {

    OrderBook getOrderBook();

    OrderFeed getOrderFeed();

    /** A line for the status bar about the orders, e.g. how many are working. */
    String getStatusText();

    /** Reads the orders of the current contract again. */
    void refresh();

    /** The contract the orders are for; Contract2.EMPTY while the chart shows none. */
    Contract2 getContract();
}
