package jalrotor.portfolio;

/**
 * How the rows of a portfolio table are ordered: by a column, by name, or by value.
 */
public enum PositionSortType {
    /** By the chosen column, ascending or descending. */
    PORTFOLIO,
    /** By the row names, A to Z. */
    ALPHA,
    /** By market value, largest first. */
    VALUE
}
