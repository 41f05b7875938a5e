/*
 * Produces the yield column; its YIELD selector is the only non-null selector among these
 * formatters. For PRICE_YIELD contracts it divides the schedule amount by the VALUE_POSITION price
 * and shows the result as a percentage. For other contracts it shows the schedule's yield as
 * given, with no percent sign.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.Record;
import jclient.Record.PriceUsage;

import jfix.ColumnFilter;

import jutils.StringUtils;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class YieldFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		if (c.getFilter() == ColumnFilter.PRICE_YIELD) {
			double dividend = FundamentalsColumns.getScheduleAmount(c, false);
			double bid = FundamentalsColumns.lookupRecord(c).getValue(Record.PriceUsage.VALUE_POSITION);
			// Double.MAX_VALUE from either input carries through as "no value". For example,
			// amount 2.0 and price 50.0 give 2.0 / 50.0 * 100 = 4.0, which is formatted and given
			// a "%" suffix.
			double ytm = dividend == Double.MAX_VALUE || bid == Double.MAX_VALUE
					? Double.MAX_VALUE
					: dividend / bid * 100.0;
			return ytm != Double.MAX_VALUE ? StringUtils.formatDouble(ytm) + "%" : null;
		}
		// Passing true selects the schedule's yield rather than its amount; the sentinel again
		// means no schedule or a rejecting filter.
		double dividendYield = FundamentalsColumns.getScheduleAmount(c, true);
		return dividendYield != Double.MAX_VALUE ? StringUtils.formatDouble(dividendYield) : null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return SelectorCategory.YIELD;
	}
	
	@Override
	public Tag getTag() {
		return Tags.YIELD;
	}
	
}
