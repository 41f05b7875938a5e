/*
 * Shows a contract's bid price as text in a combo price column; a null depth gives an empty cell.
 */
package trader.option.combo;

import feature.market.PriceDepth;

import jclient.Contract2;

import ji18n.Language;

/**
 * Bid price column.
 */
class BidPriceColumn extends PriceColumn {

	@Override
	public String getHeaderText() {
		return Language.get("Bid_Price");
	}

	@Override
	String formatPrice(Contract2 c, PriceDepth d) {
		if (d == null)
			return "";
		return d.bid();
	}

	public BidPriceColumn() {
		super(8);
	}

}
