package trader.common.activity;

/**
 * Common base of the objects that take part in the orders and trades activity view, such as its order filters.
 */
public abstract class ActivityBase
{
	protected ActivityBase()
	{
	}
}
