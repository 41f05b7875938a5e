package jcolumn;

/**
 * Marks a column that takes a share of the table width left over by the other columns.
 */
public interface StretchableColumnMarker {
}
