package feature.company.fundamentals.logic;

import feature.company.fundamentals.ui.PriceFormat;

import jclient.Contract2;
import jclient.Record.PriceUsage;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class PriceFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		// The price as a quote shows it: the last price, else the midpoint, else the close. No
		// price gives null, so the cell shows the empty tag.
		double price = FundamentalsColumns.lookupRecord(c).getPrice(PriceUsage.SHOW_QUOTE);
		String text = PriceFormat.format(price);
		return text.isEmpty() ? null : text;
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.PRICE;
	}
	
}
