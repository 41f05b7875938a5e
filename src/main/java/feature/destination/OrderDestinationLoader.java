package feature.destination;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.Order;

import jutils.pattern.Tuple;

/**
 * Loads the destination of an order for an editor. The callback gets, on the event thread, a
 * tuple of the order's destination (null when it has none) and whether the destination tree is
 * available.
 */
public class OrderDestinationLoader {

    private final DestinationUtil util;

    public OrderDestinationLoader(DestinationUtil util) {
        this.util = util != null ? util : DestinationUtil.getInstance();
    }

    public void load(Order order, Consumer<Tuple<Object>> callback) {
        Destination destination = order == null ? null : util.getDestination(order, true);
        Boolean available = util.isAvailable();
        SwingUtilities.invokeLater(() -> callback.accept(new Tuple<Object>(destination, available)));
    }
}
