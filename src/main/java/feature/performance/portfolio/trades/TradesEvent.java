package feature.performance.portfolio.trades;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.event.PayloadEvent;

import jclient.Order;

/** Trades picked in a window, sent to the other windows of its group (e.g. to fill an order ticket). */
public class TradesEvent implements PayloadEvent {

    private final Component source;
    private final List<Order> trades;

    public TradesEvent(Component source, List<Order> trades) {
        this.source = source;
        this.trades = trades == null ? Collections.emptyList() : new ArrayList<>(trades);
    }

    @Override
    public Component getComponent() {
        return source;
    }

    /** The trades, as the orders they were made from. */
    public List<Order> getTrades() {
        return Collections.unmodifiableList(trades);
    }
}
