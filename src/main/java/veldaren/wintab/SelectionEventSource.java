package veldaren.wintab;

/**
 * The events a view sends to its wintab listeners when its selection changes, when it was
 * refreshed, and when it is hidden.
 */
public interface SelectionEventSource {

    WintabEvent getSelectionChangedEvent();

    WintabEvent getRefreshedEvent();

    WintabEvent getHideEvent();

    /** The event a view passes on when the user changed the selection: the selection-changed event. */
    default WintabEvent getChangeEvent() {
        return getSelectionChangedEvent();
    }

    /** The event a model fires after it took a new selection: the selection-changed event. */
    default WintabEvent getEvent() {
        return getSelectionChangedEvent();
    }

    /** The event after which a view commits its model: the refreshed event. */
    default WintabEvent getApplyEvent() {
        return getRefreshedEvent();
    }
}
