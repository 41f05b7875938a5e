package feature.event;

/**
 * A window that takes the events routed to its window group.
 */
public interface FinancialsPeriod {

    void handlePayloadEvent(ComponentProvider event);
}
