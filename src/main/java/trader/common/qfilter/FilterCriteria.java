package trader.common.qfilter;

/**
 * Told when a quick filter changes. Each method passes the change on to the next, so a listener
 * overrides whichever form suits it: onSearch, filterChanged, onFilterChanged or onChange.
 */
public interface FilterCriteria {

	/** The filter panel ran a search or removed its filter. */
	default void onSearch(FilterChangeEvent event) {
		filterChanged(event);
	}

	default void filterChanged(FilterChangeEvent event) {
		onFilterChanged(event);
	}

	default void onFilterChanged(FilterChangeEvent event) {
		onFilterChanged((FilterEvent) event);
	}

	default void onFilterChanged(FilterEvent event) {
		onChange(event);
	}

	default void onChange(FilterEvent event) {
		onChange((FilterChange) event);
	}

	/** The last of the chain; a listener that overrides none of the others acts here. */
	default void onChange(FilterChange change) {
	}
}
