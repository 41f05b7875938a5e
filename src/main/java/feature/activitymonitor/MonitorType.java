package feature.activitymonitor;

/**
 * Which activity an orders page monitors: the orders of the portfolio partitions.
 */
public enum MonitorType {
    PARTITIONS
}
