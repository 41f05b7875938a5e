/*
 * Shows the outstanding share count from the contract's cached record, formatted by
 * CalendarDate.formatCount.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.InstrumentState;

import jutils.CalendarDate;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class SharesFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		InstrumentState record = FundamentalsColumns.lookupRecord(c);
		long outstandingShares = record.getShareCount();
		// A zero or negative count is treated as no data and gives null, so the column shows the
		// empty tag rather than a number.
		if (outstandingShares <= 0)
			return null;
		return CalendarDate.formatCount(record.getShareCount());
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.SHARES;
	}
	
}
