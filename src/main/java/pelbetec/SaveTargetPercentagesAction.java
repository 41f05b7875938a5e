package pelbetec;

import java.awt.Component;

import jclient.ClientContext;

import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;

/** Saves the target of every row that has one, so the next rebalance of the account starts from it. */
public class SaveTargetPercentagesAction extends RebalanceTableAction {
    public static final String NAME = "Save_Target_Percentages";

    public SaveTargetPercentagesAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        PortfolioTableModel model = panel.getPortfolioModel();
        forEachRow(panel, row -> {
            if (row.hasTarget() && row.getPosition() != null) {
                model.saveTarget(row.getPosition(), row.getTarget());
            }
        });
        panel.animateSaveTargetsButton();
    }
}
