package trader.quotedetails;

/**
 * Keeps a quote details tab in step with its model: a new contract decides whether the spread
 * builder sidecar shows, and any other change refreshes the tab.
 */
class ModelEventAdapter implements ModelEventHandler
{
	final QuoteDetailsTab tab;

	ModelEventAdapter(QuoteDetailsTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void onModelEvent(ModelEvent event)
	{
		switch (event.getType())
		{
			case ModelEvent.CONTRACT_CHANGED:
				QuoteDetailsTab.updateVisibilityOf(tab);
				QuoteDetailsTab.refreshState(tab);
				break;
			case ModelEvent.CONFIG_CHANGED:
				QuoteDetailsTab.notifyConfigurationChanged(tab);
				break;
			default:
				QuoteDetailsTab.refreshState(tab);
				break;
		}
	}
}
