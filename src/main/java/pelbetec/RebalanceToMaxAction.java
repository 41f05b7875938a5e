package pelbetec;

import java.awt.Component;

import jclient.ClientContext;

import trader.rebalance.portfolio.RebalancePanel;
import trader.rebalance.portfolio.RebalanceRow;

/** Sets every row of the rebalance table to its full (maximum) target and makes the orders for it. */
public class RebalanceToMaxAction extends RebalanceTableAction {
    public static final String NAME = "Rebalance_To_Max";

    public RebalanceToMaxAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        forEachRow(panel, RebalanceRow::setFullTarget);
        if (!createOrders(component)) {
            jutils.StringUtils.warn("this action could be working with rebalance window only");
        }
    }
}
