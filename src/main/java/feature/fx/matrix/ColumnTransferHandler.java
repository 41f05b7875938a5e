package feature.fx.matrix;

import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.RowContracts;

import pelbetec.selection.Context;

import jtable.row.BaseRowTable;

import jutils.StringUtils;

import trader.common.data.ExpiryFilter;

/**
 * Transfer handler for sending contracts to the FX Matrix
 */
class ColumnTransferHandler extends ExpiryFilter {
	/**
	 * Columns are only proposed for currencies this matrix does not already show.
	 */
	final FxMatrixTable matrix;
	
	private ColumnTransferHandler(FxMatrixTable matrix) {
		this.matrix = matrix;
	}

	@Override
	public Context getContext(BaseRowTable table) {
		return Context.FX_MATRIX;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}

	@Override
	protected void onRowsTransferred(JComponent comp, OrderRow[] sel) {
		final HashSet<String> newCurrencies = new HashSet<>();
	
		// A single row of type 12 is handled on its own: its currency, plus its contract's symbol
		// when the contract is not empty.
		if (sel.length == 1 && sel[0].getRowType() == 12) {
			// Add the base currency to the set of columns to add
			OrderRow row = sel[0];
			addColumnName(newCurrencies,row.getCurrency());
			
			if(!Contract2.isEmpty(row.getContract())) {
				// if it is a pair then also add the second currency
				addColumnName(newCurrencies,row.getContract().getSymbol());
			}
		} else {
			// Get the list of currency contracts from the portfolio rows
			Contract2[] contracts = RowContracts.fromRows(sel);
			// A null or empty contract array adds nothing, so no refresh is scheduled.
			if (contracts != null && contracts.length != 0) {
				// Update all the necessary columns
				for (Contract2 contract:contracts) {
					// Excluded contracts contribute neither their symbol nor their currency.
					if (!FxMatrixTable.isExcluded(matrix,contract.getKey())) {
						addColumnName(newCurrencies, contract.getSymbol());
						addColumnName(newCurrencies, contract.getCurrency());
					}
				}
			}
		}
		
		// The set drops duplicates across rows; the observer is scheduled only when at least one
		// column is new.
		if (newCurrencies.size() > 0) {
			StringUtils.schedule(new PortfolioObserver(this,newCurrencies));
		}
	}

	/**
	 * Consider whether we need to add the currency column to the set of new columns
	 * @param newCurrencies If a new column is must add it to this set
	 * @param currency The currency name to consider
	 */
	private void addColumnName(final HashSet<String> newCurrencies, String currency) {
		// Unsupported currencies and names already used as a column are skipped, so the set holds
		// only columns to add.
		if (!getApplication().getSettings().getCurrencyList().isSupported(currency)) {
			return;
		}
		
		for(int i=0;i<matrix.getColumnCount();i++) {
			String name = matrix.getColumnName(i);
			if(name.equals(currency)) {
				return;
			}
		}

		newCurrencies.add(currency);
	}

}
