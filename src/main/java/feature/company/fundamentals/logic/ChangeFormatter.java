/*
 * Builds the change column text for a contract by joining the absolute and percentage changes from
 * its cached tick snapshot, or returns null so FundamentalsColumns puts an empty tag in its place.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.ChangeMode;
import jclient.record.TickSnapshot;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ChangeFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		TickSnapshot ts = FundamentalsColumns.lookupRecord(c).getTickSnapshot();
		String absoluteChange = ts.getChange(ChangeMode.ABSOLUTE);
		String percentageChange = ts.getChange(ChangeMode.PERCENT);
		// Both parts must be present: "1.25" and "0.8" give "1.25(0.8)", and a missing part gives
		// null.
		return absoluteChange != null && percentageChange != null 
				? absoluteChange + "(" + percentageChange + ")" 
				: null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.CHANGE;
	}
	
}
