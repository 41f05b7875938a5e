package pelbetec;

import jclient.ApplicationMode;

/** Opens the calendar of company events for the selected contract. */
public class ShowCompanyCalendarAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Company_Calendar";

    /** The shared instance menus build their item from. */
    public static final ShowCompanyCalendarAction INSTANCE = new ShowCompanyCalendarAction();

    public ShowCompanyCalendarAction() {
        super(WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
