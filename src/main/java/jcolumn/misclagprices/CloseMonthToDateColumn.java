/*
 * Shows, for each order row, the month-to-date close price taken from the row's market data
 * record. getRecord fetches the CLOSE_MONTH_TO_DATE record; getDisplayValue formats its price with
 * the contract's price format, and getNumericValue returns the raw double. The constructor and
 * configure set the column's identity and label. getUnits and getRequiredTags report what the
 * column needs.
 */
package jcolumn.misclagprices;

import torlerel.Sentinel;
import torlerel.TorleRelType;

import java.util.List;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

/**
 * Close price, month to date.
 *
 */
public class CloseMonthToDateColumn extends AbstractMiscPricesColumn {

	private static final List<MarketDataUnit> units = unitList( MarketDataUnit.CLOSE_MONTH_TO_DATE);
	/**
	 * Uses CLOSE_TO_DATE, not the CLOSE_DAYS_AGO tag that the day-lag columns hold.
	 */
	private static final Sentinel[] requiredTags = { TorleRelType.CLOSE_TO_DATE };

	public CloseMonthToDateColumn() {
		// MONTHS is paired with 1 here; the year-to-date column pairs MONTHS with 12, and the day
		// columns pair DAYS with their day count.
		super( 4112, 1264, ColumnType.MONTHS, MarketDataUnit.CLOSE_MONTH_TO_DATE, 1);
		setPrecision( 4);
	}

	@Override
	public void configure( ClientContext ctx, Layout state, int modelIdx) {
		super.configure( ctx, state, 4112);
		setTagText( Tags.CLOSE_MONTH_TO_DATE_LABEL.text() );
	}

	@Override
	public final Object getDisplayValue( OrderRow row) {
		MarketDataRecord rec = getRecord( row, MarketDataUnit.CLOSE_MONTH_TO_DATE);
		// A missing record gives null rather than formatted text.
		return rec == null ? null : rec.formatCloseMonthToDate( rec.getContract().getPriceFormat() );
	
	}

	@Override public String getHeaderText( CellContext ctx) {
		// select this column's tick type before the header is built
		setTickType( Tags.CLOSE_MONTH_TO_DATE);
		return super.getHeaderText( ctx);
	}

	@Override protected double getNumericValue( OrderRow row) {
		MarketDataRecord rec = getRecord( row, MarketDataUnit.CLOSE_MONTH_TO_DATE);
		// Without a record this yields Double.MAX_VALUE, not 0, so a missing price ranks above
		// every real close.
		return rec == null ? Double.MAX_VALUE : rec.getCloseMonthToDate();
	}

	@Override public List<MarketDataUnit> getUnits() { return units; }
	@Override public Sentinel[] getRequiredTags() { return requiredTags; }
}
