package feature.activitymonitor.ui;

/**
 * The table model of an activity monitor page: its rows and its display options.
 */
public interface ActivityMonitorModel {

    /** The rows the page shows. */
    ActivityMonitorView getRows();

    /** What the page shows beside the positions. */
    ActivityMonitorOptions getOptions();
}
