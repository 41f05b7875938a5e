package feature.hedgesvc;

/**
 * onError receives a null leg when the failure concerns the whole request.
 */
public interface HedgeResultCallback {
    /**
     * this callback is called when hedging the request finished
     *
     * @param request the request
     */
    void onHedged(HedgeLeg request);

    /**
     * this callback is called when submitting this order failed.
     *
     * @param request the request
     * @param error   the error info
     */
    void onError(HedgeLeg request, HedgeError error);
}
