package feature.activitymonitor.ui;

/**
 * A row that groups the rows below it, e.g. the positions of one currency or sector; the rows of
 * an expanded group count as the rows of the group's parent.
 */
public interface GroupMarker {
}
