package feature.calendars.webapp;

import jclient.ClientContext;

import veldaren.plaf.ThemeManager;

/**
 * A calendar tab whose page exchanges its messages with the program through a
 * {@link CalendarWebappHandler}: the handler reads the tab's settings and theme and clears its
 * search. The path switches of the handler live here; their values select the normal path.
 */
public class CellValueCalculator extends CalendarWebappTab
{
    private static volatile int flowFlag = 0;
    private static volatile int inverseFlowFlag = 1;


    public CellValueCalculator(CalendarWebappContent content)
    {
        super(content);
    }


    public static int flowFlag()
    {
        return flowFlag;
    }


    public static void setFlowFlag(int flag)
    {
        flowFlag = flag;
    }


    public static int inverseFlowFlag()
    {
        return inverseFlowFlag;
    }


    public static void setInverseFlowFlag(int flag)
    {
        inverseFlowFlag = flag;
    }


    /** The theme the page is shown in: the session's. */
    public ThemeManager getTheme()
    {
        return ClientContext.getInstance().getTheme();
    }


    /** Clears the contract search of the tab: the calendar is no longer narrowed to a contract. */
    public void clearSearch()
    {
        resetContract(this);
    }
}
