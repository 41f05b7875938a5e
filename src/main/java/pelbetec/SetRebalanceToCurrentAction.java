package pelbetec;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;

public class SetRebalanceToCurrentAction extends HotkeyAction {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Set_Rebalance_To_Current";
    /** The label where the session may not rebalance (the targets are only fixed). */
    public static final String LABEL_KEY = "Fix_Targets";

    @Override
    public String getDisplayName() {
        return Language.getString(NAME);
    }

    public SetRebalanceToCurrentAction() {
        super(NAME, NAME, ApplicationMode.FINANCIAL_DATA);
    }

    /** Sets the target of every row of the rebalance panel around the component to its current percent. */
    @Override
    public void execute(ClientContext context, Component comp) {
        RebalancePanel panel = comp instanceof RebalancePanel ? (RebalancePanel) comp
                : (RebalancePanel) SwingUtilities.getAncestorOfClass(RebalancePanel.class, comp);
        if (panel == null) {
            jutils.StringUtils.logError("can't locate RebalancePanel");
            return;
        }
        PortfolioTableModel model = panel.getPortfolioModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getRow(i) != null) {
                model.getRow(i).applyCurrentPercent();
            }
        }
        model.fireModelChanged();
        panel.updateTotals();
    }
}
