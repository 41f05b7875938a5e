/*
 * Routes row selection in the rebalance table to the manager's portfolio instead of opening a
 * trading page. A selection whose first row has a contract and is not a summary passes that
 * contract to openContext. openContext selects only the first contract in the RebalanceManager's
 * portfolio. The table always reports its context as REBALANCE.
 */
package trader.rebalance.portfolio;

import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import pelbetec.selection.Context;
import jtable.row.BaseRowTable;
import trader.rebalance.RebalanceManager;

public class PortfolioSelectionHandler extends trader.common.data.RowSelectionHandler {
    private final RebalanceManager handleMenuSelection;

    public PortfolioSelectionHandler(RebalanceManager manager) {
        super(ClientContext.instance());
        this.handleMenuSelection = manager;
    }

    @Override
    protected void onRowsSelected(JComponent component, TableRow[] rows) {
        // Only the first selected row is inspected, so rows must hold at least one element.
        if (rows[0].getContract() == null) {
            return;
        }
        if (!rows[0].isSummary()) {
            this.openContext(component, new Contract2[] {rows[0].getContract()}, Context.TRADING_PAGE);
        }
    }

    @Override
    protected void openContext(JComponent component, Contract2[] contracts, Context context) {
        // Only the first contract is forwarded, whatever the length of the array.
        Contract2[] selected = new Contract2[]{contracts[0]};
        this.handleMenuSelection.getPortfolio().select(selected);
    }

    @Override
    public Context getContext(BaseRowTable baseRowTable) {
        return Context.REBALANCE;
    }
}
