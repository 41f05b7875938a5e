package jcolumn;

/**
 * A column known by a numeric id, the id layouts and settings name it by.
 */
public interface IdentifiedColumn {

    /** The id of the column. */
    int getColumnId();
}
