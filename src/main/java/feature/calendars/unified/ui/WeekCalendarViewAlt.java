package feature.calendars.unified.ui;

import java.util.List;

import javax.swing.JPanel;

import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.ui.view.CalendarGridView;

import jutils.CalendarDate;

/**
 * The week view of a calendar tile: one row of seven days whose cells show every event of the
 * day, since a tile's week has the room.
 */
class WeekCalendarViewAlt extends CalendarGridView {

    final CalendarEventPanel owner;

    WeekCalendarViewAlt(CalendarEventPanel owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    protected JPanel createDay(CalendarDate day, List<CalendarEvent> events, CalendarDate shown) {
        JPanel cell = super.createDay(day, events, shown);
        cell.setToolTipText(events.isEmpty() ? null : events.size() + " " + owner.getContent().getDisplayName());
        return cell;
    }
}
