package tordenex;

import java.awt.Window;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import jalrotor.portfolio.PortfolioTable;

import jutils.BaseDialog;

/**
 * Shows the positions of a basket's contracts. The portfolio table sits in its own tab, which is
 * brought to the front once the table first holds rows.
 */
class BasketDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;

    private final JTabbedPane portfolioTabs = new JTabbedPane();
    private final PortfolioTable portfolioTable;

    BasketDialog(Window parent, PortfolioTable portfolioTable, String stockTable) {
        super(parent);
        this.portfolioTable = portfolioTable;
        portfolioTabs.addTab(stockTable, new JScrollPane(portfolioTable));
        setContent(portfolioTabs);
        portfolioTable.getModel().addTableModelListener(new TableChangeListener(this, portfolioTabs, stockTable));
    }

    JTabbedPane getPortfolioTabs() {
        return portfolioTabs;
    }

    static PortfolioTable getPortfolioTable(BasketDialog dialog) {
        return dialog.portfolioTable;
    }
}
