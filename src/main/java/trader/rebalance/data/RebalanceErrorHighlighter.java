/*
 * Validation error for one portfolio row. Its message reports either a zero size or a fractional
 * quantity, with a model-specific text when the client's account is a model. When highlighted, it
 * selects the row and the quantity cell, using the model-quantity column for model accounts.
 */
package trader.rebalance.data;

import jclient.ClientContext;

import ji18n.Language;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.rebalance.portfolio.PortfolioTable;
import trader.rebalance.portfolio.RebalanceRow;

public class RebalanceErrorHighlighter extends ValidationException {

	private final RebalanceRow portfolio;

	public RebalanceRow getPortfolio() {
		return portfolio;
	}

	public RebalanceErrorHighlighter(RebalanceRow portfolio, PortfolioTable table, boolean zeroSize) {
		super(Language.translate(zeroSize ? "Rebalance_zero_size_error" : ClientContext.getInstance().getAccountSpec().isModel() ? "Fractional_contract_error_model" : "Fractional_contract_error"), table);
		this.portfolio = portfolio;
	}

	@Override
	protected void selectRowAndColumn() {
		PortfolioTable table = (PortfolioTable) getRelativeComponent();
        int[] flags = RebalanceData.getFlags();
		int row = table.setSelected(portfolio);		
		int column = table.getColumnModel().getColumnIndex(table.getModel().getAccountSpec().isModel() ? Tags.MODEL_QUANTITY.getColumnId() : Tags.QUANTITY.getColumnId());
		// Nothing is selected when the row is not found in the table (-1).
		if(row != -1) {
			if(flags != null || column != -1) {
				table.selectCell(row, table.convertColumnIndexToView(column));
			}
		}
	}
}
