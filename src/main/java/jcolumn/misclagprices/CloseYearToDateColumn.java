/*
 * Shows, for each order row, the year-to-date close price taken from the row's market data record.
 * getRecord fetches the CLOSE_YEAR_TO_DATE record; getDisplayValue formats its price with the
 * contract's price format, and getNumericValue returns the raw double. The constructor and
 * configure set the column's identity and label. getUnits and getRequiredTags report the one unit
 * and tag the column relies on.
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

public class CloseYearToDateColumn extends AbstractMiscPricesColumn {

	private static final List<MarketDataUnit> units = unitList( MarketDataUnit.CLOSE_YEAR_TO_DATE);
	/**
	 * Uses the same CLOSE_TO_DATE tag as the month-to-date column.
	 */
	private static final Sentinel[] requiredTags = { TorleRelType.CLOSE_TO_DATE };

	public CloseYearToDateColumn() {
		// MONTHS is paired with 12, where month-to-date passes 1 with the same type.
		super( 4113, 1267, ColumnType.MONTHS, MarketDataUnit.CLOSE_YEAR_TO_DATE, 12);
		setPrecision( 4);
	}

	@Override
	public void configure( ClientContext ctx, Layout state, int modelIdx) {
		super.configure( ctx, state, 4113);
		setTagText( Tags.CLOSE_YEAR_TO_DATE_LABEL.text() );
	}

	@Override
	public final Object getDisplayValue( OrderRow row) {
		MarketDataRecord rec = getRecord( row, MarketDataUnit.CLOSE_YEAR_TO_DATE);
		// A row with no record shows null instead of text.
		return rec == null ? null : rec.formatCloseYearToDate( rec.getContract().getPriceFormat() );
	}

	@Override public String getHeaderText( CellContext ctx) {
		// select this column's tick type before the header is built
		setTickType( Tags.CLOSE_YEAR_TO_DATE);
		return super.getHeaderText( ctx);
	}

	@Override protected double getNumericValue( OrderRow row) {
		MarketDataRecord rec = getRecord( row, MarketDataUnit.CLOSE_YEAR_TO_DATE);
		// A missing record yields Double.MAX_VALUE rather than 0, so it never passes for a real
		// close.
		return rec == null ? Double.MAX_VALUE : rec.getCloseYearToDate();
	}
	
	@Override public List<MarketDataUnit> getUnits() { return units; }
	/**
	 * Returns the static array itself, shared by every instance.
	 */
	@Override public Sentinel[] getRequiredTags() { return requiredTags; }
}
