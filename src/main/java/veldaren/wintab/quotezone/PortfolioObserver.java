package veldaren.wintab.quotezone;

import javax.swing.Icon;

import feature.company.fundamentals.logic.FromModelButton;

/**
 * The first label of the quote zone, the price; clicks on its icon are handled.
 */
class PortfolioObserver extends PercentLookupImpl
{
	private final Icon icon;

	PortfolioObserver(final QuoteZonePanel panel, final WintabQuoteModel model, final FromModelButton logic, final Icon icon)
	{
		super(panel, model, logic);
		this.icon = icon;
	}

	@Override
	void install()
	{
		super.install();
		setIcon(icon);
		addMouseListener(new LabelClickListener(this));
	}
}
