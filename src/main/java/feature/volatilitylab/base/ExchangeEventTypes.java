/*
 * Answers each WintabEventSource query with the matching constant from
 * ExchangeSelectionSetting.Events, for selection change, exchanges resolved and hide.
 */
package feature.volatilitylab.base;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventSource;

final class ExchangeEventTypes implements WintabEventSource
{
	@Override
	public WintabEvent selectionChanged()
	{
		return ExchangeSelectionSetting.Events.SELECTION_CHANGED;
	}
	@Override
	public WintabEvent exchangesResolved()
	{
		return ExchangeSelectionSetting.Events.EXCHANGES_RESOLVED;
	}
	@Override
	public WintabEvent hide()
	{
		return ExchangeSelectionSetting.Events.HIDE;
	}
}
