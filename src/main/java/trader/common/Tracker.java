package trader.common;

/** Remembers the contract a panel currently shows, by its contract id; 0 while none. */
public class Tracker
{
	private volatile int conid;

	public int getConid()
	{
		return conid;
	}

	public void setConid( int conid )
	{
		this.conid = conid;
	}

	/** Whether a contract is being shown. */
	public boolean isTracking()
	{
		return conid != 0;
	}

	/** Whether the contract id is the one shown. */
	public boolean isTracking( int id )
	{
		return id != 0 && id == conid;
	}

	public void clear()
	{
		conid = 0;
	}
}
