package veldaren.wintab.quotezone;

/**
 * Delayed refresh of the panel: recolours it and redraws the labels for the current data.
 */
class SummaryModel implements Runnable
{
	final QuoteZonePanel panel;

	SummaryModel(final QuoteZonePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		QuoteZonePanel.updateLabelBackground(panel);
		QuoteZonePanel.clearIcons(panel);
	}
}
