package feature.inline;

import java.util.Observer;

import jclient.OrderFilter;

/**
 * Follows the orders shown by an inline model: a change of an order the filter takes makes the
 * model fire an ORDER event, then the updater refreshes what is shown.
 */
public class PercentLookupImpl {

    /** Refreshes what the inline view shows after an order changed. */
    @FunctionalInterface
    public interface Updater {
        void update();
    }

    private final InlineModel model;
    private final Updater updater;
    private final ModelUpdateObserver observer = new ModelUpdateObserver(this);
    private volatile OrderFilter orderFilter;

    public PercentLookupImpl(InlineModel model, OrderFilter orderFilter, Updater updater) {
        this.model = model;
        this.orderFilter = orderFilter;
        this.updater = updater;
    }

    /** The observer to register with the order source; it reports the orders the filter takes. */
    public Observer getObserver() {
        return observer;
    }

    /** Replaces the filter; null ignores every order until a filter is set again. */
    public void setOrderFilter(OrderFilter orderFilter) {
        this.orderFilter = orderFilter;
    }

    /** Called for each changed order the filter takes, before the updater runs. */
    void onOrderUpdate() {
        model.fireEvent(InlineModelEvent.EventType.ORDER);
    }

    static OrderFilter getOrderFilter(PercentLookupImpl lookup) {
        return lookup.orderFilter;
    }

    static Updater getUpdater(PercentLookupImpl lookup) {
        return lookup.updater;
    }
}
