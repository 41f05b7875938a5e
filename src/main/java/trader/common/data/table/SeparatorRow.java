package trader.common.data.table;

/**
 * A row that only separates the rows above it from those below.
 */
public interface SeparatorRow {
}
