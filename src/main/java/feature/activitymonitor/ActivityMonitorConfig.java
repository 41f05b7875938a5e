package feature.activitymonitor;

import feature.partitions.Position;
import feature.performance.portfolio.PerformanceMode;

import jcolumn.Layout;
import jcolumn.sort.PricingLoader;

import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterState;

/**
 * The settings of an activity monitor view: its layout, the filters its rows pass, the pricing
 * its values use, and the view it shows (id, kind and performance mode).
 */
public abstract class ActivityMonitorConfig {

    /** The kinds of portfolio view a monitor shows. */
    public enum PortfolioViewType {
        POSITIONS,
        PERFORMANCE
    }

    private volatile int viewId;
    private volatile PortfolioViewType viewType = PortfolioViewType.POSITIONS;
    private volatile PerformanceMode mode = PerformanceMode.SIMPLE;
    private volatile boolean autoFill = true;

    public abstract Layout getLayout();

    /** The layout the view starts from; the current one unless a view has its own. */
    public Layout getDefaultLayout() {
        return getLayout();
    }

    /** True for a view of portfolio positions rather than of orders. */
    public boolean isPortfolioView() {
        return false;
    }

    public abstract PortfolioFilter getPortfolioFilter();

    public abstract void setPortfolioFilter(PortfolioFilter filter);

    /** Keeps which view is shown: its id, kind and mode; the loader is kept by the view. */
    public void setViewSettings(int id, PortfolioViewType view, PerformanceMode mode, PricingLoader loader) {
        this.viewId = id;
        this.viewType = view == null ? PortfolioViewType.POSITIONS : view;
        this.mode = mode == null ? PerformanceMode.SIMPLE : mode;
    }

    public int getViewId() {
        return viewId;
    }

    public PortfolioViewType getViewType() {
        return viewType;
    }

    public PerformanceMode getMode() {
        return mode;
    }

    /** True when the row (a position, an order or a cash balance) is shown. */
    public abstract boolean isRowVisible(Object row);

    /** True when the row passes the portfolio filter; the same test as isRowVisible unless a view has its own. */
    public boolean matchesPortfolioFilter(Object row) {
        return isRowVisible(row);
    }

    public abstract PortfolioFilterState getFilterState();

    public abstract void setFilterState(PortfolioFilterState state);

    public void clearSymbolFilter() {
        getFilterState().clearSymbolFilter();
    }

    public abstract PricingLoader getPricingLoader();

    /** True when positions and balances of zero are shown. */
    public boolean isIncludeZero() {
        PortfolioFilterState state = getFilterState();
        return state == null || state.getIncludeZero();
    }

    /** True when partial positions fill in their group's rows. */
    public boolean isAutoFill() {
        return autoFill;
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    /** True when the position's row is shown. */
    public boolean isVisible(Position position) {
        return isRowVisible(position);
    }
}
