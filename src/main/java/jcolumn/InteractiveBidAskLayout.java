/*
 * Wintab-styled layout: colours and fonts come from Wintab with the default scheme style, and 3900
 * is added to the secondary columns. createLayout then post-processes the interactive bid/ask
 * group columns it finds among the ticker columns.
 */
package jcolumn;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.permticket.interactivebidask.InteractiveBidAskGroupColumn;

final class InteractiveBidAskLayout extends ColumnSetLayout {

	InteractiveBidAskLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public boolean usesWintabColors()	   { return true; }
	@Override
	public boolean usesWintabFonts() { return true; }
	@Override
	public WintabColorSchemaStyle colorSchemaStyle() {
		return WintabColorSchemaStyle.DEFAULT;
	}
	
	@Override
	public void adjustSecondaryColumns(Columns cols) {
		// The secondary set is extended rather than cleared, so any columns already in it are
		// kept.
		cols.addColumn(3900);
	}
	
	@Override
	public Layout createLayout() {

		// Every InteractiveBidAskGroupColumn is marked for refresh with its tooltip suppressed;
		// other columns are skipped.
		Layout layout = super.createLayout();
		for (Column column : layout.tickerColumns()) {
			if (!(column instanceof InteractiveBidAskGroupColumn))
				continue;
			
			InteractiveBidAskGroupColumn groupColumn = (InteractiveBidAskGroupColumn) column;
			
			groupColumn.setPendingRefresh(true);

			groupColumn.setTooltipSuppressed(true);

		}

		return layout;
	}
}
