package feature.calendars.unified;

import veldaren.wintab.WintabEvent;

/**
 * A change of the unified calendar model, sent to its views: what happened and the calendar
 * context it happened in.
 */
public class CalendarModelEvent implements WintabEvent {

    /** What changed in the calendar model. */
    public enum Type {
        INITIALIZE,
        CALENDAR_LOADED,
        META_DATA_LOADED,
        WARNING,
        CONTENT_LOADED,
        CONTENT_CLEARED,
        HOLIDAYS_REFRESHED,
        MESSAGE_RECEIVED,
        SETTINGS_CHANGED,
        FILTER_TYPE_CHANGED,
        FILTER_VALUE_CHANGED,
        FILTER_REFRESH,
        FILTER_DATA_RESET
    }

    private final Type type;
    private final CalendarContext context;

    public CalendarModelEvent(Type type, CalendarContext context) {
        this.type = type;
        this.context = context;
    }

    public Type getType() {
        return type;
    }

    public CalendarContext getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "CalendarModelEvent[" + type + "]";
    }
}
