package feature.event;

/**
 * A window that reacts to the payload events of its window group.
 */
public interface PayloadEventListener extends FinancialsPeriod {

    /** A payload event of the group; listeners that take every routed event themselves leave it. */
    default void handlePayloadEvent(PayloadEvent event) {
    }

    /** Routed events reach the listener only when they are payload events. */
    @Override
    default void handlePayloadEvent(ComponentProvider event) {
        if (event instanceof PayloadEvent) {
            handlePayloadEvent((PayloadEvent) event);
        }
    }
}
