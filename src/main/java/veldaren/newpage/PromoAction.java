package veldaren.newpage;

import feature.selector.DateFormatContext;
import feature.selector.SelectorEvent;

/** Shows or hides the options row of the panel when the page filter selector changes. */
class PromoAction implements DateFormatContext
{
	private final NewPagePanel panel;

	PromoAction(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onSelected(SelectorEvent event)
	{
		NewPagePanel.updateOptionsVisibilityOf(panel);
	}
}
