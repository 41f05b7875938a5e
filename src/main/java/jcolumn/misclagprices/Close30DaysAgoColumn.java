/*
 * Shows, for each order row, the close price from 30 days ago taken from the row's market data
 * record. getRecord fetches the CLOSE_30_DAYS_AGO record; getDisplayValue formats the price with
 * the contract's price format, and getNumericValue returns it as a double. The constructor and
 * configure set the column's identity and label. getUnits and getRequiredTags report the one unit
 * and tag it depends on.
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
 * Close price, 30 days ago.
 *
 */
public class Close30DaysAgoColumn extends AbstractMiscPricesColumn {

	private static final List<MarketDataUnit> units = unitList( MarketDataUnit.CLOSE_30_DAYS_AGO);
	private static final Sentinel[] requiredTags = { TorleRelType.CLOSE_DAYS_AGO };

	public Close30DaysAgoColumn() {
		// DAYS is paired with 30, the day count in the unit name; the other lag columns pass 60,
		// 91, 182 or 273 here.
		super( 4114, 1270, ColumnType.DAYS, MarketDataUnit.CLOSE_30_DAYS_AGO, 30);
		setPrecision( 4);
	}

	@Override
	public void configure( ClientContext ctx, Layout state, int modelIdx) {
		super.configure( ctx, state, 4114);
		setTagText( Tags.CLOSE_30_DAYS_AGO_LABEL.text() );
	}
	
	@Override
	public final Object getDisplayValue( OrderRow row) {
		MarketDataRecord rec = getRecord( row, MarketDataUnit.CLOSE_30_DAYS_AGO);
		// Formatting depends on the record's contract, so each row uses its own contract's price
		// format.
		return rec == null ? null : rec.formatClose30DaysAgo( rec.getContract().getPriceFormat() );

	}
	
	@Override public String getHeaderText( CellContext ctx) {
		// select this column's tick type before the header is built
		setTickType( Tags.CLOSE_30_DAYS_AGO);
		return super.getHeaderText( ctx);
	}

	@Override protected double getNumericValue( OrderRow row) {
		MarketDataRecord rec = getRecord( row, MarketDataUnit.CLOSE_30_DAYS_AGO);
		
		// A row with no record yields Double.MAX_VALUE, not 0, so it can never pass for a real
		// close of 0.
		return rec == null ? Double.MAX_VALUE : rec.getClose30DaysAgo();
	}

	@Override public List<MarketDataUnit> getUnits() { return units; }
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	@Override public Sentinel[] getRequiredTags() { return requiredTags; }
}
