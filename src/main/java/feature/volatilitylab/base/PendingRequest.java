/*
 * Base for asynchronous requests that produce one result and notify callbacks. The constructor
 * schedules start on the ClientContext dispatcher. Subclasses call postResult, which stores the
 * result on the dispatcher and then runs every callback registered so far. A callback added after
 * the result finds the list null and is run by itself with the stored result.
 */
package feature.volatilitylab.base;

import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import twslaunch.trader.common.Disposable;

abstract class PendingRequest<REQUEST, RESULT> implements Disposable {

    private final REQUEST request;

    private RESULT result;

    /**
     * Becomes null once the result is set. Null is what marks the request as finished.
     */
    private List<Callback<RESULT>> callbacks = new ArrayList<Callback<RESULT>>();

    public REQUEST getRequest() {
        return request;
    }

    public RESULT getResult() {
        return result;
    }

    private static final ClientContext getDispatcher() {
        return ClientContext.getInstance();
    }

    protected PendingRequest(REQUEST request) {
        this.request = request;
        // start runs later rather than in this constructor, so a subclass's constructor body
        // finishes before start runs.
        getDispatcher().runLater(this::runStart);
    }

    private void runStart() {
        start();
    }

    protected abstract void start();

    public synchronized void addCallback(Callback<RESULT> callback) {
        // once the result is in, late callbacks are notified directly
        if (callbacks == null) {
            getDispatcher().runLater(() -> notifyCallback(callback));
        } else {
            callbacks.add(callback);
        }
    }

    private void notifyCallback(Callback<RESULT> callback) {
        callback.execute(result);
    }

    private void notifyCallbacks(List<Callback<RESULT>> toNotify) {
        for (Callback<RESULT> callback : toNotify) {
            callback.execute(result);
        }
    }

    protected final void postResult(RESULT r) {
        getDispatcher().runLater(() -> setResultValue(r));
    }

    private void setResultValue(RESULT r) {
        setResult(r);
    }

    private void setResult(RESULT r) {
        List<Callback<RESULT>> notify;
        // Swapping the list under the lock means each callback either lands in the captured list
        // or sees null in addCallback, never both and never neither.
        synchronized (this) {
            this.result = r;
            notify = callbacks;
            callbacks = null;
        }
        if (notify != null) {
            getDispatcher().runLater(() -> dispatchCallbacks(notify));
        }
    }

    @Override
    public synchronized void destroy() {
        List<Callback<RESULT>> syncOption = callbacks;
        if (null == syncOption) {
            return;
        }
        // Drops the pending callbacks but does not mark the request finished, so a later result
        // notifies none of the callbacks registered before destroy.
        callbacks.clear();
    }

    private void dispatchCallbacks(List notify) {
        notifyCallbacks(notify);
    }

}
