package feature.event;

/**
 * A window that reacts to the payload events of its window group.
 */
public interface PayloadEventListener extends FinancialsPeriod {

    void handlePayloadEvent(PayloadEvent event);

    /** Routed events reach the listener only when they are payload events. */
    @Override
    default void handlePayloadEvent(ComponentProvider event) {
        if (event instanceof PayloadEvent) {
            handlePayloadEvent((PayloadEvent) event);
        }
    }
}
