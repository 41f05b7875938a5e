/*
 * Reads a percent from a dialog, parses it and builds one target in the net liquidation value
 * unit. It then hands that target to the selected rows, or to all rows through forEachRow. Any row
 * the model returns as null is skipped.
 */
package pelbetec;

import java.awt.Component;

import javax.swing.JOptionPane;

import jclient.ClientContext;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue.TargetUnit;

import ji18n.Language;

import jutils.StringUtils;

import trader.rebalance.portfolio.IRebalanceRow.ValueType;
import trader.rebalance.portfolio.PortfolioRebalanceRow;
import trader.rebalance.portfolio.RebalancePanel;

/**
 * Asks for a percent of the net liquidation value and makes it the target of the selected rows
 * of the rebalance table, or of every row when none is selected.
 */
public class SetTargetPercentAction extends RebalanceTableAction {
    public static final String NAME = "Set_Target_Pct";

    public SetTargetPercentAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        String text = JOptionPane.showInputDialog(panel, Language.get("Target_Percent"), "");
        // An empty answer leaves every target as it was.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        double percent;
        try {
            // Trimming lets an entry such as " 5 " parse to 5.0; anything unparsable only warns.
            percent = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            StringUtils.showWarning(panel, Language.get("Invalid_Percent"));
            return;
        }
        // One target object is given to every row that is changed.
        PortfolioTarget target = new PortfolioTarget(percent, TargetUnit.NLV);
        int[] selected = panel.getPortfolioTable().getSelectedRows();
        if (selected.length == 0) {
            forEachRow(panel, row -> row.setTarget(target, ValueType.ACTION));
            return;
        }
        for (int viewRow : selected) {
            // Selection indexes are view positions, so they are converted to model indexes; on a
            // sorted table the wrong row would change otherwise.
            PortfolioRebalanceRow row = panel.getPortfolioModel().getRow(panel.getPortfolioTable().convertRowIndexToModel(viewRow));
            if (row != null) {
                row.setTarget(target, ValueType.ACTION);
            }
        }
        // Fired once, after all selected rows are set, so the table redraws.
        panel.getPortfolioModel().fireModelChanged();
    }
}
