package veldaren.wintab.quotezone;

import feature.company.fundamentals.logic.FromModelButton;

/**
 * The second label of the quote zone, the absolute change.
 */
class ColumnSpec2 extends PercentLookupImpl
{
	ColumnSpec2(final QuoteZonePanel panel, final WintabQuoteModel model, final FromModelButton logic)
	{
		super(panel, model, logic);
	}
}
