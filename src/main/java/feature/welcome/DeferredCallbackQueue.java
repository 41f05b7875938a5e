/*
 * Holds ready callbacks and logged-in callbacks that arrive before the application reaches those
 * states, and hands each one to ClientUtils.runOnEdt either at once or when the matching fire
 * method drains its queue. Each queue is also the lock for its add and fire methods, so a callback
 * cannot be added while that queue is being copied and cleared. Queues are drained only by
 * fireHandlers and fireListeners. The static suspended flag is shared by all instances and is
 * independent of the queues.
 */
package feature.welcome;

import feature.configupload.ConfigUploadManager;

import java.util.Collection;
import java.util.HashSet;

import jclient.ClientApplication;

import jutils.ClientUtils;

/** This is a helper class for suspended callback processing */
public class DeferredCallbackQueue {

    private static boolean isReady() {
        return getApp().isReady();
    }

    private static boolean isLoggedIn() {
        return getApp().isConnected();
    }

    public void addHandler(ReadyCallback handler) {
        // The readiness check and the enqueue run under the same lock that fireHandlers holds
        // while it copies and clears the queue.
        synchronized (pendingHandlers) {
            if (isReady()) {
                dispatchHandler(handler);
            } else
                pendingHandlers.add(handler);
        }
    }

    public void addListener(LoggedInCallback listener) {
        // dispatch at once when logged in, otherwise queue
        synchronized (pendingListeners) {
            if (isLoggedIn())
                dispatchListener(listener);
            else
                pendingListeners.add(listener);
        }
    }

    /**
     * Dispatches the pending handlers.
     */
    public void fireHandlers() {
        ReadyCallback[] trgt;
        synchronized (pendingHandlers) {
            // The queue is copied and cleared under the lock, and the copy is dispatched outside
            // it, so a handler added during dispatch takes its own path through addHandler instead
            // of joining this batch.
            trgt = pendingHandlers
                    .toArray(new ReadyCallback[pendingHandlers.size()]);
            pendingHandlers.clear();
        }
        for (int i = 0; (i < trgt.length); i++) {
            dispatchHandler(trgt[i]);
        }
        // The upload manager is started on every call, even when no handler was queued, and only
        // after the queued handlers have been passed to runOnEdt.
        ConfigUploadManager.getInstance().start();
    }

    /**
     * Dispatches the pending listeners.
     */
    public void fireListeners() {
        LoggedInCallback[] trgt;
        synchronized (pendingListeners) {
            trgt = pendingListeners
                    .toArray(new LoggedInCallback[pendingListeners.size()]);
            pendingListeners.clear();
        }
        for (int i = 0; (i < trgt.length); i++) {
            dispatchListener(trgt[i]);
        }
    }

    private void dispatchHandler(ReadyCallback handler) {
        ClientUtils.runOnEdt(new HandlerDispatchTask(this, handler));
    }

    private void dispatchListener(LoggedInCallback listener) {
        ClientUtils.runOnEdt(new RendererShapeSelector(this, listener));
    }

    /**
     * This is a plain static field shared across all instances; it changes only through
     * setSuspended, and nothing else in this class reads it.
     */
    private static boolean suspended;

    public static boolean isSuspended() {
        return (suspended);
    }

    public static boolean isActive() {
        return (!isSuspended());
    }

    public static void setSuspended(boolean value) {
        suspended = value;
    }

    private static ClientApplication getApp() {
        return ClientApplication.instance();
    }

    /** Callbacks, removed on fire. */
    private final Collection<ReadyCallback> pendingHandlers = new HashSet<ReadyCallback>();

    /**
     * Because this is a HashSet, an equal listener is queued only once, and dispatch follows set
     * order rather than the order of addition.
     */
    private final Collection<LoggedInCallback> pendingListeners = new HashSet<LoggedInCallback>();

}
