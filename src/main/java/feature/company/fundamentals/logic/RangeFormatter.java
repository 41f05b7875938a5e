/*
 * Shows the low and high texts from the contract's cached tick snapshot as one range string.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.TickSnapshot;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class RangeFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		TickSnapshot ts = FundamentalsColumns.lookupRecord(c).getTickSnapshot();
		String low = ts.getLowText();
		String high = ts.getHighText();
		// "10.5" and "12.0" give "10.5-12.0"; if either end is null the result is null.
		return low != null && high != null ? (low + "-" + high) : null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.RANGE;
	}
}
