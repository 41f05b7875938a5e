package feature.advisorsetup.search;

/**
 * The search part of the advisor setup: the allocation whose accounts it lists.
 */
public class SearchView {
    private final AllocationFilter allocationFilter = new AllocationFilter();

    public AllocationFilter getAllocationFilter() {
        return allocationFilter;
    }
}
