/*
 * Contract callback for a table row. If the contract needs a CUSIP entered, it opens the
 * enter-CUSIP action for the row's item. Otherwise, when the details carry a non-empty CUSIP, it
 * copies that onto the item and refreshes the owner's table.
 */
package talrenex;

import jclient.Contract2;
import pelbetec.EnterCusipAction;
import jutils.StringUtils;
import trader.common.data.ContractCallback;

class RowSelectionHandler implements ContractCallback {
    final PortfolioRow model;
    final ExecStatusBar owner;

    RowSelectionHandler(ExecStatusBar owner, PortfolioRow model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onContract(Contract2 contract) {
        boolean change = contract.needsCusipEntry();
        if (OrderExecution.getInitState() == null) {
            if (change) {
                EnterCusipAction.perform(contract, this.owner.tableModel(), this.model.getItem());
                return;
            }

            change = StringUtils.isNotEmpty(contract.details().cusip());
        }

        if (change) {
            this.model.getItem().hasDisplayPrice().setCusip(contract.details().cusip());
            // Fires a whole-table change rather than a single-row update.
            this.owner.tableModel().fireTableDataChanged();
        }
    }
}
