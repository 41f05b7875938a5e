package trader.order.proc;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of the order work run by one user action: whether a transmit or removal is still busy,
 * the errors it met and a status left pending for the caller. Callers reset it before the action
 * and read it afterwards.
 */
public class OrderStatusUtil {
    private boolean busy;
    private boolean pendingStatus;
    private final List<String> errors = new ArrayList<>();

    /** Clears the busy flag, the errors and the pending status. */
    public synchronized void reset() {
        busy = false;
        pendingStatus = false;
        errors.clear();
    }

    /** True while an order of the action still waits for its confirmation. */
    public synchronized boolean isBusy() {
        return busy;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Whether the action can go on: nothing is busy. */
    public synchronized boolean isActive() {
        return !busy;
    }

    public synchronized void addError(String error) {
        errors.add(error);
    }

    public synchronized boolean hasErrors() {
        return !errors.isEmpty();
    }

    public synchronized List<String> getErrors() {
        return new ArrayList<>(errors);
    }

    /** Marks a status the caller has to look at once the action is over. */
    public synchronized void setPendingStatus() {
        pendingStatus = true;
    }

    public synchronized boolean hasPendingStatus() {
        return pendingStatus;
    }

    public synchronized void clearPendingStatus() {
        pendingStatus = false;
    }
}
