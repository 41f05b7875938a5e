package feature.activitymonitor;

import java.util.ArrayList;
import java.util.List;

import jalrotor.PortfolioType;

import jcolumn.Layout;

/**
 * The rows an activity view shows: the rows of the portfolio that the view's config lets through,
 * in the columns of its layout.
 */
public class ActivityModel {

    private final ActivityMonitorFacade facade;

    public ActivityModel(ActivityMonitorFacade facade) {
        this.facade = facade;
    }

    public ActivityMonitorFacade getFacade() {
        return facade;
    }

    /** The view's config; null when the view has none. */
    public ActivityMonitorConfig getConfig() {
        return facade != null ? facade.getConfig() : null;
    }

    /** The columns the view shows; an empty layout without a config. */
    public Layout getLayout() {
        ActivityMonitorConfig config = getConfig();
        Layout layout = config != null ? config.getLayout() : null;
        return layout != null ? layout : new Layout("Activity");
    }

    /** Whether the config lets the row through; every row without a config. */
    public boolean isVisible(Object row) {
        ActivityMonitorConfig config = getConfig();
        return row != null && (config == null || config.isRowVisible(row));
    }

    /** The rows of the portfolio the view shows now, in portfolio order. */
    public List<Object> loadRows() {
        List<Object> rows = new ArrayList<>();
        for (Object row : PortfolioType.IB.portfolio().getRows()) {
            if (isVisible(row)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
