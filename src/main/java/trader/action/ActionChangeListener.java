package trader.action;

/**
 * Told when the list of actions a menu or toolbar button offers has changed, so the button can
 * build its entries again.
 */
public interface ActionChangeListener
{
	/**
	 * @param source the action list that changed
	 */
	void onActionsChanged( Object source );
}
