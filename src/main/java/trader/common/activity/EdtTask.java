package trader.common.activity;

/**
 * A view that shows an activity panel beside its own content; the view action says how clicks
 * in the activity table and moves of the divider are handled.
 */
public interface EdtTask
{
	/** How the view's activity panel reacts to its table. */
	ViewAction getViewAction();
}
