package feature.activitymonitor.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import feature.activitymonitor.ActivityContext;
import feature.activitymonitor.ActivityModel;
import feature.activitymonitor.ActivityMonitorConfig;

import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterState;

/**
 * The table of an activity view in a scroll pane. The filter and filter state go to the view's
 * config, and the rows are read again after each change.
 */
public class ActivityTablePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ActivityModel model;
    private final ActivityContext context;
    private final boolean editMode;
    private final ActivityTableModel tableModel;
    private final PortfolioPositionsTable table;
    private volatile boolean detached;

    public ActivityTablePanel(ActivityModel model, ActivityContext context, boolean editMode) {
        super(new BorderLayout());
        this.model = model;
        this.context = context != null ? context : ActivityContext.DEFAULT;
        this.editMode = editMode;
        this.tableModel = new ActivityTableModel(model);
        this.table = createTable(tableModel);
        JScrollPane scrollPane = new JScrollPane(table);
        if (!this.context.isHeaderVisible()) {
            scrollPane.setColumnHeaderView(null);
            table.setTableHeader(null);
        }
        add(scrollPane, BorderLayout.CENTER);
        tableModel.reload();
    }

    /** Makes the panel's table over the model. */
    protected PortfolioPositionsTable createTable(ActivityTableModel activityModel) {
        return new PortfolioPositionsTable(activityModel);
    }

    public PortfolioPositionsTable getTable() {
        return table;
    }

    public ActivityTableModel getTableModel() {
        return tableModel;
    }

    public ActivityModel getModel() {
        return model;
    }

    public ActivityContext getContext() {
        return context;
    }

    /** Whether the user may edit the rows here. */
    public boolean isEditMode() {
        return editMode;
    }

    /** Reads the rows again. */
    public void reload() {
        if (!detached) {
            tableModel.reload();
        }
    }

    /** Shows the rows' current values; reads the rows again by default. */
    public void refresh() {
        reload();
    }

    public void setFilter(PortfolioFilter filter) {
        ActivityMonitorConfig config = model != null ? model.getConfig() : null;
        if (config != null) {
            config.setPortfolioFilter(filter);
        }
        reload();
    }

    public void setFilterState(PortfolioFilterState filterState) {
        ActivityMonitorConfig config = model != null ? model.getConfig() : null;
        if (config != null && filterState != null) {
            config.setFilterState(filterState);
        }
        reload();
    }

    public void applyFont(Font font) {
        if (font != null) {
            table.setFont(font);
            table.setRowHeight(Math.max(1, table.getFontMetrics(font).getHeight() + 2));
            if (table.getTableHeader() != null) {
                table.getTableHeader().setFont(font);
            }
        }
    }

    /** The panel leaves its view: it stops reading rows. */
    public void detach() {
        detached = true;
        table.destroy();
    }

    public boolean isDetached() {
        return detached;
    }
}
