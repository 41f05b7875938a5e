package veldaren.wintab.quotezone;

import feature.company.fundamentals.logic.FromModelButton;

/**
 * The third label of the quote zone, the percent change.
 */
class ClearingHandler extends PercentLookupImpl
{
	ClearingHandler(final QuoteZonePanel panel, final WintabQuoteModel model, final FromModelButton logic)
	{
		super(panel, model, logic);
	}
}
