package bravania;

/**
 * Control of one on-demand risk request sent to the risk service: its id and state, and the
 * means to cancel it.
 */
public interface OdRiskServiceControlIf {

    long getRequestId();

    OdRiskServiceControlIf$RequestState getState();

    /** Asks the service to stop working on the request. */
    void cancelRequest();

    /** Releases what the request holds; it is not used afterwards. */
    void destroy();
}
