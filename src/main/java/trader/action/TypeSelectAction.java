package trader.action;

/** The data check made before a window action failed; the message says which check. */
public class TypeSelectAction extends ActionCheckException
{
	public TypeSelectAction( String message )
	{
		super( message );
	}
}
