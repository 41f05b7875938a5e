package trader.common;

/** The market data subscription a window holds: its key while subscribed, none otherwise. */
public class SubscriptionState
{
	private volatile Object key;

	public SubscriptionState()
	{
	}

	public SubscriptionState( Object key )
	{
		this.key = key;
	}

	public Object getKey()
	{
		return key;
	}

	/** Records the subscription's key, or that there is none with null. */
	public void set( Object key )
	{
		this.key = key;
	}

	public boolean isActive()
	{
		return key != null;
	}

	@Override
	public String toString()
	{
		return isActive() ? "subscribed " + key : "not subscribed";
	}
}
