package portfolio;

import jclient.page.grouping.RowGroupFactory;

import jcolumn.sort.PricingLoader;
import jcolumn.sort.SortKey;

/**
 * Sorting by the trading restrictions of the positions, with the rows grouped by the key's
 * group factory. The restrictions column is left out of a portfolio view whose prices are loaded
 * the {@link #DEFAULT} way.
 */
public class RestrictionsColumn implements SortKey {

    /** The pricing loader of views that leave the restrictions column out. */
    public static final PricingLoader DEFAULT = PricingLoader.DEFAULT;

    /** The sort a table starts with: by restrictions, the rows ungrouped. */
    public static final RestrictionsColumn DEFAULT_SORT_KEY = new RestrictionsColumn(null, false);

    private final RowGroupFactory groupFactory;
    private final boolean descending;

    public RestrictionsColumn(RowGroupFactory groupFactory, boolean descending) {
        this.groupFactory = groupFactory;
        this.descending = descending;
    }

    /** How the rows are grouped under this sort; null when they are not grouped. */
    public RowGroupFactory getGroupFactory() {
        return groupFactory;
    }

    @Override
    public boolean isDescending() {
        return descending;
    }
}
