package trader.common.activity;

/**
 * Handles the activity section of a tab (its orders and trades); tabs without one have none.
 */
public interface ActivityHandler
{
}
