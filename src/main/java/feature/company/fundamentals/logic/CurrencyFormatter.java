/*
 * Supplies the currency column straight from the contract, with a null selector and no lookup of
 * cached record data.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class CurrencyFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		return c.getCurrency();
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
