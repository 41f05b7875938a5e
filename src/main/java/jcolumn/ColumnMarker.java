package jcolumn;

/**
 * Marks a column that needs the special handling of its layout (own editor, buttons in the cell).
 */
public interface ColumnMarker {
}
