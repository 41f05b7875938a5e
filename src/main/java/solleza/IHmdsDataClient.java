package solleza;

/**
 * A client of the historical market data service: a chart, a tape or another view that queries
 * bars and ticks.
 */
public interface IHmdsDataClient {

    /** Whether the client can work with delayed data when live data is not permitted. */
    enum DelayedState {
        SUPPORTED,
        NOT_SUPPORTED
    }

    /** Whether the client accepts delayed data. */
    DelayedState getDelayedState();
}
