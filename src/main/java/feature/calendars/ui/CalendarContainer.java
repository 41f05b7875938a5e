package feature.calendars.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import feature.calendars.content.CalendarType;

/**
 * The panel a calendar's table is shown in; it knows the kind of calendar and whether its
 * summary rows speak of rows rather than events.
 */
public class CalendarContainer extends JPanel
{
    private final CalendarType calendarType;
    private final boolean      genericText;


    public CalendarContainer(CalendarType calendarType, boolean genericText)
    {
        super(new BorderLayout());
        this.calendarType = calendarType;
        this.genericText = genericText;
    }


    public CalendarType getCalendarType()
    {
        return calendarType;
    }


    /** Whether summary rows use the generic row wording instead of the event wording. */
    public boolean useGenericText()
    {
        return genericText;
    }
}
