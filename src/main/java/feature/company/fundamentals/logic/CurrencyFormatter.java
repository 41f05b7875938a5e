package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.InstrumentState;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class CurrencyFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		InstrumentState record = FundamentalsColumns.lookupRecord(c);
		// The text is the snapshot's last price, formatted with the contract's own price
		// formatter.
		return c.getPriceFormatter().format(record.getTickSnapshot().getLast(), c);
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.CURRENCY;
	}
	
}
