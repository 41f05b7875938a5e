package trader.action;

/** The data check made before a window action failed; the message says which check. */
public class DataCheckException extends ActionCheckException
{
	public DataCheckException( String message )
	{
		super( message );
	}
}
