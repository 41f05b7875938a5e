package feature.partitions;

/**
 * What a position filter decides for a position.
 */
public enum IPortfolioPositionFilter$FilterStatus {
    /** The position is shown. */
    INCLUDE,
    /** The position is left out. */
    EXCLUDE,
    /** The position is not shown but still kept up to date, so it can appear once it qualifies. */
    INCLUDE_FOR_UPDATE
}
