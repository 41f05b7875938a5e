package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.InstrumentState;

import jutils.CalendarDate;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class MarketCapFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		InstrumentState record = FundamentalsColumns.lookupRecord(c);
		long outstandingShares = record.getShareCount();
		// The market value of the outstanding shares at the last price (the close when there was no
		// trade). Null while either is unknown, so the cell shows the empty tag.
		double price = record.getLastPrice(true);
		if (outstandingShares <= 0 || !InstrumentState.isValidPrice(price) || price <= 0)
			return null;
		return CalendarDate.formatCount(Math.round(outstandingShares * price));
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.MARKET_CAP;
	}
	
}
