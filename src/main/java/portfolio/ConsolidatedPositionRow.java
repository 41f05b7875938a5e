package portfolio;

/**
 * A row that sums one position over all accounts of a consolidated view; it keeps no position
 * model of its own.
 */
public interface ConsolidatedPositionRow {
}
