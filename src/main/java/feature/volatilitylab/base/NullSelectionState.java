/*
 * The object behind SelectionState.NONE: it is never active and returns null for both the handler
 * and the setting, so callers must check for null.
 */
package feature.volatilitylab.base;

import java.util.function.Consumer;

import belvalio.SingleSelectionSetting;
import veldaren.wintab.WintabEvent;

final class NullSelectionState implements SelectionState
{

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public Consumer<WintabEvent> getHandler()
	{
		return null;
	}

	@Override
	public SingleSelectionSetting getSetting()
	{
		return null;
	}

}
