package feature.slbrates.navigation;

/**
 * The kinds of change the securities-lending rates navigation reports to its listeners.
 */
public final class SlbRatesNavigationEvent {

    /** What changed. */
    public enum EventType {
        /** The tape of rates for the current interval is due to be requested. */
        TAPE_INTERVAL,
        /** Fee rates arrived for the contract shown (or for none). */
        FEE_RATE_FOR_CONIDEX_OR_BLANK
    }

    private SlbRatesNavigationEvent() {
    }
}
