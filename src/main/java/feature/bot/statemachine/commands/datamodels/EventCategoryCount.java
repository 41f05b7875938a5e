package feature.bot.statemachine.commands.datamodels;

import feature.calendars.shared.meta.CalendarMetaEvent;

/**
 * One category of calendar events a bot request reports on: the event type (its key is what the
 * request context sorts the categories by), how many events it holds and whether they are loaded.
 */
public class EventCategoryCount {

    private final CalendarMetaEvent category;
    private final int quantity;
    private final boolean ready;

    public EventCategoryCount(CalendarMetaEvent category, int quantity, boolean ready) {
        this.category = category;
        this.quantity = quantity;
        this.ready = ready;
    }

    /** The event type of the category. */
    public CalendarMetaEvent getCategory() {
        return category;
    }

    /** The number of events in the category. */
    public int getQuantity() {
        return quantity;
    }

    /** Whether the events of the category have been loaded. */
    public boolean isReady() {
        return ready;
    }
}
