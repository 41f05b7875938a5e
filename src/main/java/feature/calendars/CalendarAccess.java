package feature.calendars;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import feature.calendars.content.CalendarContent;

/**
 * The session's access to the company calendar: its permission state, as the server reports it,
 * and the calendar entry currently opened. Listeners hear of state changes.
 */
public class CalendarAccess {

    private volatile CalendarAccessState state = CalendarAccessState.UNKNOWN;
    private volatile CalendarContent config;
    private final CopyOnWriteArrayList<Consumer<CalendarAccessState>> listeners = new CopyOnWriteArrayList<>();

    public CalendarAccessState getState() {
        return state;
    }

    /** The access the session has now. */
    public CalendarAccessState access() {
        return state;
    }

    /** Records the state the server reported and tells the listeners when it changed. */
    public void setState(CalendarAccessState newState) {
        CalendarAccessState value = newState == null ? CalendarAccessState.UNKNOWN : newState;
        if (value != state) {
            state = value;
            for (Consumer<CalendarAccessState> listener : listeners) {
                listener.accept(value);
            }
        }
    }

    /** The calendar entry currently opened; null before one is opened. */
    public CalendarContent getConfig() {
        return config;
    }

    public void setConfig(CalendarContent config) {
        this.config = config;
    }

    public void addListener(Consumer<CalendarAccessState> listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Consumer<CalendarAccessState> listener) {
        listeners.remove(listener);
    }
}
