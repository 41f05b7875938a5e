package trader.action;

/** A value the user entered was refused; the message says why, under the given title. */
public class InvalidValueException extends Exception
{
    private final String title;

    public InvalidValueException(String message, String title)
    {
        super(message);
        this.title = title;
    }

    public InvalidValueException(String message)
    {
        this(message, null);
    }

    public String getTitle()
    {
        return title;
    }
}
