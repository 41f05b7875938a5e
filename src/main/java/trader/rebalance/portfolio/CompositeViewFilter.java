package trader.rebalance.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import portfolio.ViewFilter;
import portfolio.view.ViewItem;

/**
 * The view filters of a rebalance panel used together, in the order of their view kinds: an item
 * is shown when every enabled filter accepts it.
 */
class CompositeViewFilter {
    final RebalancePanel panel;
    private final List<ViewFilter> filters;

    CompositeViewFilter(RebalancePanel panel, Set<ViewFilter> filters) {
        this.panel = panel;
        this.filters = new ArrayList<>(filters);
    }

    List<ViewFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /** Whether every enabled filter accepts the item. */
    boolean accepts(ViewItem item) {
        for (ViewFilter filter : filters) {
            if (filter.isEnabled() && !filter.accepts(item)) {
                return false;
            }
        }
        return true;
    }

    /** Selects the view of the given kind and deselects the others. */
    void select(int viewKind) {
        for (ViewFilter filter : filters) {
            filter.setSelected(filter.getViewKind() == viewKind);
        }
    }
}
