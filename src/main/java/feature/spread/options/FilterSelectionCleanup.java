package feature.spread.options;

import jsecdef.ColumnDescriptor;
import jsecdef.ComboItem;

/**
 * Set once the initial selection page was applied: the first change of the filters after that
 * makes the selection made on the page stale, so the page's rows are cleared and the listener
 * removes itself.
 */
class FilterSelectionCleanup implements FilterListener {

    final FilterSelectionPage page;

    FilterSelectionCleanup(FilterSelectionPage page) {
        this.page = page;
    }

    @Override
    public void filtersChanged(OptionFilters filters) {
        for (ComboItem item : FilterSelectionPage.filtersOf(page).getItems()) {
            if (item instanceof ColumnDescriptor) {
                ((ColumnDescriptor) item).getList().clearSelection();
            }
        }
        if (filters.getListenerHolder().getListener() == this) {
            filters.getListenerHolder().setListener(null);
        }
    }
}
