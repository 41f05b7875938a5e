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
class CompositeViewFilter extends ViewFilter {
    final RebalancePanel panel;
    private final List<ViewFilter> filters;
    private volatile int selectedKind;

    CompositeViewFilter(RebalancePanel panel, Set<ViewFilter> filters) {
        this.panel = panel;
        this.filters = new ArrayList<>(filters);
    }

    List<ViewFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /** The filters of the composite, in the order of their view kinds. */
    @Override
    public List<ViewFilter> getParts() {
        return getFilters();
    }

    /** Whether any of the filters can be used now. */
    @Override
    public boolean isEnabled() {
        for (ViewFilter filter : filters) {
            if (filter.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /** The kind of view selected last; 0 while none is. */
    @Override
    public int getViewKind() {
        return selectedKind;
    }

    /** Selects the view of the first enabled filter, or deselects them all. */
    @Override
    public void setSelected(boolean selected) {
        if (!selected) {
            selectedKind = 0;
            for (ViewFilter filter : filters) {
                filter.setSelected(false);
            }
            return;
        }
        for (ViewFilter filter : filters) {
            if (filter.isEnabled()) {
                select(filter.getViewKind());
                return;
            }
        }
    }

    /** The label of the selected filter; of the first when none is selected. */
    @Override
    public trader.common.tag.Tag getTag() {
        for (ViewFilter filter : filters) {
            if (filter.getViewKind() == selectedKind) {
                return filter.getTag();
            }
        }
        return filters.isEmpty() ? null : filters.get(0).getTag();
    }

    /** Whether every enabled filter accepts the item. */
    @Override
    public boolean accepts(ViewItem item) {
        for (ViewFilter filter : filters) {
            if (filter.isEnabled() && !filter.accepts(item)) {
                return false;
            }
        }
        return true;
    }

    /** Selects the view of the given kind and deselects the others. */
    void select(int viewKind) {
        selectedKind = viewKind;
        for (ViewFilter filter : filters) {
            filter.setSelected(filter.getViewKind() == viewKind);
        }
    }
}
