package veldaren.wintab;

/**
 * Event that answers true both as an EC change and as an observing status event.
 */
final class ECChangedEvent extends WintabEventBase {

    @Override
    public boolean isECChangeEvent() {
        return true;
    }

    @Override
    public boolean isObservingStatusEvent() {
        return true;
    }

    @Override
    public String toString() {
        return "ec changed";
    }

}
