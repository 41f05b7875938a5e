/*
 * Shows a contract's ask price as text in a combo price column; a null price depth gives an empty
 * cell instead of failing.
 */
package trader.option.combo;

import feature.market.PriceDepth;

import jclient.Contract2;

import ji18n.Language;

/**
 * Ask price column.
 */
class AskPriceColumn extends PriceColumn {

	@Override
	public String getHeaderText() {
		return Language.get("Ask_Price");
	}

	@Override
	String formatPrice(Contract2 contract, PriceDepth priceDepth) {
		if (priceDepth == null)
			return "";

		return priceDepth.ask();
	}

	public AskPriceColumn() {
		super(9);
	}

}
