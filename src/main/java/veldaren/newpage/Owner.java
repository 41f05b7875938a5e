package veldaren.newpage;

import feature.selector.DateFormatContext;
import feature.selector.SelectorEvent;

/** Shows or hides the order defaults row of the panel when the order defaults selector changes. */
class Owner implements DateFormatContext
{
	private final NewPagePanel panel;

	Owner(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onSelected(SelectorEvent event)
	{
		NewPagePanel.refreshVisibilityOf(panel);
	}
}
