package scanner.defaulttickers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A load of the default tickers under way: the callbacks to tell when it ends. Deferred callbacks
 * (added while the answer is being delivered) are told after the others.
 */
class PendingRequest {

    final MainScreenDefaultTickersMgr owner;
    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<ResultCallback> deferred = new CopyOnWriteArrayList<>();
    private volatile boolean finished;

    PendingRequest(MainScreenDefaultTickersMgr owner, ResultCallback first) {
        this.owner = owner;
        if (first != null) {
            callbacks.add(first);
        }
    }

    static void addCallback(PendingRequest request, ResultCallback callback) {
        if (request != null && callback != null && !request.callbacks.contains(callback)) {
            request.callbacks.add(callback);
        }
    }

    static void addDeferredCallback(PendingRequest request, ResultCallback callback) {
        if (request != null && callback != null && !request.deferred.contains(callback)) {
            request.deferred.add(callback);
        }
    }

    boolean isFinished() {
        return finished;
    }

    /** Ends the load with the sections: every callback is told once. */
    void complete(TickerArrayHolder realTime, TickerArrayHolder delayed, TickerArrayHolder forex, TickerArrayHolder residence) {
        if (finished) {
            return;
        }
        finished = true;
        for (ResultCallback c : callbacks) {
            c.onTickers(realTime, delayed, forex, residence);
        }
        for (ResultCallback c : deferred) {
            c.onTickers(realTime, delayed, forex, residence);
        }
        callbacks.clear();
        deferred.clear();
    }

    /** Gives the load up: every callback learns that no tickers come. */
    void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        for (ResultCallback c : callbacks) {
            c.onCancelled();
        }
        for (ResultCallback c : deferred) {
            c.onCancelled();
        }
        callbacks.clear();
        deferred.clear();
    }
}
