package pelbetec;

import java.awt.Component;

import jclient.ClientContext;

import trader.rebalance.portfolio.RebalancePanel;
import trader.rebalance.portfolio.RebalanceRow;

/** Clears the target percent of every row of the rebalance table. */
public class ClearTargetPercentAction extends RebalanceTableAction {
    public static final String NAME = "Clear_Target_Pct";

    public ClearTargetPercentAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        forEachRow(panel, RebalanceRow::clearTarget);
    }
}
