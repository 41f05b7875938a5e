package feature.company.fundamentals.data;

/**
 * Visits the entries of a chart of accounts.
 */
public interface PatternMatch {
    void visit(ChartOfAccount entry);
}
