package feature.activitymonitor.ui;

import feature.activitymonitor.ActivityFilter;
import feature.activitymonitor.PageType;
import feature.performance.portfolio.PerformanceMode;

import jclient.BlotterComponent;
import jclient.OrderRow;

/**
 * A page of the activity monitor: rows of one kind (e.g. positions), shown through an optional
 * filter, in a mode that says whether performance data is shown, with loaders that fill the rows.
 */
public abstract class ActivityPage extends BlotterComponent {
    private final ActivityFilter filter;
    private final PageType pageType;
    private final LoaderRegistry loaderRegistry = new LoaderRegistry();
    private volatile PerformanceMode mode = PerformanceMode.SIMPLE;
    private volatile boolean initialized;
    private volatile boolean toolbarVisible = true;

    protected ActivityPage(ActivityFilter filter, PageType pageType) {
        this.filter = filter;
        this.pageType = pageType;
    }

    /** Sets the page up once: its toolbar is shown and its loaders run. */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        updateToolbar(true);
        loaderRegistry.reload();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Sets the mode; with reload the loaders run again, with updateToolbar the toolbar follows the mode. */
    public void setMode(PerformanceMode mode, boolean reload, boolean updateToolbar) {
        this.mode = mode == null ? PerformanceMode.SIMPLE : mode;
        if (updateToolbar) {
            updateToolbar(this.mode.getAllowPerformance());
        }
        if (reload) {
            loaderRegistry.reload();
        }
    }

    public PerformanceMode getMode() {
        return mode;
    }

    public LoaderRegistry getLoaderRegistry() {
        return loaderRegistry;
    }

    /** Expands or collapses every row of the page. */
    public void setExpanded(boolean expanded) {
        for (OrderRow row : getRows()) {
            if (row != null && row.isExpanded() != expanded) {
                row.setExpanded(expanded);
            }
        }
    }

    /** True when the filter lets the row in; a page without one shows every row. */
    public boolean accepts(OrderRow row) {
        return filter == null || filter.accepts(row);
    }

    public ActivityFilter getFilter() {
        return filter;
    }

    /** The kind of rows the page lists. */
    public PageType getActivityType() {
        return pageType;
    }

    /** A standalone page stands in a window of its own rather than among the monitor's tabs. */
    public boolean isStandalone() {
        return false;
    }

    public boolean isClosable() {
        return true;
    }

    /** Shows or hides the page's toolbar. */
    protected void updateToolbar(boolean visible) {
        toolbarVisible = visible;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    /** The key the page's settings are saved under. */
    protected String getPageKey() {
        return "ActivityPage." + pageType;
    }
}
