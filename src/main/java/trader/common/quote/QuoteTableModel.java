package trader.common.quote;

import jclient.Contract2;
import jclient.TableRow;

import trader.common.data.table.PortfolioDataModel;

/**
 * The table definition of a quote model: a typed symbol is looked up and its contract goes into
 * the row it was typed in, or into a new row of the model; a contract picked from a list is put
 * in the same way.
 */
class QuoteTableModel implements PortfolioDataModel {
    final QuoteModel model;

    QuoteTableModel(QuoteModel model) {
        this.model = model;
    }

    @Override
    public boolean isAccepted(TableRow row) {
        return !model.isReadOnly();
    }

    @Override
    public void onSymbolEntered(String symbol, TableRow row, SymbolInfo info) {
        if (model.isReadOnly()) {
            return;
        }
        InnerQuoteTable.getConfig(model).lookup(symbol, contract -> onContractSelected(contract, row));
    }

    @Override
    public void onContractSelected(Contract2 contract, TableRow row) {
        if (Contract2.isNull(contract) || model.isReadOnly()) {
            return;
        }
        if (row != null && model.indexOfRow(row) >= 0) {
            row.setContract(contract);
            model.fireTableDataChanged();
        } else {
            model.insertRow(contract);
        }
    }
}
