package trader.common.data.table;

/**
 * A row that sums up the rows of a table.
 */
public interface SummaryTableRow {
}
