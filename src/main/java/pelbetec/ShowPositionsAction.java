package pelbetec;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.rebalance.portfolio.RebalancePanel;

/**
 * Shows the account's current positions in the rebalance table around the component: they are
 * loaded again and the table is rebuilt from them.
 */
public class ShowPositionsAction extends HotkeyAction {
    public static final String NAME = "Show_Positions";

    /** Shared instance, e.g. for menu items. */
    public static final ShowPositionsAction INSTANCE = new ShowPositionsAction();

    public ShowPositionsAction() {
        super(NAME, NAME, ApplicationMode.TRADING);
    }

    @Override
    public boolean isGlobal() {
        return true;
    }

    @Override
    public void execute(ClientContext context, Component component) {
        RebalancePanel panel = component instanceof RebalancePanel ? (RebalancePanel) component
                : (RebalancePanel) SwingUtilities.getAncestorOfClass(RebalancePanel.class, component);
        if (panel == null) {
            jutils.StringUtils.logError("can't locate RebalancePanel");
            return;
        }
        panel.getController().reloadPositions();
    }
}
