/*
 * Misc-stats column showing the 52-week low. The display value and the sort key both come from the
 * row's WEEK_52_LOW record, and the record's low price format is used for the text. The guard flag
 * from AverageVolumeColumn decides how a row with no record is handled.
 */
package jcolumn.miscstats;

import java.util.List;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class Week52LoColumn extends AbstractMiscStatsColumn {

	/**
	 * The single unit this column subscribes to, built once and shared by every instance.
	 */
	private static final List<MarketDataUnit> units = unitList( new MarketDataUnit[]{ MarketDataUnit.WEEK_52_LOW } );

	public Week52LoColumn() {
		super( 376, 1262, ColumnType.MISC_STATS);
		setAlignment( 4);
	}

	@Override public void configure( ClientContext clientContext, Layout layout, int model) {
		// Passes the same 376 given to the constructor, whatever model the caller supplies.
		super.configure( clientContext, layout, 376);

		setDescription( Tags.WEEK_52_LOW.getText() );
	}

	@Override public final Object getValue( OrderRow row) {
		MarketDataRecord record = getRecord( row, MarketDataUnit.WEEK_52_LOW);
		// a missing record only yields null while the guard flag is set
		if ( AverageVolumeColumn.getGuardFlag() != null && record == null) {
			return null;
		}
		return record.formatWeek52Low( record.getPriceFormat().getLowFormat() );
	}

	@Override public String getTitle( CellContext cellContext) {
		// The title tag is set again on each call, before the superclass builds the title from it.
		setTitleTag( Tags.WEEK_52_LOW_TITLE );
		return super.getTitle( cellContext);
	}

	@Override protected double getSortValue( OrderRow row) {
		String flag = AverageVolumeColumn.getGuardFlag();
		MarketDataRecord record = getRecord( row, MarketDataUnit.WEEK_52_LOW);
		if ( flag != null && record == null) {
			// While the guard flag is set, rows with no record get the largest double, so in an
			// ascending sort they come after every real 52-week low.
			return Double.MAX_VALUE;
		}
		return record.getWeek52Low();
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return units;
	}

}
