package feature.calendars.webapp;

import belvalio.WindowGroup;

import jclient.ClientContext;

import trader.common.DesktopConfig;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * A window of its own for the calendar web app, in the desktop slot of the configuration and
 * linked to the window group the calendar was opened from.
 */
public class CalendarWebappWindow extends ActivatableContainer {

    public CalendarWebappWindow(ClientContext context, DesktopConfig desktopConfig, WindowGroup group) {
        super(context, desktopConfig, Tags.CALENDAR_WEBAPP.getText(), false, true);
        setWindowGroup(group);
        setSize(CalendarWebappTab.COMPACT_WIDTH * 2, CalendarWebappTab.COMPACT_WIDTH + 100);
    }
}
