/*
 * Shows the day's price range from the cached record's PriceRange, with each end formatted by the
 * contract's own price formatter.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.PriceRange;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class TickRangeFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		PriceRange dayPriceRange = FundamentalsColumns.lookupRecord(c).getDayRange();
		String low = dayPriceRange.formatLow(c.getPriceFormatter());
		String high = dayPriceRange.formatHigh(c.getPriceFormatter());
		// Low "99.50" and high "101.25" give "99.50-101.25"; if either end formats to null the
		// whole value is null.
		return low != null && high != null ? (low + "-" + high) : null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.TICK_RANGE;
	}
	
}
