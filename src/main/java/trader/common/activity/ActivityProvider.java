package trader.common.activity;

/**
 * Gives the handler of the activity section (orders and trades) shown with it, if any.
 */
public interface ActivityProvider
{
	/** The activity handler, or null where there is none. */
	ActivityHandler getActivity();
}
