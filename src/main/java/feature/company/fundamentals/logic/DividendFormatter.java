package feature.company.fundamentals.logic;

import jclient.Contract2;

import jutils.StringUtils;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class DividendFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		// The amount of the contract's dividend schedule; null when the contract has none, so the
		// cell shows the empty tag.
		double amount = FundamentalsColumns.getScheduleAmount(c, false);
		return amount != Double.MAX_VALUE ? StringUtils.formatDouble(amount) : null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return SelectorCategory.DIVIDENDS;
	}
	
	@Override
	public Tag getTag() {
		return Tags.DIVIDEND;
	}
	
}
