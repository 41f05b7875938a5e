package pelbetec;

import java.awt.Component;

import jclient.ClientContext;

import trader.rebalance.portfolio.RebalancePanel;

/**
 * Makes the orders that bring the rows with a target to it; rows without one keep their current
 * position. Offered in paper trading to sessions with the right to rebalance to target.
 */
public class RebalanceToTargetAction extends RebalanceTableAction {
    public static final String NAME = "Rebalance_To_Target";

    public RebalanceToTargetAction() {
        super(NAME);
    }

    /** Whether the session may rebalance to target: paper trading with that trading right. */
    public static boolean isSupportedInSession() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.isPaperTrading() && context.getTradingRights().isRebalanceToTargetAllowed();
    }

    @Override
    public boolean isSupported() {
        return super.isSupported() && isSupportedInSession();
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        if (!isSupportedInSession()) {
            return;
        }
        forEachRow(panel, row -> {
            if (!row.hasTarget()) {
                row.applyCurrentPercent();
            }
        });
        if (!createOrders(component)) {
            jutils.StringUtils.warn("this action could be working with rebalance window only");
        }
    }
}
