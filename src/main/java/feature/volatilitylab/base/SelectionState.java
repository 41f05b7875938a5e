package feature.volatilitylab.base;

import java.util.function.Consumer;

import belvalio.SingleSelectionSetting;
import veldaren.wintab.WintabEvent;

/** A selection state with an event handler and a setting. */
public interface SelectionState
{
	/** A default instance that is inactive and has no handler or setting. */
	public static final SelectionState NONE = new NullSelectionState();
	public boolean isActive();
	/**
	 * May return null, as NONE does for both the handler and the setting, so check before use.
	 */
	public Consumer<WintabEvent> getHandler();
	public SingleSelectionSetting getSetting();
}
