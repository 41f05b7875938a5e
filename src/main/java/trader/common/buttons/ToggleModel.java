package trader.common.buttons;

import javax.swing.event.ChangeListener;

/**
 * The state behind a toggle: whether it is on, and the listeners told when that changes.
 */
public interface ToggleModel
{
	boolean isEnabled();

	void setEnabled( boolean enabled );

	void addChangeListener( ChangeListener listener );

	/** Same as addChangeListener, for callers that register rather than add. */
	void registerChangeListener( ChangeListener listener );
}
