package feature.combo.neutral;

import jclient.InstrumentState;

import talnozo.MarketRules;

/**
 * One leg of a delta-neutral combo as its editing row sees it: the market data and price rules
 * the leg is priced with, and the quantity the user sets for it.
 */
public interface LegPriceCallback
{
	/** The market data of the leg's contract. */
	InstrumentState getQuoteSeries();

	/** The price rules of the leg's contract. */
	MarketRules getRules();

	/** Sets the leg's quantity and updates the combo's leg quantities to match. */
	void updateQuantity(double quantity);
}
