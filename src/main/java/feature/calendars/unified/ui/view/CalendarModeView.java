package feature.calendars.unified.ui.view;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * A way of showing the calendar's events for one date mode: a day's list, a week or a month. The
 * panel is fed the loaded events with the contracts they refer to.
 */
public abstract class CalendarModeView extends JPanel {

    private List<CalendarEvent> events = Collections.emptyList();
    private CalendarContext context;
    private CalendarDate date;

    /**
     * Shows the events of the messages; null messages clear the view. The contract maps hold the
     * events' contracts and the underlyings of their derivatives.
     */
    public void update(CalendarContext context, CalendarEventList messages, CalendarFilterSet meta,
            Map<Integer, Contract2> contracts, Map<Integer, Contract2> underlyings) {
        this.context = context;
        if (messages == null || meta == null) {
            events = Collections.emptyList();
        } else {
            List<CalendarEvent> built = CalendarEventUtils.buildCalendarEvents(meta, messages, contracts, underlyings,
                    message -> meta.events().containsKey(message.getEventType()));
            CalendarEventUtils.sortEventsByOrderA(built);
            events = built;
        }
        showEvents(new ArrayList<>(events));
        revalidate();
        repaint();
    }

    /** The events last given, in date order. */
    public List<CalendarEvent> getEvents() {
        return events;
    }

    /** The context of the events last given; null before the first update. */
    public CalendarContext getContext() {
        return context;
    }

    /** Moves the view to the date and shows the events again. */
    public void setDate(CalendarDate date) {
        this.date = date == null ? null : date.copy();
        reload();
    }

    /** The date the view was moved to; null before one was set. */
    public CalendarDate getDate() {
        return date;
    }

    /** Shows the events again as last given. */
    public void reload() {
        showEvents(new ArrayList<>(events));
        revalidate();
        repaint();
    }

    public void applyFont(Font font) {
        setFont(font);
        reload();
    }

    /** Lays the events out in the view. */
    protected abstract void showEvents(List<CalendarEvent> events);
}
