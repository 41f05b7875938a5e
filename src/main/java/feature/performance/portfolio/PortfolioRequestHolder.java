/*
 * Keeps the current risk service request with its listener, and cancels the previous pair whenever
 * setRequest replaces it or cancel is called. The fields are read and swapped under the object's
 * lock, while cancellation runs after the lock is released. Subclasses supply the request id
 * written to the log.
 */
package feature.performance.portfolio;

import jutils.Utils;

import bravania.OdRiskServiceControlIf;
import bravania.OdRiskServiceControlIf$RequestState;

public abstract class PortfolioRequestHolder {

    public void setRequest(OdRiskServiceControlIf newRequest, RequestListener newListener) {
        final OdRiskServiceControlIf oldRequest;
        final RequestListener oldListener;
        synchronized (this) {
            oldRequest = riskRequest;
            riskRequest = newRequest;
            oldListener = listener;
            listener = newListener;
        }
        cancelOld(oldRequest, oldListener);
    }

    /**
     * With non-null flags, a null request or one already Canceled, Failed or Done is left alone.
     * Any other state gets the listener's onCancel and then cancelRequest, so an unfinished
     * request needs a non-null listener.
     */
    private void cancelOld(OdRiskServiceControlIf oldRequest, RequestListener oldListener) {
        final int[] flags = ComponentFlags.flags();
        if (flags != null) {
            if (oldRequest == null) {
                return;
            }
        }
        OdRiskServiceControlIf$RequestState riskRequestState = oldRequest.getState();
        OdRiskServiceControlIf$RequestState finishedState = OdRiskServiceControlIf$RequestState.Canceled;
        if (flags != null) {
            if (riskRequestState == finishedState) {
                return;
            }
            riskRequestState = oldRequest.getState();
            finishedState = OdRiskServiceControlIf$RequestState.Failed;
        }
        if (flags != null) {
            if (riskRequestState == finishedState) {
                return;
            }
            riskRequestState = oldRequest.getState();
            finishedState = OdRiskServiceControlIf$RequestState.Done;
        }
        if (riskRequestState == finishedState) {
            return;
        }
        oldListener.onCancel();
        oldRequest.cancelRequest();
        Utils.log("Canceling old request - %s", new Object[]{getRequestId()});
    }

    /**
     * The fields stay set, so a second cancel passes the same request to cancelOld again, where
     * only its state decides whether onCancel runs again.
     */
    public void cancel() {
        final OdRiskServiceControlIf oldRequest;
        final RequestListener oldListener;
        synchronized (this) {
            oldRequest = riskRequest;
            oldListener = listener;
        }
        cancelOld(oldRequest, oldListener);
    }

    protected abstract int getRequestId();

    private OdRiskServiceControlIf riskRequest;
    private RequestListener listener;

}
