package trader.common;

/**
 * Told when a popup that belongs to a component goes away: canceled by the user (Escape), or
 * closed because the component lost the focus.
 */
public interface PopupListener
{
	void onPopupCanceled();

	void onPopupClosed();
}
