package feature.spread.options;

/**
 * Told when the filters of a spread options search change, e.g. while a wizard page shows them.
 */
public interface FilterListener {

    /** The filters changed. */
    void filtersChanged(OptionFilters filters);
}
