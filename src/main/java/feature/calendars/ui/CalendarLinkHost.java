package feature.calendars.ui;

import java.awt.event.ActionListener;

/**
 * A calendar view that shows links of its events, for example to a press release; it makes the
 * actions that open them.
 */
interface CalendarLinkHost
{
    /** An action that opens the URI in the external browser. */
    default ActionListener createLinkAction(String uri)
    {
        return new OpenLinkAction(this, uri);
    }
}
