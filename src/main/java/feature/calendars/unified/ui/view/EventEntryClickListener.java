/*
 * Handles a click on a day-cell entry, reacting only to the left button. It asks the owning
 * CalendarEventsPanel for the events matching the stored key and type. If there are any,
 * CalendarEventUtils.openPanel opens a CalendarPanel of them, built with the owner's font, in the
 * entry's window. The panel is anchored just below the entry and handed the owner's sidecar.
 */
package feature.calendars.unified.ui.view;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.ui.CalendarPopupContext;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.ui.CalendarPanel;

/**
 * A click on an entry of a calendar day cell opens the details of every event of the entry's key
 * and type, below the entry.
 */
class EventEntryClickListener extends MouseAdapter {
    final CalendarEventsPanel owner;
    private final String eventKey;
    private final String eventType;
    private final CalendarFilterSet filterSet;
    private final EventEntryPanel entry;

    EventEntryClickListener(CalendarEventsPanel owner, String eventKey, String eventType, CalendarFilterSet filterSet,
            EventEntryPanel entry) {
        this.owner = owner;
        this.eventKey = eventKey;
        this.eventType = eventType;
        this.filterSet = filterSet;
        this.entry = entry;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        List<CalendarEvent> events = owner.eventsOf(eventKey, eventType);
        // When no events match, nothing is opened.
        if (events.isEmpty()) {
            return;
        }
        // In the entry's own coordinates, (0, height) is its bottom-left corner, so a 18 px tall
        // entry anchors the panel at (0, 18), directly beneath it.
        Point point = new Point(0, entry.getHeight());
        CalendarEventUtils.openPanel(entry, new CalendarPanel(filterSet, owner.getFont(), events),
                new CalendarPopupContext(SwingUtilities.getWindowAncestor(entry), entry, point), owner.getSidecar());
    }
}
