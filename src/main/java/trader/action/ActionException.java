package trader.action;

/** An action could not run: what it needs is missing, or the user stopped it. */
public class ActionException extends Exception
{
	public ActionException( String message )
	{
		super( message );
	}

	public ActionException( String message, Throwable cause )
	{
		super( message, cause );
	}

	/** The user or a check stopped the action; nothing was done. */
	public static ActionException abort()
	{
		return new ActionException( "action aborted" );
	}

	public static ActionException notAuthorised()
	{
		return new ActionException( "not authorised" );
	}

	public static ActionException notAccessible()
	{
		return new ActionException( "feature is authorised, but it's not accessible" );
	}

	public static ActionException orderRequired()
	{
		return new ActionException( "order selection is required" );
	}

	public static ActionException contractRequired()
	{
		return new ActionException( "contract selection is required" );
	}
}
