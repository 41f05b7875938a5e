package trader.common;

/** A FIX field or message could not be read. */
public class FixParseException extends Exception
{
	public FixParseException( String message )
	{
		super( message );
	}

	public FixParseException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
