package pelbetec;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;

import trader.rebalance.portfolio.RebalancePanel;

/** Sends every order of the rebalance table's rows that was made but not transmitted yet. */
public class TransmitAllAction extends RebalanceTableAction {
    public static final String NAME = "Transmit_All";

    public TransmitAllAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        forEachRow(panel, row -> {
            Order order = row.getOrder();
            if (order != null && !order.isTransmitted()) {
                context.getOrderRouter().submit(order, null);
            }
        });
    }
}
