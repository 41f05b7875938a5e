package jcolumn;

/**
 * Marks a ticker column sorted by its plain cell values rather than by a score.
 */
public interface SimpleSortColumn {
}
