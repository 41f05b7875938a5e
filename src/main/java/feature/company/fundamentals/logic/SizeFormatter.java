/*
 * Shows the bid and ask sizes from the contract's cached tick snapshot as one string.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.TickSnapshot;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class SizeFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		TickSnapshot quote = FundamentalsColumns.lookupRecord(c).getTickSnapshot();
		String bidSizeStr = quote.getBidSizeText();
		String askSizeStr = quote.getAskSizeText();
		// Both sides are required: bid "5" and ask "12" give "5x12", and a missing side gives
		// null, so the empty tag is shown.
		return bidSizeStr != null && askSizeStr != null 
				? bidSizeStr + "x" + askSizeStr 
				: null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.SIZE;
	}
	
}
