/*
 * Misc-stats column showing the 52-week open. The display text and the numeric sort key both come
 * from the row's WEEK_52_OPEN record, formatted with the record's open price format.
 * AverageVolumeColumn's guard flag governs rows without a record.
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

public class Week52OpenColumn extends AbstractMiscStatsColumn {

	/**
	 * A one-element unit list, created once and returned by getMarketDataUnits for every instance.
	 */
	private static final List<MarketDataUnit> units = unitList( new MarketDataUnit[]{ MarketDataUnit.WEEK_52_OPEN } );

	public Week52OpenColumn() {
		super( 2078, 5009, ColumnType.MISC_STATS);
		setAlignment( 4);
	}

	@Override public void configure( ClientContext clientContext, Layout layout, int model) {
		// The configuration uses 2078, the value given to the constructor, and ignores the model
		// argument.
		super.configure( clientContext, layout, 2078);

		setDescription( Tags.WEEK_52_OPEN.getText() );
	}

	@Override public final Object getValue( OrderRow row) {
		String flag = AverageVolumeColumn.getGuardFlag();
		MarketDataRecord record = getRecord( row, MarketDataUnit.WEEK_52_OPEN);
		if ( flag != null && record == null) {
			return null;
		}
		return record.formatWeek52Open( record.getPriceFormat().getOpenFormat() );
	}

	@Override public String getTitle( CellContext cellContext) {
		// The title tag is reset on every call, so the superclass always builds the title from the
		// 52-week open title.
		setTitleTag( Tags.WEEK_52_OPEN_TITLE );
		return super.getTitle( cellContext);
	}

	@Override protected double getSortValue( OrderRow row) {
		String flag = AverageVolumeColumn.getGuardFlag();
		MarketDataRecord record = getRecord( row, MarketDataUnit.WEEK_52_OPEN);
		if ( flag != null && record == null) {
			// While the guard flag is set, a missing record sorts as the largest double, which
			// puts it after all real values when sorting in ascending order.
			return Double.MAX_VALUE;
		}
		return record.getWeek52Open();
	}
	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return units;
	}
}
