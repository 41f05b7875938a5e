/*
 * Event type whose default queries all answer false, so each event kind overrides only the ones it
 * answers true to. The four constants are shared instances for events that carry no data.
 */
package veldaren.wintab;

public interface WintabEvent {

    public default boolean isECChangeEvent() {
        return false;
    }

    public default boolean isContractEvent() {
        return false;
    }

    public default boolean isObservingStatusEvent() {
        return false;
    }

    public default boolean isPermissionsEvent() {
        return false;
    }

    public default boolean isDataEvent() {
        return false;
    }

    public static final WintabEvent EC_CHANGED = new ECChangedEvent();

    public static final WintabEvent OBSERVING_CHANGED = new ObservingChangedEvent();

    public static final WintabEvent DATE_FORMAT_CHANGED = new DateFormatChangedEvent();

    public static final WintabEvent VIEW_CREATED = new ViewCreatedEvent();

}
