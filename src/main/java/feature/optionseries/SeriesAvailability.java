package feature.optionseries;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Which series an option series view offers: all of them, only those the account has orders in,
 * or only those it holds positions in. The listeners run when the limit changes.
 */
public class SeriesAvailability {

    /** The limits the view can be put under. */
    public enum Limit {
        ALL,
        ORDERS,
        POSITIONS
    }

    private volatile Limit limit = Limit.ALL;
    private final java.util.List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public Limit getLimit() {
        return limit;
    }

    /** Offers only the series with orders. */
    public void limitByOrder() {
        setLimit(Limit.ORDERS);
    }

    /** Offers only the series with positions. */
    public void limitByPosition() {
        setLimit(Limit.POSITIONS);
    }

    /** Offers every series again. */
    public void clearLimit() {
        setLimit(Limit.ALL);
    }

    private void setLimit(Limit newLimit) {
        if (limit == newLimit) {
            return;
        }
        limit = newLimit;
        for (Runnable l : listeners) {
            l.run();
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
