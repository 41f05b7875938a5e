/*
 * One-shot listener on the basket dialog's portfolio table. The first change seen while the table
 * has rows removes this listener and queues a TabUpdateTask, which receives this object and with
 * it the tabs and the stock-table name. Changes while the table is empty are ignored, and the
 * listener stays registered.
 */
package tordenex;

import jalrotor.portfolio.PortfolioTable;

import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jutils.StringUtils;

class TableChangeListener
implements TableModelListener {
    final JTabbedPane portfolioTabs;
    final String stockTable;
    final BasketDialog owner;

    TableChangeListener(BasketDialog owner, JTabbedPane portfolioTabs, String stockTable) {
        this.owner = owner;
        this.portfolioTabs = portfolioTabs;
        this.stockTable = stockTable;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        int controlM = ControlFlags.mainFlag();
        PortfolioTable basketTable = BasketDialog.getPortfolioTable(this.owner);
        if (controlM != 0) {
            if (basketTable.getRowCount() <= 0) {
                return;
            }

            basketTable = BasketDialog.getPortfolioTable(this.owner);
        }

        basketTable.getModel().removeTableModelListener(this);
        StringUtils.invokeLater(new TabUpdateTask(this));
    }
}
