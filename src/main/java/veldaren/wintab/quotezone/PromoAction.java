package veldaren.wintab.quotezone;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Passes the model's quote events on to the panel.
 */
class PromoAction implements WintabEventListener
{
	final QuoteZonePanel panel;

	PromoAction(final QuoteZonePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onEvent(final WintabEvent event)
	{
		if (event instanceof PricingLoader)
		{
			QuoteZonePanel.handleEvent(panel, (PricingLoader)event);
		}
	}
}
