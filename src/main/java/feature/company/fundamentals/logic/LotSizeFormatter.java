/*
 * Shows the bid and ask lot sizes from the contract's cached tick snapshot as one string.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.TickSnapshot;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class LotSizeFormatter implements ColumnSpec {
	
	@Override
	public String getText(Contract2 c) {
		TickSnapshot quote = FundamentalsColumns.lookupRecord(c).getTickSnapshot();
		String bidLotStr = quote.getBidLotText();
		String askLotStr = quote.getAskLotText();
		// Both sides are required: bid "100" and ask "200" give "100x200", and a missing side
		// gives null, so the empty tag is shown.
		return bidLotStr != null && askLotStr != null 
				? bidLotStr + "x" + askLotStr 
				: null;
	}
	
	@Override
	public SelectorKind getSelector() {
		return null;
	}
	
	@Override
	public Tag getTag() {
		return Tags.LOT_SIZE;
	}
	
}
