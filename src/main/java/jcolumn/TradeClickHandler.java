/*
 * Colors a cell renderer by the side of the trade row it shows, through
 * ActionColumn.applySideColors.
 */
package jcolumn;

import java.awt.Component;

import feature.performance.portfolio.trades.CellRenderDecorator;
import feature.performance.portfolio.trades.TradesPage;
import jclient.TableRow;
import jtable.basic.CellContext;

class TradeClickHandler implements CellRenderDecorator {

	final PositionColumn column;

	TradeClickHandler(PositionColumn column) {
		this.column = column;
	}

	@Override
	public void onTradeSelected(CellContext ctx, int rowIndex, int cellIndex, Component cellRenderer) {
		// Outside debug mode the row is read only from a TradesPage context; otherwise trade is
		// null and the renderer is left as it is.
		TableRow trade = (Column.isDebugMode() || (ctx instanceof TradesPage)) ? ((TradesPage) ctx).getRow(rowIndex) : null;

		if(trade != null) {
			ActionColumn.applySideColors(cellRenderer, trade.getSide());
		}
	}
}
