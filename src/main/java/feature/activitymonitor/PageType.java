package feature.activitymonitor;

/**
 * What a positions page of the activity monitor lists: the portfolio's positions.
 */
public enum PageType {
    PORTFOLIO
}
