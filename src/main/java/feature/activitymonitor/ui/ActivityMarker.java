package feature.activitymonitor.ui;

/**
 * A row of the activity monitor that marks a place among the order rows (a heading or a
 * separator) rather than showing an order of its own.
 */
public interface ActivityMarker {
}
