package feature.activitymonitor.ui;

import javax.swing.ListSelectionModel;

import jclient.CustomTable;

/**
 * The table of an activity view's positions; a subclass decides whether several rows may be
 * selected at once.
 */
public class PortfolioPositionsTable extends CustomTable {

    private static final long serialVersionUID = 1L;

    private final ActivityTableModel activityModel;

    public PortfolioPositionsTable(ActivityTableModel activityModel) {
        super(activityModel);
        this.activityModel = activityModel;
        setAutoCreateColumnsFromModel(true);
        applySelectionMode();
    }

    public ActivityTableModel getActivityModel() {
        return activityModel;
    }

    /** Whether several rows may be selected at once; one row by default. */
    protected boolean isMultiSelection() {
        return false;
    }

    /** Sets the selection mode isMultiSelection asks for. */
    public void applySelectionMode() {
        setSelectionMode(isMultiSelection() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        applySelectionMode();
    }
}
