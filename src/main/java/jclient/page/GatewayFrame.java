package jclient.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Order;

/** A batch of orders for a page, as one refresh brings them. */
public class GatewayFrame {

    private final List<Order> orders;

    public GatewayFrame( List<Order> orders) {
        this.orders = Collections.unmodifiableList( new ArrayList<>( orders));
    }

    public List<Order> getOrders() {
        return orders;
    }
}
