package bravania;

/**
 * Control of a request that could not be sent: it is failed from the start, so there is nothing
 * to cancel or release.
 */
final class FailedRequestController implements OdRiskServiceControlIf {
    private final long requestId;

    FailedRequestController(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public OdRiskServiceControlIf$RequestState getState() {
        return OdRiskServiceControlIf$RequestState.Failed;
    }

    @Override
    public void cancelRequest() {
        // a failed request is already complete
    }

    @Override
    public void destroy() {
        // nothing is held for a request that was never sent
    }

    @Override
    public String toString() {
        return "FailedRequest[" + requestId + "]";
    }
}
