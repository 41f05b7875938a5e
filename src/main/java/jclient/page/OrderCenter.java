package jclient.page;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.BlotterComponent;
import jclient.Order;
import jclient.OrderListener;
import jclient.OrderRegistry;

/**
 * Passes the session's new and removed orders on to the pages that listen, each of which shows
 * the orders it accepts.
 */
public class OrderCenter implements OrderListener {

    private final List<BlotterComponent> pages = new CopyOnWriteArrayList<>();

    /** Hears the orders of the registry. */
    public OrderCenter( OrderRegistry registry) {
        registry.addListener( this);
    }

    public void addListener( BlotterComponent page) {
        if ( page != null && !pages.contains( page)) {
            pages.add( page);
        }
    }

    public void removeListener( BlotterComponent page) {
        pages.remove( page);
    }

    @Override
    public void onOrderAdded( Order order, boolean outside) {
        for ( BlotterComponent p : pages) {
            p.orderAdded( order);
        }
    }

    @Override
    public void onOrderRemoved( Order order) {
        for ( BlotterComponent p : pages) {
            p.orderRemoved( order);
        }
    }
}
