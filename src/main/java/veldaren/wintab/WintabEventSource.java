package veldaren.wintab;

/**
 * The events a view sends to its wintab listeners when its selection changes, when its
 * exchanges are resolved, and when it is hidden.
 */
public interface WintabEventSource {

    WintabEvent selectionChanged();

    WintabEvent exchangesResolved();

    WintabEvent hide();
}
