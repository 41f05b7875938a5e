package pelbetec;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.rebalance.RebalanceWindow;
import trader.rebalance.portfolio.PortfolioRebalanceRow;
import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;

/**
 * An action of the rebalance window's button bar: it works on the rebalance panel around the
 * component it was run from, after which the panel's totals and buttons are brought up to date.
 */
abstract class RebalanceTableAction extends HotkeyAction {

    RebalanceTableAction(String name) {
        super(name, name, ApplicationMode.TRADING);
    }

    /** The buttons act on the whole table, not on a selection. */
    @Override
    public boolean isGlobal() {
        return true;
    }

    @Override
    public void execute(ClientContext context, Component component) {
        RebalancePanel panel = panelOf(component);
        if (panel == null) {
            jutils.StringUtils.logError("can't locate RebalancePanel");
            return;
        }
        apply(context, panel, component);
        panel.updateTotals();
        panel.updateButtons();
    }

    /** The action's work on the panel. */
    abstract void apply(ClientContext context, RebalancePanel panel, Component component);

    static RebalancePanel panelOf(Component component) {
        return component instanceof RebalancePanel ? (RebalancePanel) component
                : (RebalancePanel) SwingUtilities.getAncestorOfClass(RebalancePanel.class, component);
    }

    /** Runs the work on every row of the panel's table and shows the rows again. */
    static void forEachRow(RebalancePanel panel, Consumer<PortfolioRebalanceRow> work) {
        PortfolioTableModel model = panel.getPortfolioModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            PortfolioRebalanceRow row = model.getRow(i);
            if (row != null) {
                work.accept(row);
            }
        }
        model.fireModelChanged();
    }

    /** Makes the rebalance orders through the window around the component; false without one. */
    static boolean createOrders(Component component) {
        Object window = findImplementer(RebalanceWindow.class, component);
        if (window instanceof RebalanceWindow) {
            ((RebalanceWindow) window).createOrders();
            return true;
        }
        return false;
    }
}
