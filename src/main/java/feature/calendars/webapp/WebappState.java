package feature.calendars.webapp;

/**
 * The view state the calendar page reports: the layout it shows, "full" or "compact".
 */
public final class WebappState
{
    private final String value;


    public WebappState(String value)
    {
        this.value = value;
    }


    public String getValue()
    {
        return value;
    }
}
