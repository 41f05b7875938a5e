/*
 * Event that answers true only as an observing status event, unlike ECChangedEvent, which also
 * reports an EC change.
 */
package veldaren.wintab;

final class ObservingChangedEvent extends WintabEventBase {

    @Override
    public boolean isObservingStatusEvent() {
        return true;
    }

    @Override
    public String toString() {
        return "observing changed";
    }

}
