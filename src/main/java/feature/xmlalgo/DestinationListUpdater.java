package feature.xmlalgo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.DataCallback;
import trader.common.destination.DestinationRules;

/**
 * Loads the destination (exchange) list of a contract whose list is not loaded yet, by asking the
 * server for the contract's details, and then tells the caller which of the session's orders for
 * the contract now have their destinations: those not yet transmitted. The caller is told on the
 * event thread, also when the contract needed no update or the request failed (then with no
 * orders).
 */
public class DestinationListUpdater {
    private static final Logger LOG = LogManager.getLogger(DestinationListUpdater.class);

    private final XmlAlgoManager manager;

    DestinationListUpdater(XmlAlgoManager manager) {
        this.manager = manager;
    }

    public void update(final Contract2 contract, final Consumer<List<Order>> onUpdated) {
        if (contract == null || !DestinationRules.requiresDestinationUpdate(contract)) {
            deliver(contract, onUpdated);
            return;
        }
        contract.requestDetails(new DataCallback() {
            @Override
            public void onData(Contract2 loaded) {
                deliver(contract, onUpdated);
            }

            @Override
            public void onError(String message) {
                LOG.warn("Destination list of {} was not loaded: {}", contract.getSymbol(), message);
                SwingUtilities.invokeLater(() -> onUpdated.accept(Collections.<Order>emptyList()));
            }
        });
    }

    /** Hands the session's untransmitted orders for the contract to the caller on the event thread. */
    private void deliver(Contract2 contract, Consumer<List<Order>> onUpdated) {
        List<Order> updated = new ArrayList<>();
        ClientContext session = manager.getClientContext();
        if (contract != null && session != null) {
            for (Order order : session.getOrderRegistry().forContract(contract)) {
                if (!order.isTransmitted()) {
                    updated.add(order);
                }
            }
        }
        SwingUtilities.invokeLater(() -> onUpdated.accept(updated));
    }
}
