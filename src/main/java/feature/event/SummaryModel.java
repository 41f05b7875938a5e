package feature.event;

/**
 * Delivers a window event to whoever should get it, e.g. the windows of the event's group.
 */
public interface SummaryModel {
    /** Drops the event; used for events no window should get. */
    SummaryModel IGNORE = new IgnoredEventHandler();

    /** Option data events are not tied to a window; they go to the client's event bus. */
    SummaryModel OPTION_DATA = jutils.EventBus::post;

    void dispatch(ComponentProvider event);
}
