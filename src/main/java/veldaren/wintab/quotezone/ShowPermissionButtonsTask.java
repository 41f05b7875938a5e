/*
 * Deferred task that fires PERMISSION_BUTTONS_SHOWN on the panel's model. With the guard it fires
 * only while the contract is still current and the panel is not showing; without it, only once the
 * contract is no longer current.
 */
package veldaren.wintab.quotezone;

import jclient.Contract2;

class ShowPermissionButtonsTask implements Runnable
{
	final Contract2 contract;
	final Checks panel;

	ShowPermissionButtonsTask(final Checks panel, final Contract2 contract)
	{
		this.panel = panel;
		this.contract = contract;
	}

	@Override
	public void run()
	{
		final int[] g = QuoteZonePanel.getGuard();
		
		boolean skip = Checks.getModel(panel).isCurrent(contract);
		if (g != null)
		{
			if (!skip)
				return;
			skip = panel.isShowing();
		}
		if (skip)
		{
			return;
		}
		Checks.getModel(panel).fireQuoteEvent(WintabQuoteEvent.Type.PERMISSION_BUTTONS_SHOWN);
	}
}
