package scanner.filter.ui;

/**
 * A filter input made of several inputs, such as the two bounds of a range.
 */
public interface CellValueCalculator extends FilterComponent2 {
}
