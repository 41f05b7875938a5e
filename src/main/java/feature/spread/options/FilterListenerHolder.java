package feature.spread.options;

/**
 * Holds the one listener the filters of a search report their changes to; setting a listener
 * replaces the one held.
 */
public class FilterListenerHolder {

    private volatile FilterListener listener;

    public FilterListener getListener() {
        return listener;
    }

    /** Replaces the listener; null leaves the filters unheard. */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, when there is one, that the filters changed. */
    public void fire(OptionFilters filters) {
        FilterListener current = listener;
        if (current != null) {
            current.filtersChanged(filters);
        }
    }
}
