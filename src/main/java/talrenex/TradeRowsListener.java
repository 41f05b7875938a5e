/*
 * Receives the trades for one portfolio row and appends them to the owner's row list as child
 * PortfolioRows. A TradeSummaryRow follows when the parent's display amount is non-zero. When the
 * owner can have children, the parent is flagged by whether any trades arrived. A rows-inserted
 * event then covers the given row index up to the end of the list, if the list is longer than that
 * index.
 */
package talrenex;

import java.util.List;

class TradeRowsListener implements jalrotor.trades.TradesCallback {
	final PortfolioRow trade;
	final int row;
	final ExecTableModel2 owner;

	TradeRowsListener(ExecTableModel2 owner, PortfolioRow trade, int row) {
		this.owner = owner;
		this.trade = trade;
		this.row = row;
	}

	@Override
	public void onTrades(List<DataRow> list) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		for (DataRow r : list) {
			ExecTableModel2.rowList(owner).append(new PortfolioRow(owner, r, trade, false));
			
			if(faTest) break;
		}

		boolean breakout;
		
		if(faTest && !list.isEmpty()) {
			breakout = owner.canHaveChildren();
		} else {
			// A zero display amount means no summary row; e.g. an amount of 0 with two trades
			// appends only the two trade rows.
			breakout = jutils.Quantity.isZero(trade.getDisplayAmount());

			if(!faTest) {
				if(!breakout)
					ExecTableModel2.rowList(owner).append(new TradeSummaryRow(owner, trade, false));
				breakout = owner.canHaveChildren();
			}
		}
		
		// in the init-state path the flag itself is compared against the row count
		int limit = row;
		if(faTest) {
			limit = breakout ? 1 : 0;
		} else if(breakout) {
			trade.setHasChildren(!list.isEmpty());
		}
		
		// The event starts at row rather than at the first appended index, so it spans from row to
		// the last entry; e.g. row 5 with a list of size 9 reports rows 5 to 8.
		if(limit < ExecTableModel2.rowList(owner).size()) {
			owner.fireTableRowsInserted(row,
					ExecTableModel2.rowList(owner).size() - 1);
		}
	}
}
