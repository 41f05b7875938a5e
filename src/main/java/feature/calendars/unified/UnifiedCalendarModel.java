package feature.calendars.unified;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.calendars.StreetCalendarContent;
import feature.calendars.unified.filters.CalendarFilterData;

import jutils.CalendarDate;

import veldaren.wintab.WintabEventListener;

/**
 * The model of a calendar tile: the calendar context with the date, date mode and filters the
 * tile's content holds, and the views that listen to its events. Changing the date or the
 * filters asks for the events again; events are sent to the views only while the model is
 * enabled.
 */
public class UnifiedCalendarModel implements CalendarModel, veldaren.wintab.WintabModel, twslaunch.trader.common.Disposable {

    private final UnifiedCalendarContent content;
    private final CalendarContext context;
    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    public UnifiedCalendarModel(UnifiedCalendarContent content) {
        this.content = content;
        CalendarFilterData filterData = content.getFilterSelection() != null ? content.getFilterSelection() : new CalendarFilterData();
        this.context = new CalendarContext(this, content.getDateMode(), content.getCurrentDate(), filterData,
                content instanceof StreetCalendarContent);
        if (content.getContract() != null) {
            context.setContract(content.getContract());
        }
    }

    public UnifiedCalendarContent getContent() {
        return content;
    }

    public CalendarContext getContext() {
        return context;
    }

    /** The street calendar content the model shows, or null for a plain calendar. */
    public StreetCalendarContent getStreetContent() {
        return content instanceof StreetCalendarContent ? (StreetCalendarContent) content : null;
    }

    /** The date the calendar shows. */
    @Override
    public CalendarDate getDateValue() {
        return context.getDate();
    }

    /** Shows another date: the events are asked for again if its range was not loaded. */
    @Override
    public void setDateValue(CalendarDate date) {
        context.setDate(date);
        content.setDate(date);
        context.updateRangeFlags();
        fireEvent(CalendarModelEvent.Type.SETTINGS_CHANGED);
        context.requestCalendarData();
    }

    /** Shows the calendar by day, week or month: the events of the new range are asked for. */
    public void setDateMode(CalendarDateMode dateMode) {
        context.setDateMode(dateMode);
        content.setDateMode(dateMode);
        if (context.getDate() != null) {
            context.updateRangeFlags();
        }
        fireEvent(CalendarModelEvent.Type.SETTINGS_CHANGED);
        context.requestCalendarData();
    }

    /** Shows the events picked by other filters: they are asked for afresh. */
    @Override
    public void setFilterData(CalendarFilterData filterData) {
        context.setFilterData(filterData);
        content.setFilterSelection(filterData);
        StreetCalendarContent street = getStreetContent();
        if (street != null) {
            street.setOverridden(true);
        }
        CalendarContext.reset(context);
        fireEvent(CalendarModelEvent.Type.FILTER_VALUE_CHANGED);
        context.requestCalendarData();
    }

    /** Starts the calendar's requests when the tile is shown, and holds them while hidden. */
    public void setActive(boolean active) {
        context.setActive(active);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sends the event of the type, in the model's context, to the views. */
    @Override
    public void fireEvent(CalendarModelEvent.Type type) {
        if (!enabled) {
            return;
        }
        CalendarModelEvent event = new CalendarModelEvent(type, context);
        for (WintabEventListener listener : listeners) {
            listener.onWintabEvent(event);
        }
    }

    @Override
    public void addListener(WintabEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    /** Stops the requests and lets go of the views. */
    @Override
    public void destroy() {
        listeners.clear();
        context.destroy();
    }
}
