/*
 * Gives filter components access to the FilterContainer that owns them. The current filter lives
 * in the container's state. Applying a filter stores it there, copies its enabled flag to the
 * container and then refreshes, and both apply methods do nothing while the container is inactive.
 * A full refresh clears the rows, reattaches the state and notifies the container, whereas
 * applyFilterAndRefresh only calls refreshRows. findFilterFor maps a component back to its filter
 * through the container's filter map.
 */
package scanner.filter;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.RadioPairComponent;

import scanner.permission.ScanRequest;

class FilterHost implements FilterContext {
    final FilterContainer owner;

    private FilterHost(FilterContainer filterPanel) {
        this.owner = filterPanel;
    }

    @Override
    public AdvancedFilter getFilter() {
        return owner.getState().getFilter();
    }

    @Override
    public void applyFilter(AdvancedFilter filter, boolean forceRefresh) {
        // forceRefresh is not read; an active container always gets a full refresh.
        if (!FilterContainer.isActive(owner))
            return;

        owner.getState().setFilter(filter);

        FilterContainer.setStateValue(owner, filter.isEnabled());

        refresh();
    }

    @Override
    public void applyFilterAndRefresh(AdvancedFilter filter) {
        if (!FilterContainer.isActive(owner))
            return;

        owner.getState().setFilter(filter);

        FilterContainer.setStateValue(owner, filter.isEnabled());

        owner.refreshRows();
    }

    @Override
    public void refresh() {
        // Order matters: rows are cleared first, then the state is reattached, and only then is
        // the change announced.
        owner.clearRows();
        owner.attachState(owner.getState());
        FilterContainer.notifyChanged(owner);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public AbstractFilter findFilterFor(FilterComponent2 component) {
        AbstractFilter matchedFilter = null;

        for (AbstractFilter abstractFilter : FilterContainer.getFilterMap(owner).keySet()) {
            FilterComponent2 entryComponent = FilterContainer.getFilterMap(owner).get(abstractFilter);

            // A direct match returns at once, even if a radio pair earlier in the map already
            // matched.
            if (entryComponent == component)
                return abstractFilter;

            if (!(entryComponent instanceof RadioPairComponent))
                continue;

            // a radio pair matches when either of its halves is the given component
            RadioPairComponent radioPairComponent = (RadioPairComponent) entryComponent;

            // Only the first radio pair holding the component is kept, and a later direct match
            // still wins; null is returned when nothing matches.
            if (matchedFilter == null && (radioPairComponent.getFirst() == component || radioPairComponent.getSecond() == component)) {
                matchedFilter = abstractFilter;
                continue;
            }
        }
        return matchedFilter;
    }

    @Override
    public ScanRequest getPermission() {
        return ScanRequest.of(FilterContainer.getScanner(owner).getRequest());
    }
}
