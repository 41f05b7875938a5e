package trader.action;

/** A check made before an action runs failed; the message says which. */
public class ActionCheckException extends ActionException
{
	public ActionCheckException( String message )
	{
		super( message );
	}
}
