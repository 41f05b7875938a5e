package calvarel.risknav;

/**
 * Thrown when no alarm callback can be provided for an alarm key.
 */
public class AlarmCallbackException extends Exception
{
	public AlarmCallbackException(String message)
	{
		super(message);
	}

	public AlarmCallbackException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
