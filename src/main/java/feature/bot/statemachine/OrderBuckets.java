/*
 * Groups Contract2 entries into active, queued, cancelled, filled and closed lists, plus a lock
 * flag. With the key set, isIdle and isBusy both first require an empty active list. After that,
 * idle also needs an empty queue, while busy needs the lock to be set. Other classes in this
 * package reach the queue, the active list and the lock through static accessors.
 */
package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

class OrderBuckets {
    private final List<Contract2> activeOrders = new ArrayList<>();
    private final List<Contract2> queuedOrders = new ArrayList<>();
    private boolean locked;
    private final List<Contract2> cancelledOrders = new ArrayList<>();
    private final List<Contract2> filledOrders = new ArrayList<>();
    private final List<Contract2> closedOrders = new ArrayList<>();

    public boolean isIdle() {
        if (StateHandler.getKey() == null) {
            return activeOrders.isEmpty();
        }
        if (!activeOrders.isEmpty()) {
            return false;
        }
        return queuedOrders.isEmpty();
    }

    public boolean isBusy() {
        if (StateHandler.getKey() == null) {
            return activeOrders.isEmpty();
        }
        if (!activeOrders.isEmpty()) {
            return false;
        }
        return locked;
    }

    public List<Contract2> getCancelledOrders() {
        return cancelledOrders;
    }

    public List<Contract2> getFilledOrders() {
        return filledOrders;
    }

    public List<Contract2> getClosedOrders() {
        return closedOrders;

    }

    private OrderBuckets() {
    }

    /**
     * The owner argument is not stored; it only selects this constructor.
     */
    OrderBuckets(final OrderBucketsOwner owner) {
        this();
    }

    static List getQueuedOrders(final OrderBuckets orderBuckets) {
        return orderBuckets.queuedOrders;
    }

    /**
     * Returns the value just assigned, so a caller can set and test the lock in one expression.
     */
    static boolean setLocked(final OrderBuckets orderBuckets, final boolean b) {
        return orderBuckets.locked = b;
    }

    static List getActiveOrders(final OrderBuckets orderBuckets) {
        return orderBuckets.activeOrders;
    }
}
