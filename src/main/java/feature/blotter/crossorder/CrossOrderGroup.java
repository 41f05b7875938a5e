package feature.blotter.crossorder;

import java.util.List;

import jclient.Order;

/**
 * Group of cross orders with long prices and a settable timestamp.
 */
public interface CrossOrderGroup {

    List<Order> getOrders();

    void setTimestamp( long timestamp );

    long getBestPrice();

    long getPrice();
}
