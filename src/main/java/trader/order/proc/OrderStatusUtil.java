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
    private final List<AttributeChangeRequest> requests = new ArrayList<>();

    /** Clears the busy flag, the errors, the kept changes and the pending status. */
    public synchronized void reset() {
        busy = false;
        pendingStatus = false;
        errors.clear();
        requests.clear();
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

    /** Keeps a change the user has not agreed to yet; the status is left pending for the caller. */
    public synchronized void enqueue(AttributeChangeRequest request) {
        requests.add(request);
        pendingStatus = true;
    }

    /** The changes kept by enqueue since the last reset, oldest first. */
    public synchronized List<AttributeChangeRequest> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Records a refused change as an error of the action. */
    public synchronized void post(AttributeChangeRejection rejection) {
        errors.add(rejection.getText());
    }

    public synchronized void clearErrors() {
        errors.clear();
    }

    /**
     * Checks the order has a contract, a positive size and, for types that need one, a valid
     * limit price. Each problem is recorded as an error; with MUTE_PASS_ERROR it is also passed to
     * the handler. OCO grouping and the price checks skipped by the options are not looked at.
     */
    public boolean validate(jclient.Order order, jclient.order.OcoScope scope, OrderValidationMode mode,
            OrderExceptionHandler handler, ValidationOptions options) {
        java.util.List<jfix.OrderError> found = new ArrayList<>();
        if (order == null || order.getContract() == null) {
            found.add(new jfix.OrderError(jfix.OrderError.CONTRACT, "The order has no contract"));
        } else {
            talnozo.Fraction size = order.getSize();
            if (size == null || size.compareTo(talnozo.Fraction.ZERO) <= 0) {
                found.add(new jfix.OrderError(jfix.OrderError.SIZE, "The order size must be positive"));
            }
            syvivio.OrderType type = order.getOrderType();
            double limit = order.getLimitPrice();
            if (options != ValidationOptions.SKIP_PRICE_CHECKS && type != null && type.hasLimitPrice()
                    && (limit == Double.MAX_VALUE || Double.isNaN(limit))) {
                found.add(new jfix.OrderError(jfix.OrderError.PRICE, "The order needs a valid limit price"));
            }
        }
        for (jfix.OrderError error : found) {
            addError(error.getMessage());
            if (mode == OrderValidationMode.MUTE_PASS_ERROR && handler != null) {
                handler.onOrderError(order, error, error.getMessage());
            }
        }
        return found.isEmpty();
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

    /** An attribute entry the user still has to complete before the order can go; null for none. */
    private OrderAttributeEntry pendingEntry;

    public synchronized boolean hasPendingEntry() {
        return pendingEntry != null;
    }

    public synchronized OrderAttributeEntry getPendingEntry() {
        return pendingEntry;
    }

    public synchronized void setPendingEntry(OrderAttributeEntry entry) {
        pendingEntry = entry;
    }

    public synchronized void clearPendingEntry() {
        pendingEntry = null;
    }

    /** Validates with no handler: errors are only recorded, whatever the mode. */
    public boolean validate(jclient.Order order, jclient.order.OcoScope scope, OrderValidationMode mode, ValidationOptions options) {
        return validate(order, scope, mode, null, options);
    }

    /** Validates with the default mode and checks; errors are only recorded. */
    public boolean validate(jclient.Order order, jclient.order.OcoScope scope) {
        return validate(order, scope, OrderValidationMode.DEFAULT, (o, error, message) -> { }, ValidationOptions.DEFAULT);
    }

    /** Same as reset: a new check starts clean. */
    public void e() {
        reset();
    }

    /** Whether the check failed: errors were recorded or an order is still busy. */
    public synchronized boolean a() {
        return !errors.isEmpty() || busy;
    }

    /**
     * Whether the price may be sent under the rules: a positive number that is a whole number of
     * the rules' ticks at that price (any positive price when the rules have no ticks).
     */
    public static boolean isValidPrice(talnozo.MarketRules rules, double price) {
        if (Double.isNaN(price) || Double.isInfinite(price) || price <= 0) {
            return false;
        }
        double tick = rules == null ? 0 : rules.getTickSize(price);
        if (tick <= 0) {
            return true;
        }
        double steps = price / tick;
        return Math.abs(steps - Math.rint(steps)) < 1e-6;
    }

    /** Whether a time entry is complete: the text names a whole moment, date and time of day. */
    public static boolean isFinished(String timeText) {
        String s = jutils.StringUtils.normalize(timeText);
        if (s.length() <= 8) {
            return false;
        }
        try {
            return jutils.CalendarDate.parse(s) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
