package veldaren.wintab.quotezone;

import feature.company.fundamentals.logic.FromModelButton;

/**
 * The second label of the quote zone, the absolute change.
 */
class AbsoluteChangeLabel extends PercentLookupImpl
{
	AbsoluteChangeLabel(final QuoteZonePanel panel, final WintabQuoteModel model, final FromModelButton logic)
	{
		super(panel, model, logic);
	}
}
