package veldaren.wintab.quotezone;

import java.util.List;

import jclient.Contract2;
import jclient.orderentrymode.OrderEntryMode2;

/**
 * Redraws the panel's labels when order entry is switched on or off for the contract it shows.
 */
class PositionEntry implements OrderEntryMode2
{
	final QuoteZonePanel panel;

	PositionEntry(final QuoteZonePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onQuoteChanged(final Contract2 contract)
	{
		if (QuoteZonePanel.getModel(panel).isCurrent(contract))
		{
			QuoteZonePanel.clearIcons(panel);
		}
	}

	@Override
	public void onQuotesChanged(final List<Contract2> contracts)
	{
		if (contracts == null)
			return;
		for (final Contract2 contract : contracts)
		{
			if (QuoteZonePanel.getModel(panel).isCurrent(contract))
			{
				QuoteZonePanel.clearIcons(panel);
				return;
			}
		}
	}
}
