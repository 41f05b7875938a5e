package veldaren.wintab;

/**
 * The events a view sends to its wintab listeners when its selection changes, when it was
 * refreshed, and when it is hidden.
 */
public interface SelectionEventSource {

    WintabEvent getSelectionChangedEvent();

    WintabEvent getRefreshedEvent();

    WintabEvent getHideEvent();
}
