package trader.action;

/** A value the user entered was refused; the message says why, under the given title. */
public class PromoAction extends Exception
{
    private final String title;

    public PromoAction(String message, String title)
    {
        super(message);
        this.title = title;
    }

    public PromoAction(String message)
    {
        this(message, null);
    }

    public String getTitle()
    {
        return title;
    }
}
