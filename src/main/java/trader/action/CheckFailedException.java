package trader.action;

/** A check made before an action failed; the message says which. */
public class CheckFailedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CheckFailedException(String message)
    {
        super(message);
    }
}
