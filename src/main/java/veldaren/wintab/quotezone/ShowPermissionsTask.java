/*
 * Deferred task that switches a quote zone to its permissions card; while the guard is set, it
 * first checks that the contract is still accessible.
 */
package veldaren.wintab.quotezone;

import jclient.Contract2;

class ShowPermissionsTask implements Runnable
{
	final Contract2 contract;
	final QuoteZonePanel panel;

	ShowPermissionsTask(final QuoteZonePanel panel, final Contract2 contract)
	{
		this.panel = panel;
		this.contract = contract;
	}

	@Override
	public void run()
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (g != null && !QuoteZonePanel.isAccessible(panel, contract))
		{
			return;
		}
		// The literal must match the permissions card name in QuoteZonePanel.
		QuoteZonePanel.showCard(panel, "view_permissions");
	}
}
