package feature.company.ratios;

/**
 * When a ratios listener is told of a change: IMMEDIATE listeners first, QUIET ones after them,
 * e.g. views that only refresh tooltips.
 */
public enum FundamentalRatios$FundamentalRatiosPriority {
    IMMEDIATE,
    QUIET,
    /** Told at once, as IMMEDIATE, whatever the view asks for: e.g. a description that shows every ratio. */
    UNLIMITED
}
