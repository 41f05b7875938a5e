package talrenex;

/**
 * Gives the name a trades column shows for a contract: from a single report row, or from a table
 * row that may stand for several.
 */
interface NameResolver {

    /** The name for the report row; empty while its contract details are not known. */
    String resolveData(DataRow row);

    /** The name for the table row. */
    String resolveRow(PortfolioRow row);
}
